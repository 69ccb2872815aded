/*
 * Adds an OAuth token, refresh token and expiry to BaseResponse; callSuper=false leaves inherited
 * fields out of equals and hashCode.
 */
package com.beltara.mdp.model;

import com.beltara.mdp.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class Oauth extends BaseResponse{
    @SerializedName("token")
    private String token;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("expiryIn")
    private long expiryIn;
}
