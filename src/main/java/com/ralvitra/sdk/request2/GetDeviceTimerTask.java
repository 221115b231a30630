/*
 * Fetches one timer task by id with a GET and turns the JSON reply into a DeviceTimerTask. The
 * constructor stores the id that getUrl appends. onSuccess fills the task field and onFailure
 * reports failure. Both end in postResult, which sends a Result and the task to the Dispatcher
 * under code 60.
 */
package com.ralvitra.sdk.request2;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.DeviceTimerTask;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.IrCodeUtils;
import com.ralvitra.sdk.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceTimerTask extends BaseRequest {

	protected static final String TAG = GetDeviceTimerTask.class.getSimpleName();

	private String taskId;

	/**
	 * Stays null unless the reply's data object parses, so a failed request dispatches null.
	 */
	private DeviceTimerTask task = null;

	public GetDeviceTimerTask(String taskId) {
		method = "GET";
		this.taskId = taskId;
	}
	
	/**
	 * On success resultCode is forced to "0"; on failure the code already set, such as "-17" or
	 * "-15", is passed on unchanged.
	 */
	private void postResult(boolean success) {
		Result ret = new Result();
		if (success) {
			resultCode = "0";
			ret.setSuccess(0);
		}
		ret.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(60, ret, task);
	}

	@Override
	public String getUrl() {
		return ApiConfig.baseUrl + "/app/timertask/" + taskId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		if (response != null) {
			if (response.has("data")) {	
				JSONObject dataObj = response.optJSONObject("data");
				if (dataObj != null) {
					String dvid = dataObj.optString("dvid");
					String value = dataObj.optString("value", null);
					String taskId = dataObj.optString("taskId");
					// Tasks whose dvid equals the SEND_THIRD_OPT_CODE key carry a wrapped action
					// in value, which is unpacked below; a missing value fails the whole request
					// with -17.
					if (IrCodeUtils.IrKey.SEND_THIRD_OPT_CODE.getValue().equals(dvid)) {
						if (value == null) {
							Log.e(TAG, "aid 28, value null taskId:" + taskId);
							resultCode = "-17";
							postResult(false);
							return;
						}
						try {
							// the real aid and value are wrapped in the "as" object
							value = value.replaceAll("\\\\", "");
							JSONObject result = new JSONObject(value);
							JSONObject asObj = result.optJSONObject("as");
							if (asObj != null) {
								Iterator<String> it = asObj.keys();
								while (it.hasNext()) {
									// Only the first key the iterator yields is used: it becomes
									// the aid and its string becomes the value. If as is absent,
									// the original dvid and value stay.
									dvid = it.next();
									value = asObj.optString(dvid, null);
									break;
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, "convert aid value error:" + e.getMessage() + ",taskid:" + taskId);
							resultCode = "-15";
							postResult(false);
							return;
						}
					}
					task = new DeviceTimerTask();
					task.setTaskId(taskId);
					task.setDeviceId(dataObj.optString("did"));
					task.setAid(dvid);
					task.setValue(value);
					task.setNote(dataObj.optString("note"));
					// A missing enable field defaults to 1, so only an explicit 0 disables the
					// task.
					if (dataObj.optInt("enable", 1) == 0)
						task.setEnable(false);
					else
						task.setEnable(true);
					task.setExpired(dataObj.optBoolean("expired"));
					// optString gives an empty string when period is absent, so parsing runs only
					// for a present value; a non-numeric one is logged and the period is left
					// unset.
					if (!TextUtils.isEmpty(dataObj.optString("period"))) {
						try {
							task.setPeriod(Integer.valueOf(dataObj.optString("period")));
						} catch (NumberFormatException e) {
							Log.e(TAG, "setPeriod error" + e.getMessage());
						}
					}
					task.setTime(dataObj.optInt("time"));
					task.setActionType(RalvitraSDKConstant.DeviceTimeTaskActionType.OPT);
					// Only type 1 maps to PERIOD; the default 2 and every other number give ONCE.
					int type = dataObj.optInt("type", 2);
					RalvitraSDKConstant.DeviceTimeTaskType taskType = RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
					switch (type) {
					case 1:
						taskType = RalvitraSDKConstant.DeviceTimeTaskType.PERIOD;
						break;
					}
					task.setType(taskType);
				}	
				// Also reached when data is not an object, so success can be posted with a null
				// task.
				postResult(true);
			} else {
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
