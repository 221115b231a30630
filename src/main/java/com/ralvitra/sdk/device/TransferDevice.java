/*
 * Transfers a device to a target id with a POST to /transfer. Both ids travel in the body as did
 * and to. The dispatch with 23 carries only the Result, so listeners do not receive either id
 * back.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让设备
 * @ClassName: TransferDevice
 */
public class TransferDevice extends BaseRequest{
    private String deviceId;
    private String targetId;
    public TransferDevice(String deviceId,String targetId){
        this.deviceId = deviceId;
        this.targetId = targetId;
        method = "POST";
        path = "/transfer";
    }

    private void sendResult(boolean success){
        Result result = new Result();

        if (success){
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(23, result);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        sendResult(true);
    }

    @Override
    public String getBody() {
        // The body field names are did and to, and the path contains no id at all.
        return HashUtil.buildContent(new String[]{"did", "to"}, new Object[]{deviceId, targetId});
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
