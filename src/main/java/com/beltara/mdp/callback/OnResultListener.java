package com.beltara.mdp.callback;

/**
 * Completion callback with no payload; a failure carries a code and a message.
 */
public interface OnResultListener {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onFailure(String errorCode, String errorMessage);
}
