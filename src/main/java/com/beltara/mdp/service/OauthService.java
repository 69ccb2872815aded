/*
 * Exchanges a token and its refresh token for a new pair at the open platform's /oauth/refresh
 * endpoint.
 */
package com.beltara.mdp.service;

import android.content.Context;

import com.beltara.mdp.model.Oauth;
import com.beltara.mdp.util.HttpUtil;
import com.beltara.mdp.util.LogUtil;

public class OauthService {

    /**
     * Asks the open platform for a new token in place of the given one.
     *
     * @return the new token, or null when the platform refuses or cannot be reached
     */
    public static Oauth refreshToken(Context context, String token, String refreshToken) {
        Oauth request = new Oauth();
        request.setToken(token);
        request.setRefreshToken(refreshToken);

        // Uses send, not request: the old token travels in the body and no Authorization header is
        // set, so the stored token is never read here.
        Oauth oauth = HttpUtil.send(context, "POST", "/oauth/refresh", null, request, Oauth.class);
        if (oauth == null || oauth.hasError()) {
            LogUtil.e("ALCT", "refreshToken failed, " + (oauth == null ? "no answer" : oauth.getErrorMessage()));
            return null;
        }

        return oauth;
    }
}
