package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.constant.ErrorConstant;
import com.beltara.mdp.entity.TokenDBModel;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.model.Oauth;
import com.beltara.mdp.service.OauthService;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;

import java.sql.SQLException;
import java.util.Date;

public class TokenUtil {
    /**
     * 2 * 60 * 60 * 1000 = 7200000 ms. Stored expiry is moved this much earlier, so a token is
     * refreshed two hours before it lapses.
     */
    public static final int CRITERIA = 2 * 60 * 60 * 1000; // 提前2小时

    /**
     * 保存Token信息,同时保存token的刷新密钥
     *
     * @param context
     * @param enterpriseCode
     * @param accessToken
     * @param expiresIn
     * @param refreshToken
     * @return false if the token could not be saved
     */
    public static boolean saveToken(Context context, String enterpriseCode,
                                 String accessToken, long expiresIn, String refreshToken) {
        LogUtil.i("ALCT", "saveToken -- enterpriseCode: " + enterpriseCode);


        // expiresIn is in seconds. Example: 86400 s gives a stored expiry 22 hours from now. A
        // value of 7200 s or less is already past, so the next getToken refreshes at once.
        long expiryMillis = System.currentTimeMillis() + expiresIn * 1000L;
        Date expiryDatetime = new Date(expiryMillis - CRITERIA);

        // SQL failures are logged and give false.
        try {
            TokenDao dao = new TokenDao(context);
            dao.save(enterpriseCode, accessToken, expiryDatetime, refreshToken);
            return true;
        } catch (SQLException e) {
            LogUtil.i("ALCT", "saveToken failed, error is " + e.getMessage());
            return false;
        }
    }

    /**
     * 清除所有数据
     */
    public static void clearToken(Context context) {
        try {
            TokenDao dao = new TokenDao(context);
            dao.deleteAll();
        } catch (SQLException e) {
            LogUtil.i("ALCT", "clearToken failed, error is " + e.getMessage());
        }
    }

    /**
     * @return Token Value with type , like "Bearer asdfsdfsdf", may return null.
     * @throws UnauthorizedException if no token is stored for the enterprise code.
     */
    public static String getToken(Context context) throws UnauthorizedException {

        // Reads the row stored under enterprise code "", the same row isTokenExist checks.
        return getToken(context, "");
    }

    /**
     * @return Token Value with type , like "Bearer asdfsdfsdf", may return null.
     */
    public static String getToken(Context context, String enterpriseCode, OnDownloadResultListener onDownloadResultListener) {
        // onSuccess can receive null if the query fails or a refresh returns nothing; only a
        // missing row leads to onFailure.
        String token = null;

        try {
            token = getToken(context, enterpriseCode);
            onDownloadResultListener.onSuccess(token);
        }
        catch (UnauthorizedException e)
        {
            LogUtil.e("ALCT", "getToken failed... UnauthorizedException");

            onDownloadResultListener.onFailure(ErrorConstant.UNAUTHORIZED_ERROR_CODE, ErrorConstant.UNAUTHORIZED_ERROR_MESSAGE);
        }

        return token;
    }

    /**
     * @return Token Value with type , like "Bearer asdfsdfsdf", may return null.
     * @throws UnauthorizedException if no token is stored for the enterprise code.
     */
    public static String getToken(Context context, String enterpriseCode) throws UnauthorizedException {
        // Throws only when no row exists; returns null on SQL errors or a failed refresh.
        LogUtil.i("ALCT", "getToken --- enterpriseCode : " + enterpriseCode);

        String tokenFullValue = null;
        try {
            TokenDao dao = new TokenDao(context);
            TokenDBModel tokenDBModel = dao.queryByEnterpriseCode(enterpriseCode);

            if (null == tokenDBModel) {
                LogUtil.e("ALCT", "tokenDBModel is null, enterprise code is " + enterpriseCode);

                throw new UnauthorizedException();
            }

            /*
             * if token expired then refresh it.
             */
            if (isExpired(tokenDBModel)) {
                // isExpired compares against the early-shifted expiry, so this runs up to two
                // hours before expiresIn runs out.
                tokenFullValue = handleRefresh(context, tokenDBModel);
            } else {
                tokenFullValue = tokenDBModel.getToken();
            }
        } catch (SQLException e) {
            LogUtil.i("ALCT", "query token for enterprise  "
                    + enterpriseCode + " failed, root cause" + e.getMessage());
        }

        return tokenFullValue;
    }

    public static boolean isTokenExist(Context context) {
        TokenDBModel tokenDBModel = null;

        try {
            TokenDao dao = new TokenDao(context);
            tokenDBModel = dao.queryByEnterpriseCode("");
        } catch (SQLException e) {
            LogUtil.e("SQLException: " + e.getMessage());
        }

        // True for any non-empty stored token, whether expired or not.
        if (null != tokenDBModel && !StringUtil.isEmpty(tokenDBModel.getToken())) {
            return true;
        } else {
            return false;
        }
    }

    public static String getEnterpriseCode(Context context) {
        LogUtil.i("ALCT", "getEnterpriseCode");

        String enterpriseCode = "";
        try {
            TokenDao tokenDao = new TokenDao(context);
            enterpriseCode = tokenDao.queryEnterpriseCode();
        } catch (SQLException e) {
            LogUtil.i("ALCT", "getEnterpriseCode failed, error is" + e.getMessage());
        }

        return enterpriseCode;
    }

    private static String handleRefresh(Context context, TokenDBModel tokenDBModel)
            throws UnauthorizedException {
        String tokenFullValue = null;

        // A null Oauth means the refresh failed; the old row is kept and null is returned.
        Oauth oauth = OauthService.refreshToken(context, tokenDBModel.getToken(),
                tokenDBModel.getRefreshToken());

        if (null != oauth) {
            try {
                TokenDao tokenDao = new TokenDao(context);

                // Stored with the "Bearer " prefix so that getToken can return it unchanged.
                tokenFullValue = "Bearer " + oauth.getToken();

                // The old row is removed only once the new one is saved. A save failure is logged
                // inside saveToken; the new value is still returned and the old row kept.
                if (saveToken(context, tokenDBModel.getEnterpriseCode(), tokenFullValue,
                        oauth.getExpiryIn(), oauth.getRefreshToken())) {
                    tokenDao.delete(tokenDBModel);
                }
            } catch (SQLException e) {
                LogUtil.e("ALCT", "delete token failed, root cause" + e.getMessage());
            }
        }

        return tokenFullValue;
    }

    private static boolean isExpired(TokenDBModel model) {
        // A missing row or missing expiry date counts as expired, which forces a refresh.
        if (null == model || model.getExpiryDate() == null) {
            return true;
        }

        long expiry = model.getExpiryDate().getTime();
        long now = System.currentTimeMillis();
        boolean result = expiry < now;

        if (result) {
            LogUtil.i("ALCT", "isExpired: true, expiryTimeMillis: " + expiry + ", currentTimeMillis: " + now);
        }

        return result;
    }
}
