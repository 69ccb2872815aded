/*
 * Pairs an enterprise code with the Oauth object nested under oauthResponse; it does not extend
 * BaseResponse, so it has no code or message.
 */
package com.beltara.mdp.response;

import com.beltara.mdp.model.Oauth;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class EnterpriseTokenResponse {
    @SerializedName("enterpriseCode")
    private String enterpriseCode;
    @SerializedName("oauthResponse")
    private Oauth oAuthResponse;
}
