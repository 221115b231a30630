/*
 * Sends a PUT to ApiConfig.baseUrl plus /device/data/add/ and the device id. The body is built
 * from the device id and the data string. The outcome goes to the shared Dispatcher with 66 and
 * the device id. getUrl and getBody supply the request, and onSuccess and onFailure each end in
 * one sendResult call.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONObject;

/**
 * 为设备增加数据
 */
public class AddDeviceData extends BaseRequest {

    protected static final String TAG = AddDeviceData.class.getSimpleName();

    private String deviceId;
    private String data;

    public AddDeviceData(String deviceId, String data) {
        super();

        method = "PUT";

        this.deviceId = deviceId;
        this.data = data;
    }

    /**
     * On success this sets the inherited resultCode to "0" and calls setSuccess(0); on failure the
     * existing resultCode is passed unchanged and setSuccess is not called.
     */
    private void sendResult(boolean success) {

        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(66, result, deviceId);
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + "/device/data/add/" + deviceId;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        // A null response is treated as a failure with resultCode -17 rather than as success.
        if (response == null) {
            resultCode = "-17";
            sendResult(false);
            return;
        }

        sendResult(true);
    }

    @Override
    public String getBody() {
        String content = HashUtil.buildContent(new String[]{"deviceId", "data"},
                new Object[]{deviceId, data});

        return content;
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }

}
