/*
 * Every SDK call to the open platform goes through send. It joins the base URL from ConfigManager
 * with a path, optionally adds an Authorization header and a JSON body, and parses the JSON answer
 * into the requested type with Gson. request wraps send with the token from TokenUtil, and when
 * none is stored it builds an error answer without calling out. Network and parse failures are
 * logged and become null, so callers treat null as no answer; query builds the query strings the
 * requesters append to paths.
 */
package com.beltara.mdp.util;

import android.content.Context;

import com.beltara.mdp.constant.ErrorConstant;
import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.response.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the open platform at the URL saved by ConfigManager.saveOpenApiUrl, with JSON both ways.
 */
public class HttpUtil {

    /**
     * One Gson instance is shared; Gson is thread-safe, so tasks on different threads can use it
     * at the same time.
     */
    private static final Gson GSON = new Gson();

    /**
     * 15 seconds, applied separately to connecting and to each wait for data.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Sends the request with the stored token. With no token stored, the answer is SS000001, as the
     * platform gives it.
     */
    public static <T extends BaseResponse> T request(Context context, String method, String path, Object body,
                                                     Class<T> type) {
        try {
            return send(context, method, path, TokenUtil.getToken(context), body, type);
        } catch (UnauthorizedException e) {
            // The error is built as JSON and parsed like a real answer, so it fills the same
            // fields that a platform error with the keys code and message would.
            JsonObject error = new JsonObject();
            error.addProperty("code", ErrorConstant.UNAUTHORIZED_ERROR_CODE);
            error.addProperty("message", ErrorConstant.UNAUTHORIZED_ERROR_MESSAGE);
            return GSON.fromJson(error, type);
        }
    }

    /**
     * @param token sent as Authorization when not null
     * @param body  sent as JSON when not null
     * @return the platform's answer, error answers included, or null when it cannot be reached
     */
    public static <T> T send(Context context, String method, String path, String token, Object body, Class<T> type) {
        HttpURLConnection connection = null;
        try {
            // The base and path are joined as plain text: a base ending in /api and the path /logs
            // give .../api/logs, and a trailing slash on the base would produce a double slash.
            URL url = new URL(new ConfigManager().getOpenApiUrl(context) + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (token != null) {
                // The value is sent as given, with nothing prepended.
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, and opening the stream commits the
                // request, so every header has to be set above this point.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(GSON.toJson(body).getBytes("UTF-8"));
                out.close();
            }

            // Status 400 and above is read from the error stream, so the platform's JSON error
            // answer is still parsed and returned rather than treated as no answer.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream();
            // getErrorStream can be null when an error status has no body; that case is reported
            // as no answer.
            if (in == null) {
                return null;
            }
            // A body that is not valid JSON for the type throws, is caught below, and also yields
            // null.
            try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                return GSON.fromJson(reader, type);
            }
        } catch (Exception e) {
            LogUtil.e("ALCT", method + " " + path + " failed, error is " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return and exceptions.
                connection.disconnect();
            }
        }
    }

    /**
     * name=value pairs for a query string, each value URL-encoded.
     */
    public static String query(Object... namesAndValues) {
        // Arguments alternate name and value, and names are appended unencoded. No arguments give
        // an empty string, and an odd count throws ArrayIndexOutOfBoundsException on the missing
        // last value.
        StringBuilder query = new StringBuilder();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // Example: query("a", 1, "b", "x y") gives ?a=1&b=x+y, because URLEncoder encodes
                // a space as +. A null value becomes the text null.
                query.append(i == 0 ? "?" : "&").append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
