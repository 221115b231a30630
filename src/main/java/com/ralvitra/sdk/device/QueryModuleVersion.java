/*
 * Queries firmware versions for a device with GET /device/version/ plus the device id. The
 * response may hold a device part and a module part. Each part that is present gets an otaType tag
 * ("1" for device, "0" for module), is parsed into its own ModuleVersionInfo and is dispatched
 * separately with 39. A response with both parts therefore yields two success dispatches, device
 * first. The versionInfo built in the constructor is sent only on failure.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryModuleVersion extends BaseRequest {
    public static final String TAG = QueryModuleVersion.class.getSimpleName();
    private String deviceId = null;

    private ModuleVersionInfo versionInfo = null;
    private ModuleVersionInfo moduleInfo = null;
    private ModuleVersionInfo deviceInfo = null;

    public QueryModuleVersion(String deviceId) {
        method = "GET";
        path = "/device/version/" + deviceId;

        this.deviceId = deviceId;
        versionInfo = new ModuleVersionInfo(this.deviceId);
    }

    private void sendResult(boolean success, ModuleVersionInfo info) {
        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(39, result, info);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        if (response.has("device") || response.has("module")) {
            if (response.has("device")) {
                JSONObject deviceJson = response.getJSONObject("device");
                // otaType is written into the JSON before initFromJson, so the tag reaches the
                // parser together with the server's fields.
                deviceJson.put("otaType", "1");
                deviceInfo = new ModuleVersionInfo(deviceId);
                deviceInfo.initFromJson(deviceJson);
                sendResult(true, deviceInfo);
            }
            if (response.has("module")) {
                JSONObject moduleJson = response.getJSONObject("module");
                moduleJson.put("otaType", "0");
                moduleInfo = new ModuleVersionInfo(deviceId);
                moduleInfo.initFromJson(moduleJson);
                sendResult(true, moduleInfo);
            }
        } else {
            // When neither part is present, the request fails with -17 and dispatches the
            // versionInfo that holds only the device id.
            Log.e(TAG, "查询版本信息，数据返回异常.");
            resultCode = "-17";
            sendResult(false, versionInfo);
        }

    }

    @Override
    protected void onFailure() {
        sendResult(false, versionInfo);
    }

}
