/*
 * Renames a device, and can also change its sid, with a PUT to /device/ plus the device id. The
 * request dispatches 29 with the Result and the device id. Both constructors produce a body with
 * the keys name and sid, and the two-argument one leaves sid null.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改设备的名称和sid接口
 * @ClassName: UpdateDevice
 */
public class UpdateDevice extends BaseRequest {
    private String deviceId;
    private String name;
    private String sid;
    /**
     * 更改设备的名称和sid接口
     * @param deviceId
     * @param name
     */
    public UpdateDevice(String deviceId, String name){
        this.deviceId = deviceId;
        this.name = name;
        method = "PUT";
        path = "/device/" + deviceId;
    }
    
    /**
     * The second argument is sid here but name in the two-argument constructor, so swapping
     * constructors without reordering the arguments changes which value goes where.
     */
    public UpdateDevice(String deviceId, String sid, String name){
        this.deviceId = deviceId;
        this.name = name;
        this.sid = sid;
        method = "PUT";
        path = "/device/" + deviceId;
    }

    private void sendResult(boolean success) {
        Result result = new Result();

        if (success){
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(29, result, deviceId);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
    	sendResult(true);
    }

    @Override
    public String getBody() {
        // sid is passed even when it is null; how a null is written out is decided by
        // HashUtil.buildContent.
        return HashUtil.buildContent(new String[]{"name", "sid"}, new Object[]{name, sid});
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
