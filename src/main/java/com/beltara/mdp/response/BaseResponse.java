/*
 * Base for server replies parsed with Gson, mapping the JSON code and message fields; Lombok's
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.beltara.mdp.response;

import com.beltara.mdp.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BaseResponse {

    @SerializedName("code")
    private String errorCode;

    @SerializedName("message")
    private String errorMessage;

    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    // An empty code, "200" or "0" means success.
    public boolean hasError() {
        // For example, "404" gives true, while "200" or "0" gives false; the comparison ignores
        // case.
        return !(StringUtil.isEmpty(errorCode) || errorCode.equalsIgnoreCase("200") || errorCode.equalsIgnoreCase("0"));
    }

    public BaseResponse(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorMessage = errorDescription;
    }

    protected BaseResponse() {
    }

}
