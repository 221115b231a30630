/*
 * Fetches the firmware versions of all the user's devices with GET /device/versions. Each entry of
 * the reply's "data" array becomes a ModuleVersionInfo, and these are gathered into one
 * DevicesModuleVersionInfo. That object is dispatched under event 40, on success or failure alike.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.DevicesModuleVersionInfo;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The firmware versions of all the user's devices (event 40): {"data":[{"did","otaType","newVer"},..]},
 * each entry read like one of QueryModuleVersion's parts.
 */
public class QueryAllModuleVersions extends BaseRequest {

	/**
	 * Entries are appended to this object's list, so a second onSuccess on the same instance would
	 * add a second set of entries.
	 */
	private DevicesModuleVersionInfo versionsInfo = new DevicesModuleVersionInfo();

	public QueryAllModuleVersions() {
		method = "GET";
		path = "/device/versions";
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(40, result, versionsInfo);
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		JSONArray versions = response.optJSONArray("data");
		// A reply without a "data" array is reported as a failure with code "-17", and no list is
		// filled.
		if (versions == null) {
			resultCode = "-17";
			sendResult(false);
			return;
		}
		// An empty array gives success with an empty list. An entry that is not a JSON object
		// makes getJSONObject throw JSONException out of onSuccess before anything is dispatched.
		for (int i = 0; i < versions.length(); i++) {
			JSONObject json = versions.getJSONObject(i);
			// The id is read first, falling back to null, and the remaining fields come from
			// initFromJson.
			ModuleVersionInfo info = new ModuleVersionInfo(json.optString("did", null));
			info.initFromJson(json);
			versionsInfo.getDevicesModuleVersionList().add(info);
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
