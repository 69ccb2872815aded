/*
 * Callback pair that reports either a result object or an error code and message.
 */
package com.beltara.mdp.callback;

public interface OnDownloadResultListener {
	void onSuccess(Object result);

	void onFailure(String errorCode, String errorMessage);
}
