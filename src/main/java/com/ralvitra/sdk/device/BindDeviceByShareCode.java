/*
 * Binds a device through a share code: the constructor prepares a POST to /share/bind, and getBody
 * sends the code under the key "sk". When the request ends, onSuccess or onFailure reports the
 * outcome once through the dispatcher under event 12, passing the device id from the reply, or
 * null when the request failed.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the device a share code names; the reply {"did"} names the device (event 12).
 */
public class BindDeviceByShareCode extends BaseRequest {

	private String shareCode;

	private String deviceId;

	public BindDeviceByShareCode(String shareCode) {
		this.shareCode = shareCode;
		method = "POST";
		path = "/share/bind";
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			// On success the error code is forced to "0"; on failure it keeps whatever resultCode
			// the base request holds.
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(12, result, deviceId);
	}

	@Override
	public String getBody() {
		return HashUtil.buildContent(new String[]{"sk"}, new Object[]{shareCode});
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		// A reply without "did" still counts as success, but it reports a null device id.
		deviceId = response.optString("did", null);
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
