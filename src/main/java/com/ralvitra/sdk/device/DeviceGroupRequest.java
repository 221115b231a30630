/*
 * Builds one of four device group requests, chosen by constructor: add (POST /group/add), delete
 * (DELETE /group/{id}), rename (PUT /group/{id}) or set devices (PUT /group/{id}/devices). Each
 * constructor fills the HTTP method, path and body, and records the operation in a
 * DeviceGroupOperateInfo. When the request ends, that info object goes to the dispatcher under
 * event 33, on success or failure alike.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.connect.RalvitraSDKConstant.DeviceGroupOptType;
import com.ralvitra.sdk.domain.DeviceGroupOperateInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a device group, renames it, sets its devices or deletes it; each reports the operation
 * under event 33.
 */
public class DeviceGroupRequest extends BaseRequest {

	/**
	 * This object is what listeners receive; it carries the operation type and the group id, and
	 * also the name for add and rename.
	 */
	private DeviceGroupOperateInfo info = new DeviceGroupOperateInfo();

	/**
	 * The body is built once in the constructor; the delete constructor leaves it null, so getBody
	 * returns null for a delete.
	 */
	private String body;

	/**
	 * A new group; its id comes back as {"id"}.
	 */
	public DeviceGroupRequest(String name, List<String> deviceIds, String icon) {
		method = "POST";
		path = "/group/add";
		// A null device list is passed as null rather than as an empty JSON array.
		body = HashUtil.buildContent(new String[]{"name", "dids", "icon"},
				new Object[]{name, deviceIds == null ? null : new JSONArray(deviceIds), icon});
		info.setType(DeviceGroupOptType.ADD);
		info.setName(name);
	}

	/**
	 * No body and no name here; only the id in the path names the group to delete.
	 */
	public DeviceGroupRequest(int groupId) {
		method = "DELETE";
		path = "/group/" + groupId;
		info.setType(DeviceGroupOptType.DELETE);
		info.setGroupId(groupId);
	}

	public DeviceGroupRequest(int groupId, String name) {
		method = "PUT";
		path = "/group/" + groupId;
		body = HashUtil.buildContent(new String[]{"name"}, new Object[]{name});
		info.setType(DeviceGroupOptType.MODIFY);
		info.setGroupId(groupId);
		info.setName(name);
	}

	/**
	 * For example, groupId 7 gives the path "/group/7/devices", with the list sent under "dids".
	 */
	public DeviceGroupRequest(int groupId, List<String> deviceIds) {
		method = "PUT";
		path = "/group/" + groupId + "/devices";
		body = HashUtil.buildContent(new String[]{"dids"},
				new Object[]{deviceIds == null ? null : new JSONArray(deviceIds)});
		info.setType(DeviceGroupOptType.SAVE);
		info.setGroupId(groupId);
	}

	private void sendResult(boolean success) {
		Result result = new Result();
		if (success) {
			resultCode = "0";
			result.setSuccess(0);
		}
		result.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(33, result, info);
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		// Only an add reply is expected to carry "id". The other operations keep the id their
		// constructor set, and an add without "id" reports group id 0.
		if (response.has("id")) {
			info.setGroupId(response.getInt("id"));
		}
		sendResult(true);
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
