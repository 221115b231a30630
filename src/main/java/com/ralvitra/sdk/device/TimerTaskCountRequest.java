/*
 * Queries a timer task total with a GET on /timertask/get/<taskId> and dispatches event 64 with
 * the task id and the total.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONObject;

/*
 * @title 查询设备定时任务总数请求
 */
public class TimerTaskCountRequest extends BaseRequest {

	protected final static String TAG = TimerTaskCountRequest.class.getSimpleName();
	
	private String taskId;
	/**
	 * Boxed so it stays null on every failure; listeners receive null rather than 0.
	 */
	private Integer total;

	public TimerTaskCountRequest(String taskId) {
		method = "GET";
		path = "/timertask/get/" + taskId;
		this.taskId = taskId;
    }

	private void sendResult(boolean isSuccess) {
		Result cResult = new Result();
		if (isSuccess) {
			resultCode = "0";
			cResult.setSuccess(0);
		}
		cResult.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(64, cResult, taskId, total);
	}
	
	@Override
	protected void onSuccess(JSONObject obj) {
		// {"total":5}		
		if (obj == null) {
			resultCode = "-17";
			sendResult(false);
			return;
		}
		
		if (obj.has("total")) {
			// A total that is present but not numeric becomes 0 and still reports success.
			total = obj.optInt("total", 0);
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
