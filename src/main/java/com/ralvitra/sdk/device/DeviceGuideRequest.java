/*
 * Fetches a device's network setup guide, either as text (GET /device/guide/{deviceId}/{type}) or
 * as a picture (GET /device/guide/picture/{deviceId}). The constructor that is used leaves exactly
 * one of guideInfo and guidePicture non-null. onSuccess and sendResult test which one it is, both
 * to fill the reply field and to pick the event: 35 for the text, 36 for the picture.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.DeviceGuideInfo;
import com.ralvitra.sdk.domain.DeviceGuidePicture;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network setup guide of a device: its text {"content"} (event 35) or its picture {"url"}
 * (event 36).
 */
public class DeviceGuideRequest extends BaseRequest {

	private DeviceGuideInfo guideInfo;

	private DeviceGuidePicture guidePicture;

	/**
	 * The type only becomes part of the path; guideInfo does not record it.
	 */
	public DeviceGuideRequest(String deviceId, int type) {
		method = "GET";
		path = "/device/guide/" + deviceId + "/" + type;
		guideInfo = new DeviceGuideInfo();
		guideInfo.setDeviceId(deviceId);
	}

	public DeviceGuideRequest(String deviceId) {
		method = "GET";
		path = "/device/guide/picture/" + deviceId;
		guidePicture = new DeviceGuidePicture();
		guidePicture.setDeviceId(deviceId);
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		// When guideInfo is null, the picture constructor was used, so guidePicture is non-null.
		if (guideInfo != null) {
			Dispatcher.getInstance().dispatch(35, result, guideInfo);
		} else {
			Dispatcher.getInstance().dispatch(36, result, guidePicture);
		}
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		if (guideInfo != null) {
			// A missing "content" or "url" leaves the field null but still reports success.
			guideInfo.setContent(response.optString("content", null));
		} else {
			guidePicture.setUrl(response.optString("url", null));
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
