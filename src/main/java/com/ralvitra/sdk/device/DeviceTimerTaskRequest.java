/*
 * Fetches one timer task by id with a GET on /app/timertask/<taskId> and maps the data object into
 * a DeviceTimerTask. Every outcome dispatches event 60 with timerTask, which stays null unless a
 * data object was parsed.
 */
package com.ralvitra.sdk.device;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.DeviceTimerTask;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONObject;

/*
 * @title 获取设备定时任务请求
 */
public class DeviceTimerTaskRequest extends BaseRequest {
	
	protected final static String TAG = DeviceTimerTaskRequest.class.getSimpleName();
	
	private String taskId;
	private DeviceTimerTask timerTask = null;
	
	public DeviceTimerTaskRequest(String taskId) {
		method = "GET";
		this.taskId = taskId;
    }

	private void sendResult(boolean isSuccess) {
		Result cResult = new Result();
		if (isSuccess) {
			resultCode = "0";
			cResult.setSuccess(0);
		}
		cResult.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(60, cResult, timerTask);
	}
	
	@Override
	public String getUrl() {
		return ApiConfig.baseUrl + "/app/timertask/" + taskId;
	}
	
	@Override
	protected void onSuccess(JSONObject obj) {
		/*
		 	{"data":{"taskId":"2f2255200987631b134e4ec2bced9c7b",
		 		"did":"14313025202400MCCG19",
		 		"dvid":"32",
		 		"value":"05",
		 		"note":"test",
		 		"enable":1,
		 		"expired":true,
		 		"type":1,
		 		"period":"",
		 		"time":120000}}
		 */
		if (obj == null) {
			resultCode = "-17";
			sendResult(false);
			return;
		}
		
		// A data key whose value is not an object still reports success with timerTask null; a
		// reply without data fails with -17.
		if (obj.has("data")) {
			JSONObject timerObj = obj.optJSONObject("data");
			if (timerObj != null) {
				timerTask = new DeviceTimerTask();
				timerTask.setTaskId(timerObj.optString("taskId"));
				timerTask.setDeviceId(timerObj.optString("did"));
				timerTask.setAid(timerObj.optString("dvid"));
				timerTask.setValue(timerObj.optString("value"));
				timerTask.setNote(timerObj.optString("note"));
				// A missing enable counts as 1, and any nonzero value enables the task; only 0
				// disables it.
				int enable = timerObj.optInt("enable", 1);
				if (enable == 0) {
					timerTask.setEnable(false);
				} else {
					timerTask.setEnable(true);
				}
				timerTask.setExpired(timerObj.optBoolean("expired"));
				String period = timerObj.optString("period");
				// A non-numeric period is logged and left unset instead of failing the request.
				if (!TextUtils.isEmpty(period)) {
					try {
						timerTask.setPeriod(Integer.valueOf(timerObj.optString("period")));
					} catch (NumberFormatException e) {
						Log.e(TAG, "setPeriod error" + e.getMessage());
					}
				}
				timerTask.setTime(timerObj.optInt("time"));
				// The action type is always set to OPT; the reply is not read for it.
				timerTask.setActionType(RalvitraSDKConstant.DeviceTimeTaskActionType.OPT);
				// A missing type defaults to 2; only 1 maps to PERIOD, and every other value,
				// including 2, gives ONCE.
				int type = timerObj.optInt("type", 2);
				RalvitraSDKConstant.DeviceTimeTaskType cType = RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
				switch (type) {
				case 1:
					cType = RalvitraSDKConstant.DeviceTimeTaskType.PERIOD;
					break;
				default:
					break;
				}
				timerTask.setType(cType);
			}
		} else {
			resultCode = "-17";
			sendResult(false);
			Log.e(TAG, "no data.");
			return;
		}
		sendResult(true);
	}
	
	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
