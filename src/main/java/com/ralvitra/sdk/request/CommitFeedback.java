/*
 * Posts feedback to /feedback as a four-field body and reports event 30 with a Result and the
 * feedback kind.
 */
package com.ralvitra.sdk.request;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback about the app, or about a device when a device id is given (event 30).
 */
public class CommitFeedback extends BaseRequest {

	private final String deviceId;
	private final String content;
	private final String contact;
	private final String pictureIds;

	public CommitFeedback(String deviceId, String content, String contact, String pictureIds) {
		this.deviceId = deviceId;
		this.content = content;
		this.contact = contact;
		this.pictureIds = pictureIds;
		// All fields are final and fixed at construction, so one instance sends one piece of
		// feedback.
		method = "POST";
		path = "/feedback";
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		// A null device id means app feedback and any id means device feedback. The kind is sent
		// on failure too.
		Dispatcher.getInstance().dispatch(30, result,
				deviceId == null ? RalvitraSDKConstant.FeedbackType.APP : RalvitraSDKConstant.FeedbackType.DEVICE);
	}

	@Override
	public String getBody() {
		// The body keys are did, content, contact and pics, in that order, each paired with the
		// matching constructor argument.
		return HashUtil.buildContent(new String[]{"did", "content", "contact", "pics"},
				new Object[]{deviceId, content, contact, pictureIds});
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
