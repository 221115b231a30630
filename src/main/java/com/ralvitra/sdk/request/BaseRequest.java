/*
 * Base class for HTTP request objects. Subclasses set method, path and flags in their constructors
 * and override getUrl, getBody, onSuccess and onFailure. parseResponse reads the response text as
 * JSON and routes it by "code": 0 or a missing code goes to onSuccess, and any other value stores
 * a looked-up message and calls onFailure. resultCode holds the latest outcome, and subclasses
 * read it when they report.
 */
package com.ralvitra.sdk.request;

import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.ErrorMessages;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

	protected static final String TAG = BaseRequest.class.getSimpleName();

	protected String method = "GET";

	protected String path = null;

	protected boolean retryable = false;

	protected int priority = 1;

	protected boolean enabled = true;

	protected boolean cached = false;

	protected String errorCode;

	protected int retryCount = 0;

	protected int page = 0;
	
	protected String message;
	
	protected String resultCode;
	
	protected boolean useCache = false;
	/**
	 * 请求key
	 */
	protected String requestKey;

	public String getUrl() {
		// path is appended after /app, e.g. "/x" gives baseUrl/app/x.
		return ApiConfig.baseUrl + "/app" + path;
	}

	public void onProgress(int progress) {
	}

	/**
	 * A null response only logs and returns false; neither onSuccess nor onFailure runs. Text that
	 * is not valid JSON throws JSONException from the JSONObject constructor.
	 */
	public boolean parseResponse(String response) throws JSONException {
		boolean rc = false;
		if (response == null) {
			Log.e(TAG, "HTTP请求返回的数据为空.");
		} else {

			JSONObject jObj = new JSONObject(response);

			if (jObj.has("code")) {
				int r = jObj.getInt("code");
				resultCode = String.valueOf(r);
				// For example, {"code":0} calls onSuccess and returns true. {"code":5} sets
				// resultCode "5", looks up its message, calls onFailure and returns false.
				if (r == 0) {
					onSuccess(jObj);
					rc = true;
				} else {
					message = ErrorMessages.getInstance().getMessage(resultCode);
					onFailure();
				}
			}else {
				// A body without a code field counts as success, with resultCode "0".
				resultCode = "0";
				onSuccess(jObj);
				rc = true;
			}
		}

		return rc;
	}

	/**
	 * Empty by default. Subclasses put their parsing here and may throw JSONException back through
	 * parseResponse.
	 */
	protected void onSuccess(JSONObject response) throws JSONException {
	}

	protected void onFailure() {
	}

	public String getBody() {
		return null;
	}

	public void setPage(int page) {
		this.page = page;
	}

	
	/**
	 * Setting a result code also fires onFailure, so an error can be reported without any response
	 * body.
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
		onFailure();
	}

	/**
	 * 设置请求key
	 * 
	 * @param key
	 */
	public void setRequestKey(String key) {
		this.requestKey = key;
	}

	/**
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return the cached
	 */
	public boolean isCached() {
		return cached;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the retryCount
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * @return the requestKey
	 */
	public String getRequestKey() {
		return requestKey;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @return the useCache
	 */
	public boolean isUseCache() {
		return useCache;
	}
}
