/*
 * Checked exception for the case of no stored token; HttpUtil.request turns it into an error
 * answer instead of sending the request.
 */
package com.beltara.mdp.exception;

import com.beltara.mdp.constant.ErrorConstant;

/**
 * No token is stored: the platform cannot be called until the app saves one.
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException() {
        super(ErrorConstant.UNAUTHORIZED_ERROR_MESSAGE);
    }
}
