/*
 * Resets a device with a POST to /reset/ plus the device id. The body carries the pin and
 * timestamp given to the constructor. The request dispatches 47 with the Result and the device id.
 * The device id goes only into the path, never into the body.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置设备接口
 * @ClassName: ResetDevice
 */
public class ResetDevice extends BaseRequest{
    private String deviceId;
    private String pin;
    private String timestamp;
    /**
     * 重置设备接口
     * @param deviceId
     * @param pin
     * @param timestamp
     */
    public ResetDevice(String deviceId,String pin,String timestamp){
        this.deviceId = deviceId;
        this.pin = pin;
        this.timestamp = timestamp;
        method = "POST";
        path = "/reset/" + deviceId;
    }

    private void sendResult(boolean success){
        Result result = new Result();

        if (success){
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(47, result, deviceId);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        // Any response counts as success, and nothing in it is read.
        sendResult(true);
    }

    @Override
    public String getBody() {
    	
        // The body holds only pin and timestamp, in that order of names.
        return HashUtil.buildContent(new String[]{"pin", "timestamp"}, new Object[]{pin, timestamp});
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
