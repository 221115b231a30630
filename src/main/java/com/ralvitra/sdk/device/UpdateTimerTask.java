/*
 * Updates a device's timer task with a PUT to ApiConfig.baseUrl plus /app/timertask/ and the
 * device id. getBody assembles the body from a DeviceTimerTaskParam. When the action type is OPT,
 * it first builds an action object. It then puts the enable flag and each set field into a map,
 * which HashUtil.buildContent turns into the content. Failures dispatch 57 with a coded Result at
 * once, and getUrl and getBody return null when param is null.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.DeviceTimerTaskParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时任务,更新
 */
public class UpdateTimerTask extends BaseRequest {

    protected static final String TAG = UpdateTimerTask.class.getSimpleName();
    private String deviceId;
    private DeviceTimerTaskParam param;

    public UpdateTimerTask(String deviceId, DeviceTimerTaskParam param) {
        super();

        // A null param dispatches -9 from inside the constructor and leaves deviceId unset, so
        // that failure carries a null device id.
        if (param == null) {
            Log.e(TAG, "param null.");
            resultCode = "-9";
            sendResult(false);
            return;
        }

        method = "PUT";

        this.deviceId = deviceId;
        this.param = param;
    }

    private void sendResult(boolean success) {

        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(57, result, deviceId);
    }

    @Override
    public String getUrl() {
        return (param == null) ? null: ApiConfig.baseUrl + "/app/timertask/" + deviceId;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        sendResult(true);
    }

    @Override
    public String getBody() {
        if (param == null) {
            return null;
        }

        String content = null;

        //构建action
        RalvitraSDKConstant.DeviceTimeTaskActionType actionType = param.getActionType();
        JSONObject action = null;
        // Only the OPT action type builds an action; any other type sends the fields without one.
        if (RalvitraSDKConstant.DeviceTimeTaskActionType.OPT == actionType) {
            try {
                // OPT needs the target device id, the aid and the value. If any is missing, -9 is
                // dispatched and the body is null.
                if (param.getDeviceId() == null
                        || param.getAid() == null
                        || param.getValue() == null) {
                    Log.e(TAG, "type opt, deviceId or aid or value null.");

                    resultCode = "-9";
                    sendResult(false);
                    return null;
                }

                action = new JSONObject();
                action.put("cmd", "opt");
                action.put("to", param.getDeviceId());
                action.put("dvid", param.getAid());
                action.put("value", param.getValue());
                // Math.random()*100 cast to int gives 0 to 99, so 0.427 gives 42, and that number
                // is added to Dispatcher.getMessageId().
                action.put("mid", Dispatcher.getMessageId() + (int) (Math.random() * 100));
            } catch (JSONException e) {
                Log.e(TAG, "getContent error:" + e.getMessage());
                // A failure while filling the action JSON is reported as -15 with a null body.
                resultCode = "-15";
                sendResult(false);
                return null;
            }
        }

        // HashMap keeps no insertion order, so names reach buildContent in the map's iteration
        // order, each still paired with its own value.
        Map<String, Object> contentsMap = new HashMap<String, Object>();
        // enable is sent on every request, as 1 or 0.
        contentsMap.put("enable", param.isEnable() ? 1: 0);
        if (param.getNote() != null)
            contentsMap.put("note", param.getNote());

        if (param.getDeviceId() != null)
            contentsMap.put("did", param.getDeviceId());
        if (param.getAid() != null)
            contentsMap.put("dvid", param.getAid());
        if (param.getValue() != null)
            contentsMap.put("value", param.getValue());

        if (param.getType() != null)
            contentsMap.put("type", param.getType().getType());
        // The action is embedded as its JSON text rather than as a nested object.
        if (action != null)
            contentsMap.put("action", action.toString());
        // period and time are sent when they are zero or more; a negative value such as -1 leaves
        // the key out.
        if (param.getPeriod() >= 0)
            contentsMap.put("period", param.getPeriod());
        if (param.getTime() >= 0)
            contentsMap.put("time", param.getTime());


        String[] names = null;
        Object[] values = null;

        // The map is copied into two arrays of equal length, where index i of names matches index
        // i of values.
        if (!contentsMap.isEmpty()) {
            names = new String[contentsMap.size()];
            values = new Object[contentsMap.size()];
            int index = 0;
            for (Map.Entry<String, Object> entry : contentsMap.entrySet()) {
                names[index] = entry.getKey();
                values[index++] = entry.getValue();
            }
        }

        if (names == null || values == null) {
            Log.e(TAG, "getContent not changed param");

            resultCode = "-9";
            sendResult(false);
            return null;
        }

        content = HashUtil.buildContent(names, values);

        return content;
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
