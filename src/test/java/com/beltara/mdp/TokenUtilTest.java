/*
 * Checks TokenUtil against the local platform. A saved token comes back along with the enterprise
 * code it was saved under. A token close to expiry is renewed at the platform, and the new token
 * is kept. A refresh the platform refuses gives null while the stored token stays. With no token,
 * the plain call throws UnauthorizedException and the listener form reports the unauthorized code
 * and message.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltara.mdp.constant.ErrorConstant;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.exception.UnauthorizedException;

import org.junit.Test;

public class TokenUtilTest extends SdkTestBase {

    @Test
    public void savedTokenComesBack() throws Exception {
        TokenUtil.saveToken(context, "", "Bearer tk-demo", 86400, "rf-demo");

        assertEquals("Bearer tk-demo", TokenUtil.getToken(context));
        assertTrue(TokenUtil.isTokenExist(context));
        assertEquals("", TokenUtil.getEnterpriseCode(context));

        // Saving again under E001 must make that the enterprise code read back. The listener form
        // hands the token to onSuccess, and Result keeps it in value.
        TokenUtil.saveToken(context, "E001", "Bearer tk-e001", 86400, "rf-e001");
        Result result = new Result();
        TokenUtil.getToken(context, "E001", result);
        assertEquals("Bearer tk-e001", result.value);
        assertEquals("E001", TokenUtil.getEnterpriseCode(context));
    }

    @Test
    public void expiredTokenIsRefreshedAtThePlatformAndStored() throws Exception {
        // 3600 s is within the two hours before expiry, so the token counts as expired already.
        TokenUtil.saveToken(context, "", "Bearer tk-demo", 3600, "rf-demo");

        // The platform answers a refresh with "tk-" plus a random UUID, so the result must differ
        // from tk-demo. The Bearer prefix on it is expected from TokenUtil.
        String refreshed = TokenUtil.getToken(context);
        assertTrue(refreshed.startsWith("Bearer tk-"));
        assertNotEquals("Bearer tk-demo", refreshed);
        // A second call must return the same value, which shows that the renewed token was stored
        // and is no longer treated as near expiry.
        assertEquals(refreshed, TokenUtil.getToken(context));
    }

    @Test
    public void refusedRefreshGivesNullAndKeepsTheOldToken() throws Exception {
        // rf-wrong is not the refresh token that the data file pairs with tk-demo, so the platform
        // refuses the refresh with a 401.
        TokenUtil.saveToken(context, "", "Bearer tk-demo", 3600, "rf-wrong");

        assertNull(TokenUtil.getToken(context));
        assertTrue(TokenUtil.isTokenExist(context));
    }

    @Test
    public void withNoTokenGetTokenFailsAsUnauthorized() {
        // A token is saved first so that clearToken has something to remove; isTokenExist then
        // confirms it is gone.
        TokenUtil.saveToken(context, "", "Bearer tk-demo", 86400, "rf-demo");
        TokenUtil.clearToken(context);
        assertFalse(TokenUtil.isTokenExist(context));

        try {
            TokenUtil.getToken(context);
            fail();
        } catch (UnauthorizedException expected) {
        }

        Result result = new Result();
        // The listener form returns null instead of throwing and reports the failure through
        // onFailure.
        assertNull(TokenUtil.getToken(context, "", result));
        assertEquals(ErrorConstant.UNAUTHORIZED_ERROR_CODE, result.errorCode);
        assertEquals(ErrorConstant.UNAUTHORIZED_ERROR_MESSAGE, result.errorMessage);
    }
}
