/*
 * Location collection settings: a distance and minimum and maximum times in seconds, with its own
 * code and message because it does not extend BaseResponse.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class CollectLocationConfigResponse {
    @SerializedName("distance")
    private int distance;
    @SerializedName("minTimeSeconds")
    private int minTimeSeconds;
    @SerializedName("maxTimeSeconds")
    private int maxTimeSeconds;
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
}
