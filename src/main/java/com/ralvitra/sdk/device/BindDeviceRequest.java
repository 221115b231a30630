/*
 * Binds a device to the account with a POST to /bind/<deviceId>, sending pin, model, name and
 * timestamp in the body. Both outcomes end in sendResult, which picks the dispatch event from the
 * Dispatcher's binding flag.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @title 绑定设备请求
 */
public class BindDeviceRequest extends BaseRequest {

    private String pin = null;

    private String model = null;

    private String name = null;

    private String timestamp = null;

    private String deviceId;

    public BindDeviceRequest(String deviceId, String pin, String model, String timestamp, String name) {
        super();
        this.pin = pin;
        this.name = name;
        this.model = model;
        this.timestamp = timestamp;
        this.method = "POST";
        this.path = "/bind/" + deviceId;
        this.deviceId = deviceId;
    }

    private void sendResult(boolean isSuccess) {
        Result cResult = new Result();
        if (isSuccess) {
            this.resultCode = "0";
            cResult.setSuccess(0);
        }

        cResult.setErrorCode(this.resultCode);

        // When a binding flow is active the result goes out as event 54 and the flag is cleared
        // after dispatch, so a later result goes out as event 12; otherwise event 12 is used and
        // the flag is left alone.
        if (Dispatcher.getInstance().isBindingDevice()) {
            Dispatcher.getInstance().dispatch(54,
                    cResult, this.deviceId);
            Dispatcher.getInstance().setBindingDevice(false);
        } else {
            Dispatcher.getInstance().dispatch(12, cResult,
                    this.deviceId);
        }

    }

    @Override
    protected void onSuccess(JSONObject obj) throws JSONException {
        // The reply body is not read; any successful response counts as a completed bind.
        sendResult(true);
    }

    @Override
    public String getBody() {
        // {"pin":"xxxxxx","model":"xxxxxx","name":"xxxx","timestamp":x}
        Object[] objs = new Object[]{this.pin, this.model, this.name, this.timestamp};
        // Keys match the values on the line above by position, so both arrays must change
        // together.
        String[] keys = new String[]{"pin", "model", "name", "timestamp"};
        return HashUtil.buildContent(keys, objs);
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }

}
