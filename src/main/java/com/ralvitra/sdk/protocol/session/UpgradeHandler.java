/*
 * Reads an upgrade notification pushed on the long connection, builds a ModuleUpdateProgress and
 * dispatches it as event 42, with no Result.
 */
package com.ralvitra.sdk.protocol.session;

import android.text.TextUtils;

import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.ModuleUpdateProgress;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONObject;

/**
 * Handles the "upgrade" notification: {did, ota:[type, status, progress], ver} becomes a
 * ModuleUpdateProgress for onReceiveModuleUpdateProgress.
 */
public class UpgradeHandler extends ProtocolMessage {

	@Override
	public boolean handleResponse(JSONObject json) {
		// Falls back to token when the message has no did.
		String did = json.optString("did", token);
		if (TextUtils.isEmpty(did) || !json.has("ota")) {
			// Nothing is dispatched when neither source gives a device id or when the ota field is
			// missing.
			return false;
		}
		// The ota array is read the same way as in a status reply
		DeviceStatus status = new DeviceStatus(did, json);
		ModuleUpdateProgress progress = new ModuleUpdateProgress();
		progress.setDeviceId(did);
		progress.setCurrentStatus(status.getOtaStatus());
		progress.setCurrentProgress(status.getOtaProgress());
		// Null when ver is absent.
		progress.setVersion(json.optString("ver", null));
		Dispatcher.getInstance().dispatch(42, progress);
		return true;
	}
}
