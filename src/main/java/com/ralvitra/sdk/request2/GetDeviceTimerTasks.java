/*
 * Fetches every timer task of one device with a GET and collects them into a DeviceTimerTasks
 * result. Each element of the data array is parsed the same way as a single task, but an element
 * that can't be decoded is logged and skipped instead of failing the request. onSuccess grows the
 * tasks list, and postResult attaches it to taskList before dispatching under code 59. A failure
 * therefore delivers the list as it stood.
 */
package com.ralvitra.sdk.request2;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.DeviceTimerTask;
import com.ralvitra.sdk.domain.DeviceTimerTasks;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.IrCodeUtils;
import com.ralvitra.sdk.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceTimerTasks extends BaseRequest {

	protected static final String TAG = GetDeviceTimerTasks.class.getSimpleName();

	private String deviceId;

	/**
	 * Filled only by onSuccess; postResult hands this same list instance to taskList each time it
	 * runs.
	 */
	private List<DeviceTimerTask> tasks = new ArrayList<DeviceTimerTask>();

	private DeviceTimerTasks taskList = new DeviceTimerTasks();
	
	/**
	 * A null device id reports -9 from inside the constructor and leaves method and deviceId
	 * unset, so getUrl then returns null.
	 */
	public GetDeviceTimerTasks(String deviceId) {
		if (deviceId == null) {
			Log.e(TAG, "deviceId null.");
			resultCode = "-9";
			postResult(false);
		} else {
			method = "GET";
			this.deviceId = deviceId;
		}
	}
	
	private void postResult(boolean success) {
		Result ret = new Result();
		if (success) {
			resultCode = "0";
			ret.setSuccess(0);
		}
		ret.setErrorCode(resultCode);
		taskList.setDeviceTimerTaskList(tasks);
		Dispatcher.getInstance().dispatch(59, ret, taskList);
	}

	@Override
	public String getUrl() {
		return deviceId == null ? null : ApiConfig.baseUrl + "/app/timertasks/" + deviceId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		if (response != null) {
			if (response.has("data")) {
				JSONArray dataListObj = response.optJSONArray("data");
				if (dataListObj != null) {
					// An empty array still counts as success and dispatches an empty list.
					for (int i = 0; i < dataListObj.length(); i++) {
						JSONObject dataObj = (JSONObject) dataListObj.opt(i);
						if (dataObj != null) {
							String dvid = dataObj.optString("dvid");
							String value = dataObj.optString("value", null);
							String taskId = dataObj.optString("taskId");
							// A wrapped entry with no value is skipped with continue rather than
							// failing the request.
							if (IrCodeUtils.IrKey.SEND_THIRD_OPT_CODE.getValue().equals(dvid)) {
								if (value == null) {
									Log.e(TAG, "aid 28, value null taskId:" + taskId);
									continue;
								}
								try {
									// the real aid and value are wrapped in the "as" object
									value = value.replaceAll("\\\\", "");
									JSONObject result = new JSONObject(value);
									JSONObject asObj = result.optJSONObject("as");
									if (asObj != null) {
										Iterator<String> it = asObj.keys();
										while (it.hasNext()) {
											dvid = it.next();
											value = asObj.optString(dvid, null);
											break;
										}
									}
								} catch (JSONException e) {
									Log.e(TAG, "convert aid value error:" + e.getMessage() + ",taskid:" + taskId);
									continue;
								}
							}
							DeviceTimerTask task = new DeviceTimerTask();
							task.setTaskId(taskId);
							task.setDeviceId(dataObj.optString("did"));
							task.setAid(dvid);
							task.setValue(value);
							task.setNote(dataObj.optString("note"));
							// An absent enable counts as enabled; only 0 disables.
							if (dataObj.optInt("enable", 1) == 0)
								task.setEnable(false);
							else
								task.setEnable(true);
							task.setExpired(dataObj.optBoolean("expired"));
							if (!TextUtils.isEmpty(dataObj.optString("period"))) {
								try {
									task.setPeriod(Integer.valueOf(dataObj.optString("period")));
								} catch (NumberFormatException e) {
									Log.e(TAG, "setPeriod error" + e.getMessage());
								}
							}
							task.setTime(dataObj.optInt("time"));
							task.setActionType(RalvitraSDKConstant.DeviceTimeTaskActionType.OPT);
							// Type 1 becomes PERIOD; the default 2 and every other value fall back
							// to ONCE.
							int type = dataObj.optInt("type", 2);
							RalvitraSDKConstant.DeviceTimeTaskType taskType = RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
							switch (type) {
							case 1:
								taskType = RalvitraSDKConstant.DeviceTimeTaskType.PERIOD;
								break;
							}
							task.setType(taskType);
							tasks.add(task);
						}
					}
				}
				postResult(true);
			} else {
				// A reply without data posts -17 before logging.
				resultCode = "-17";
				postResult(false);
				Log.e(TAG, "no data.");
			}
		} else {
			resultCode = "-17";
			postResult(false);
		}
	}
	
	@Override
	protected void onFailure() {
		postResult(false);
	}
}
