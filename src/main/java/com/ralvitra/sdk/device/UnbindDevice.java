/*
 * Unbinds a device with a POST whose path and body depend on the unbind type. The three-argument
 * constructor uses /unbind/ plus the device id, with the given type and user id. The two-argument
 * constructor fixes the type to GATE_WAY_UNBIND and uses /unbind/ plus the gateway id and then the
 * device id. getBody picks the body fields by type, and sendResult dispatches 13 with a Result and
 * an UnbindDeviceResult prepared in the constructor.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.UnbindDeviceResult;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑设备
 * 
 */
public class UnbindDevice extends BaseRequest {
    private String deviceId = null;
    private String gatewayId = null;
    private String uid; // 要解绑的用户id

    private RalvitraSDKConstant.UnbindType unbindType = RalvitraSDKConstant.UnbindType.UNBIND;

    /**
     * This result is filled only in the constructors and dispatched unchanged; no server data is
     * put into it.
     */
    private UnbindDeviceResult result = new UnbindDeviceResult();

    public UnbindDevice(String deviceId, RalvitraSDKConstant.UnbindType type, String uid) {
        this.deviceId = deviceId;
        this.unbindType = type;
        this.uid = uid;

        method = "POST";

        path = "/unbind/" + deviceId;

        result.setDeviceId(deviceId);
        result.setUnbindType(type);
        result.setUid(uid);
    }

    public UnbindDevice(String deviceId, String gatewayId) {
        this.deviceId = deviceId;
        this.gatewayId = gatewayId;
        this.unbindType = RalvitraSDKConstant.UnbindType.GATE_WAY_UNBIND;

        method = "POST";

        // The gateway id comes before the device id in this path.
        path = "/unbind/" + gatewayId + "/" + deviceId;

        result.setDeviceId(deviceId);
        // This constructor sets no uid on the result, because gateway unbinding takes no user id.
        result.setUnbindType(this.unbindType);

    }

    private void sendResult(boolean success) {
        // This local Result shadows the field, so the field is reached below as this.result.
        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }
        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(13, result, this.result);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        sendResult(true);
    }

    @Override
    public String getBody() {
        String content = null;
        // UNBIND sends a null body. HOST_UNBIND puts uid under host, HOST_UNBIND_CLIENT puts it
        // under usr, and GATE_WAY_UNBIND sends both ids. Any other type also yields null.
        switch (unbindType) {
            case UNBIND: {
                break;
            }
            case HOST_UNBIND: { // 单独解绑
                content = HashUtil.buildContent(new String[]{"host"}, new Object[]{uid});
                break;
            }
            case HOST_UNBIND_CLIENT: { // 主机解绑用户
                content = HashUtil.buildContent(new String[]{"usr"}, new Object[]{uid});
                break;
            }
            case GATE_WAY_UNBIND: {
                content = HashUtil.buildContent(new String[]{"deviceId", "gatewayId"}, new Object[]{deviceId, gatewayId});
                break;
            }
            default: {
                break;
            }
        }

        return content;
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }

}
