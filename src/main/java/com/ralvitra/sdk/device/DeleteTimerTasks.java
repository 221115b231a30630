/*
 * Deletes every timer task of one device with a DELETE on /timertask/delete/ plus the device id.
 * It dispatches 65 with the Result, the device id and the deleted count. onSuccess reads the count
 * from the response's total field before sendResult sends it.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONObject;

/**
 * 删除设备所有定时任务
 */
public class DeleteTimerTasks extends BaseRequest {

    protected static final String TAG = DeleteTimerTasks.class.getSimpleName();
    private String deviceId;

    /** 删除的任务总数 */
    private Integer total;

    public DeleteTimerTasks(String deviceId) {
        super();

        method = "DELETE";
        path = "/timertask/delete/" + deviceId;

        this.deviceId = deviceId;
    }

    private void sendResult(boolean success) {

        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        // total stays null unless onSuccess set it, so failure dispatches carry a null count.
        Dispatcher.getInstance().dispatch(65, result, deviceId, total);
    }

    @Override
    protected void onSuccess(JSONObject response) {
        if (response == null) {
            resultCode = "-17";
            sendResult(false);
            return;
        }

        // A response without total fails with -17. When total is present, optInt gives 0 for a
        // value that is not a number; {"total":3} gives 3.
        if (response.has("total")) {
            //删除任务总数
            total = response.optInt("total", 0);
            sendResult(true);
        } else {
            resultCode = "-17";
            sendResult(false);
            Log.e(TAG, "no data.");
        }
        return;
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
