/*
 * Stand-in for the open platform, the server that the SDK calls and that this machine does not
 * have. It listens on 127.0.0.1, refreshes the tokens it was given or issued, answers image names
 * and invoices from the data file it is given, and keeps and prints each upload.
 *
 * Run: OpenPlatformServer PORT DATA_FILE
 */
package openplatform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OpenPlatformServer {

    private static final List<String> UPLOAD_PATHS = Arrays.asList("/locations", "/logs", "/app-running-status");

    private final HttpServer server;

    private final JsonObject data;

    /** Each valid token, with the refresh token that renews it. */
    private final Map<String, String> refreshTokens = new HashMap<>();

    /** Each upload received, as "path body". */
    private final List<String> uploads = new ArrayList<>();

    public OpenPlatformServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement token : data.getAsJsonArray("tokens")) {
            refreshTokens.put(token.getAsJsonObject().get("token").getAsString(),
                    token.getAsJsonObject().get("refreshToken").getAsString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        OpenPlatformServer platform = new OpenPlatformServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("open platform stand-in listening on " + platform.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> getUploads() {
        return new ArrayList<>(uploads);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());

        JsonObject answer;
        if (path.equals("/oauth/refresh")) {
            answer = refresh(JsonParser.parseString(body).getAsJsonObject());
        } else if (!refreshTokens.containsKey(bare(exchange.getRequestHeaders().getFirst("Authorization")))) {
            answer = error(401, "SS000001", "unknown token");
        } else if (path.equals("/shipment/image-names")) {
            answer = imageNames(query);
        } else if (path.equals("/driver/invoices")) {
            answer = invoices(query);
        } else if (UPLOAD_PATHS.contains(path)) {
            uploads.add(path + " " + body);
            System.out.println("upload " + path + " " + body);
            answer = ok();
        } else {
            answer = error(404, "SS000404", "no such path: " + path);
        }

        int status = answer.has("status") ? answer.remove("status").getAsInt() : 200;
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject refresh(JsonObject request) {
        String token = bare(request.get("token").getAsString());
        if (!request.get("refreshToken").getAsString().equals(refreshTokens.get(token))) {
            return error(401, "SS000001", "token cannot be refreshed");
        }
        refreshTokens.remove(token);
        JsonObject answer = ok();
        answer.addProperty("token", "tk-" + UUID.randomUUID());
        answer.addProperty("refreshToken", "rf-" + UUID.randomUUID());
        answer.addProperty("expiryIn", 86400);
        refreshTokens.put(answer.get("token").getAsString(), answer.get("refreshToken").getAsString());
        return answer;
    }

    private JsonObject imageNames(Map<String, String> query) {
        for (JsonElement element : data.getAsJsonArray("shipments")) {
            JsonObject shipment = element.getAsJsonObject();
            if (shipment.get("enterpriseCode").getAsString().equals(query.get("enterpriseCode"))
                    && shipment.get("shipmentCode").getAsString().equals(query.get("shipmentCode"))) {
                JsonArray names = new JsonArray();
                for (JsonElement image : shipment.getAsJsonArray("images")) {
                    if (image.getAsJsonObject().get("type").getAsString().equals(query.get("imageType"))) {
                        names.add(image.getAsJsonObject().get("name"));
                    }
                }
                JsonObject answer = ok();
                answer.add("imageNames", names);
                return answer;
            }
        }
        return error(404, "OB010503", "shipment does not exist");
    }

    private JsonObject invoices(Map<String, String> query) {
        int statusCode = Integer.parseInt(query.get("statusCode"));
        int currentPage = Integer.parseInt(query.get("currentPage"));
        int pageSize = Integer.parseInt(query.get("pageSize"));
        if (currentPage < 1 || pageSize < 1) {
            return error(400, "SS000400", "currentPage and pageSize must be positive");
        }

        List<JsonElement> matches = new ArrayList<>();
        for (JsonElement invoice : data.getAsJsonArray("invoices")) {
            if (invoice.getAsJsonObject().get("enterpriseCode").getAsString().equals(query.get("enterpriseCode"))
                    && invoice.getAsJsonObject().get("statusCode").getAsInt() == statusCode) {
                matches.add(invoice);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (currentPage - 1) * pageSize; i < Math.min(matches.size(), currentPage * pageSize); i++) {
            page.add(matches.get(i));
        }

        JsonObject answer = ok();
        answer.add("driverInvoices", page);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("currentPage", currentPage);
        answer.addProperty("totalCount", matches.size());
        answer.addProperty("totalPage", (matches.size() + pageSize - 1) / pageSize);
        return answer;
    }

    private static String bare(String token) {
        return token != null && token.startsWith("Bearer ") ? token.substring("Bearer ".length()) : token;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        return answer;
    }

    private static JsonObject error(int status, String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                query.put(nameAndValue[0], URLDecoder.decode(nameAndValue[1], "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
