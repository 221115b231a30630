/*
 * Holds the numeric outcome and the error code string that each request passes to the Dispatcher
 * with its event.
 */
package com.ralvitra.sdk.domain;

/**
 * Outcome of an SDK call: success is 0 once set; until then it is 1 (failure), since failure
 * paths never call setSuccess. The error code is the cloud's or the SDK's own code as a string.
 */
public class Result {

	private int mSuccess = 1;
	/**
	 * Null until set; the request classes set "0" on success.
	 */
	private String mErrorCode;

	public int getSuccess() {
		return mSuccess;
	}

	public void setSuccess(int success) {
		mSuccess = success;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(String errorCode) {
		mErrorCode = errorCode;
	}
}
