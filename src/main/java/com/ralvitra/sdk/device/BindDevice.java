/*
 * Binds a device with a GET on the path /bind/ followed by the device id, then passes the outcome
 * and the device id to the dispatcher with 12.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备
 * 
 */
public class BindDevice extends BaseRequest {

    private String deviceId;

    public BindDevice(String deviceId) {
        method = "GET";
        path = "/bind/" + deviceId;

        this.deviceId = deviceId;
    }

    private void sendResult(boolean success) {
        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }
        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(12, result, deviceId);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // Any response, including null, counts as success; its content is never read.
        sendResult(true);
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
