/*
 * Deletes a timer task with a DELETE to ApiConfig.baseUrl plus /app/timertask/ and the device id,
 * then dispatches 58 with the Result and the device id.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONObject;

/**
 * 删除定时任务
 */
public class DeleteTimerTask extends BaseRequest {

    protected static final String TAG = DeleteTimerTask.class.getSimpleName();
    private String deviceId;

    public DeleteTimerTask(String deviceId) {
        super();

        method = "DELETE";

        this.deviceId = deviceId;
    }

    private void sendResult(boolean success) {

        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(58, result, deviceId);
    }

    @Override
    public String getUrl() {
        // getUrl is overridden here, so the full address comes from ApiConfig.baseUrl and this
        // class never sets path.
        return ApiConfig.baseUrl + "/app/timertask/" + deviceId;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        // Success does not depend on the response content.
        sendResult(true);
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
