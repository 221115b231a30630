/*
 * Updates a timer task with a PUT and reports the outcome, carrying the task id, under code 57.
 * The constructor validates the parameters and, on failure, posts -9 at once and leaves param
 * null, so getUrl returns null. getBody turns param into form content: for OPT tasks it first
 * builds an action command JSON, then collects the set fields and encodes them with
 * HashUtil.buildContent. The reply body is not read; any success posts 0.
 */
package com.ralvitra.sdk.request2;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.IRDeviceTimerTaskParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.IrCodeUtils;
import com.ralvitra.sdk.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceTimerTask extends BaseRequest {
	
	protected static final String TAG = UpdateDeviceTimerTask.class.getSimpleName();

	private IRDeviceTimerTaskParam param;
	
	private String taskId;
	
	public UpdateDeviceTimerTask(String taskId, IRDeviceTimerTaskParam param) {
		// A null param posts -9 with taskId still unset, so the dispatched id is null.
		if (param == null) {
			Log.e(TAG, "param null.");
			resultCode = "-9";
			postResult(false);
		} else if (RalvitraSDKConstant.DeviceTimeTaskActionType.OPT == param.getActionType()
				&& (param.getDeviceId() == null || param.getAid() == null || param.getValue() == null)) {
			// An OPT task missing deviceId, aid or value also reports -9 at once and leaves param null.
			Log.e(TAG, "type opt, deviceId or aid or value null.");
			this.taskId = taskId;
			resultCode = "-9";
			postResult(false);
		} else {
			method = "PUT";
		    this.taskId = taskId;
			this.param = param;
		}
	}
	
	private void postResult(boolean success) {
		Result ret = new Result();
		if (success) {
			resultCode = "0";
			ret.setSuccess(0);
		}
		ret.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(57, ret, taskId);
	}

	@Override
	public String getUrl() {
		return param == null ? null : ApiConfig.baseUrl + "/app/timertask/" + taskId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		postResult(true);
	}

	@Override
	public String getBody() {
		String action = null;
		if (param != null) {
			String aid = null, value = null;
			RalvitraSDKConstant.DeviceTimeTaskActionType actionType = param.getActionType();
		    if (RalvitraSDKConstant.DeviceTimeTaskActionType.OPT == actionType) {
		    	try {
			    	JSONObject deviceState = param.getDeviceStatus();
			    	// When IrCodeUtils.isSelfUnbound accepts the device status, the aid becomes
			    	// the SEND_THIRD_OPT_CODE key and buildOptCode wraps the value; otherwise the
			    	// param's aid and value go out unchanged.
			    	if (IrCodeUtils.isSelfUnbound(deviceState)) {
						aid = IrCodeUtils.IrKey.SEND_THIRD_OPT_CODE.getValue();
						value = IrCodeUtils.buildOptCode(param.getAid(), param.getValue(), deviceState, true);
					} else {
						aid = param.getAid();
				    	value = param.getValue();
					}
			    	JSONObject actionObj = new JSONObject();
			    	actionObj.put("cmd", "opt");
			    	actionObj.put("to", param.getDeviceId());
			    	actionObj.put("dvid", aid);
			    	actionObj.put("value", value);
			    	// Adds a random 0 to 99 to the dispatcher's message id.
			    	actionObj.put("mid", (Dispatcher.getMessageId() + (int)(Math.random() * 100)));
			    	action = actionObj.toString();
				} catch (JSONException e) {
					// A JSON error posts -15 and returns a null body.
					Log.e(TAG, "getContent error:" + e.getMessage());
					resultCode = "-15";
					postResult(false);
					return null;
				}
		    }
		    
		    Map<String, Object> params = new HashMap<String, Object>();
		    // enable is always sent, as 1 or 0.
		    params.put("enable", param.isEnable() ? 1 : 0);
		    
		    if (param.getNote() != null)
		    	params.put("note", param.getNote());
		    if (param.getDeviceId() != null)
		    	params.put("did", param.getDeviceId());
			// dvid and value take the locals from the OPT step rather than the param fields, so a
			// self-unbound device sends the wrapped code.
			if (param.getAid() != null)
				params.put("dvid", aid);
			if (param.getValue() != null)
				params.put("value", value);
			if (param.getType() != null)
				params.put("type", param.getType().getType());
			if (action != null)
				params.put("action", action);
			// Period and time are sent only when zero or more, so a negative value leaves them
			// out.
			if (param.getPeriod() >= 0)
				params.put("period", param.getPeriod());
			if (param.getTime() >= 0)
				params.put("time", param.getTime());
			
			Object[] values = null;
			String[] keys = null;
			
			if (!params.isEmpty()) {
				keys = new String[params.size()];
				values = new Object[params.size()];
				int index = 0;
				// Pairs are copied in HashMap iteration order, which keeps each key and its value
				// at the same index but does not follow insertion order.
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					keys[index] = entry.getKey();
					values[index] = entry.getValue();
					index++;
				}
			}
			
			if (keys == null || values == null) {
				Log.e(TAG, "getContent not changed param");
				resultCode = "-9";
				postResult(false);
				return null;
			}
			return HashUtil.buildContent(keys, values);
		}
		// With a null param this returns null, as action was never set.
		return action;
	}
	
	@Override
	protected void onFailure() {
		postResult(false);
	}
}
