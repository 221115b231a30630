/*
 * Builds the upgrade message by adding otaType to the base body. On a failed reply or a timeout it
 * dispatches event 43 with the error code.
 */
package com.ralvitra.sdk.protocol.device;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upgrade message ("upgrade"): tells a device to install its new firmware (otaType "1") or module
 * version ("0"). Success was reported when the request was queued, so only a refusal reaches
 * onRequestDeviceModuleUpgrade; the progress comes as upgrade notifications.
 */
public class ModuleUpgradeRequest extends ProtocolMessage {

	private static final String TAG = ModuleUpgradeRequest.class.getSimpleName();

	private RalvitraSDKConstant.MODULE_UPGRADE_TYPE type;

	public ModuleUpgradeRequest(String deviceId, RalvitraSDKConstant.MODULE_UPGRADE_TYPE type) {
		target = deviceId;
		this.type = type;
		command = "upgrade";
	}

	@Override
	public String buildEncodedBody() {
		try {
			JSONObject body = new JSONObject(super.buildEncodedBody());
			// Only MODULE sends "0"; DEVICE, ERROR or a null type all send "1".
			body.put("otaType", type == RalvitraSDKConstant.MODULE_UPGRADE_TYPE.MODULE ? "0" : "1");
			return body.toString();
		} catch (JSONException e) {
			Log.e(TAG, "buildEncodedBody error:" + e.getMessage());
			return null;
		}
	}

	@Override
	public String buildPlainBody() {
		// The plain and encoded bodies are the same string, which is null if building failed.
		return buildEncodedBody();
	}

	@Override
	protected void onErrorResponse() {
		Result result = new Result();
		result.setErrorCode(errorCode);
		// The ModuleVersionInfo carries only the device id, so its type is ERROR and its version
		// is null.
		Dispatcher.getInstance().dispatch(43, result, new ModuleVersionInfo(target));
	}

	@Override
	public void onTimeout() {
		// A timeout becomes code "-4" and is reported like a refusal.
		errorCode = "-4";
		onErrorResponse();
	}
}
