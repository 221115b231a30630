/*
 * Creates a timer task for one device attribute on the server and reports the new task id through
 * the Dispatcher. The constructor checks the parameters and copies device id, aid and value into
 * the result up front. getUrl and getBody then build a POST from the stored parameters. onSuccess
 * or onFailure finish by calling sendResult, which dispatches event 56 with the result object.
 */
package com.ralvitra.sdk.device;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.AddDeviceTimerTaskResult;
import com.ralvitra.sdk.domain.DeviceTimerTaskParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @title 添加设备定时任务请求
 */
public class AddDeviceTimerTaskRequest extends BaseRequest {

	protected static final String TAG = AddDeviceTimerTaskRequest.class.getSimpleName();
	
	private DeviceTimerTaskParam param;
	/**
	 * Filled partly by the constructor and completed with the task id on success, so listeners get
	 * the device id, aid and value even when the request fails.
	 */
	private AddDeviceTimerTaskResult result = new AddDeviceTimerTaskResult();

	public AddDeviceTimerTaskRequest(DeviceTimerTaskParam param) {
		// A missing parameter object, device id or aid fails at once: the failure is dispatched
		// from inside the constructor and param stays null, which makes getUrl and getBody return
		// null.
		if (param == null || param.getDeviceId() == null || param.getAid() == null) {
			Log.e(TAG, "param 参数错误.");
			resultCode = "-9";
			sendResult(false);
			return;
		}
		
		method = "POST";		
		result.setDeviceId(param.getDeviceId());		
		result.setAid(param.getAid());
		result.setValue(param.getValue());
		this.param = param;
	}

	private void sendResult(boolean isSuccess) {
		Result cResult = new Result();
		// On failure resultCode keeps whatever code was set before, and the success flag is left
		// unset on the Result.
		if (isSuccess) {
			resultCode = "0";
			cResult.setSuccess(0);
		}
		cResult.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(56, cResult, result);
	}
	
	@Override
	public String getUrl() {
		if (param == null) {
			return null;
		}
		return ApiConfig.baseUrl + "/app/timertask/add";
	}
	
	@Override
	protected void onSuccess(JSONObject obj) {
		// {"task_id":"xxxx"}
		if (obj == null) {
			resultCode = "-17";
			sendResult(false);
			return;
		}
		
		String taskId = obj.optString("task_id");
		// An absent task_id comes back from optString as an empty string, so a reply without it is
		// treated the same as a null body and fails with -17.
		if (TextUtils.isEmpty(taskId)) {
			resultCode = "-17";
			sendResult(false);
			return;
		}
		
		result.setTaskId(taskId);
		sendResult(true);
	}

	@Override
	public String getBody() {
		if (param == null) {
			return null;
		}
		
		RalvitraSDKConstant.DeviceTimeTaskActionType actionType = param.getActionType();
		
		JSONObject actionObj = new JSONObject();
		// Only the OPT action type fills the action object; for any other type it stays empty and
		// is sent as "{}".
		if (RalvitraSDKConstant.DeviceTimeTaskActionType.OPT == actionType) {
			try {
				actionObj.put("cmd", "opt");
				actionObj.put("to", param.getDeviceId());
				actionObj.put("value", param.getValue());
				actionObj.put("dvid", param.getAid());
				// Combines the dispatcher message id with a random number from 0 to 99.
				actionObj.put("mid", Dispatcher.getMessageId()+(int)(Math.random()*100));
			} catch (JSONException e) {
				Log.e(TAG, "getContent error:" + e.getMessage());
				resultCode = "-15";
				sendResult(false);
				return null;
			}
		}
		
		String content;
		// The keys and values arrays are parallel, so a new field needs an entry at the same index
		// in both; enable is sent as 1 when true and 0 when false.
		String[] keys = new String[] { "enable", "note", "did", "dvid", "value", "type", "action", "period", "time"};
		Object[] values = new Object[] { param.isEnable() ? 1 : 0, param.getNote(), param.getDeviceId(), param.getAid(), param.getValue(), param.getType().getType(), actionObj.toString(), param.getPeriod(),
						param.getTime()};
		content = HashUtil.buildContent(keys, values);
		return content;
	}
	
	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
