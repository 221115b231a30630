/*
 * Sends a status query and turns the reply into event 37 with a Result and a DeviceStatus built
 * from the response JSON.
 */
package com.ralvitra.sdk.protocol.device;

import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status message ("status"): asks a device, or one of its modules (sid), for its aid values. The
 * reply reaches onQueryDeviceStatus.
 */
public class DeviceStatusRequest extends ProtocolMessage {

	public DeviceStatusRequest(String deviceId) {
		this(deviceId, null);
	}

	public DeviceStatusRequest(String deviceId, String moduleId) {
		target = deviceId;
		sessionId = moduleId;
		command = "status";
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		Result result = new Result();
		result.setSuccess(0);
		result.setErrorCode("0");
		Dispatcher.getInstance().dispatch(37, result, new DeviceStatus(target, response));
	}

	@Override
	protected void onErrorResponse() {
		Result result = new Result();
		result.setErrorCode(errorCode);
		// A failure still sends a DeviceStatus, built from null JSON, so the listener learns which
		// device failed.
		Dispatcher.getInstance().dispatch(37, result, new DeviceStatus(target, null));
	}

	@Override
	public void onTimeout() {
		// A timeout reports code "-4" through the same failure path.
		errorCode = "-4";
		onErrorResponse();
	}
}
