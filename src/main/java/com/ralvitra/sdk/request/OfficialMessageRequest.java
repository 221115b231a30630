/*
 * One class serves three message calls, each chosen by a static factory that sets the event,
 * method, path and any body or payload. onSuccess fills the payload or fans out alarms depending
 * on the event. sendResult then dispatches the event with a Result and the payload.
 */
package com.ralvitra.sdk.request;

import com.ralvitra.sdk.domain.OfficialMessageDetail;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.notify.AlarmMessageHandler;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Official messages: the detail of one (event 25), the subscription (event 26), and the alarms
 * kept while the app was offline (each as event 48, then event 27).
 */
public class OfficialMessageRequest extends BaseRequest {

	private final int event;

	/**
	 * Null for the GET calls.
	 */
	private String body;

	/**
	 * The detail for event 25, the unsubscribed flag for event 26, and null for event 27.
	 */
	private Object payload;

	private OfficialMessageRequest(int event, String method, String path) {
		this.event = event;
		this.method = method;
		this.path = path;
	}

	/**
	 * {"title","content","time"}
	 */
	public static OfficialMessageRequest detail(String messageId) {
		OfficialMessageRequest request = new OfficialMessageRequest(25, "GET", "/message/" + messageId);
		OfficialMessageDetail detail = new OfficialMessageDetail();
		detail.setMsgId(messageId);
		// Set before sending, so a failure still reports which message was asked for.
		request.payload = detail;
		return request;
	}

	public static OfficialMessageRequest subscribe(Boolean unsubscribed) {
		OfficialMessageRequest request = new OfficialMessageRequest(26, "POST", "/message/subscribe");
		request.body = HashUtil.buildContent(new String[]{"unsubscribed"}, new Object[]{unsubscribed});
		request.payload = unsubscribed;
		return request;
	}

	/**
	 * {"data":[{"did","aid":[..],"msg","ts"},..]}
	 */
	public static OfficialMessageRequest offline() {
		return new OfficialMessageRequest(27, "GET", "/message/offline");
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(event, result, payload);
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		if (event == 25) {
			// Only detail() builds event 25, and it always sets this payload, so the cast holds.
			OfficialMessageDetail detail = (OfficialMessageDetail) payload;
			detail.setTitle(response.optString("title", null));
			detail.setContent(response.optString("content", null));
			detail.setTime(response.optString("time", null));
		} else if (event == 27) {
			JSONArray messages = response.optJSONArray("data");
			// A missing data array means there are no alarms. An entry that is not an object
			// throws JSONException out of onSuccess before event 27 is dispatched.
			for (int i = 0; messages != null && i < messages.length(); i++) {
				JSONObject message = messages.getJSONObject(i);
				AlarmMessageHandler handler = new AlarmMessageHandler(true);
				// Each alarm gets a fresh handler whose token is the entry's did, which may be
				// null.
				handler.setToken(message.optString("did", null));
				handler.handleResponse(message);
			}
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
