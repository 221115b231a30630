/*
 * Builds and answers an operate message on the long connection. The caller creates it for a device
 * or module and sets parallel name and value arrays, and the body adds them as the "as" object on
 * top of the base body. On success, error or timeout, sendResult wraps a Result and the aid list
 * in a ReceivedDeviceMessage and dispatches event 7.
 */
package com.ralvitra.sdk.protocol.device;

import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operate message ("opt"): sets aid values of a device, or of one of its modules (sid). The reply
 * reaches onReceiveDeviceMessage as a response message.
 */
public class DeviceOperateRequest extends ProtocolMessage {

	private static final String TAG = DeviceOperateRequest.class.getSimpleName();

	/**
	 * Parallel to values, so values[i] is the value for names[i]. setAttributes must be called
	 * before the body is built or a reply is handled, and values needs at least names.length
	 * entries.
	 */
	private String[] names;

	private String[] values;

	public DeviceOperateRequest(String deviceId) {
		this(deviceId, null);
	}

	public DeviceOperateRequest(String deviceId, String moduleId) {
		target = deviceId;
		// A null module id addresses the whole device.
		sessionId = moduleId;
		command = "opt";
	}

	public void setAttributes(String[] names, String[] values) {
		this.names = names;
		this.values = values;
	}

	@Override
	public String buildEncodedBody() {
		try {
			JSONObject as = new JSONObject();
			for (int i = 0; i < names.length; i++) {
				// A repeated name keeps only its last value, because put overwrites the key.
				as.put(names[i], values[i]);
			}
			JSONObject body = new JSONObject(super.buildEncodedBody());
			body.put("as", as);
			return body.toString();
		} catch (JSONException e) {
			Log.e(TAG, "buildEncodedBody error:" + e.getMessage());
			return null;
		}
	}

	@Override
	public String buildPlainBody() {
		return buildEncodedBody();
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		// The reply lists the device's values after the change; without them the sent pairs stand
		List<AidStatus> list;
		if (response.has("as")) {
			list = new DeviceStatus(target, response).getDeviceAidStatuslist();
		} else {
			// For example, sending names {"a"} and values {"b"} with no "as" in the reply yields
			// one AidStatus with aid a and value b.
			list = new ArrayList<AidStatus>();
			for (int i = 0; i < names.length; i++) {
				AidStatus status = new AidStatus();
				status.setAid(names[i]);
				status.setValue(values[i]);
				list.add(status);
			}
		}
		Result result = new Result();
		result.setSuccess(0);
		result.setErrorCode("0");
		sendResult(result, list);
	}

	@Override
	protected void onErrorResponse() {
		Result result = new Result();
		result.setErrorCode(errorCode);
		// Sends an empty list, not null, so the listener can iterate without checks.
		sendResult(result, new ArrayList<AidStatus>());
	}

	@Override
	public void onTimeout() {
		errorCode = "-4";
		onErrorResponse();
	}

	private void sendResult(Result result, List<AidStatus> list) {
		ReceivedDeviceMessage message = new ReceivedDeviceMessage();
		message.setDeviceId(target);
		message.setAidStatusList(list);
		message.setRespMsg(true);
		Dispatcher.getInstance().dispatch(7, result, message);
	}
}
