/*
 * POST request that adds a device timer task and reports the outcome as event 56, with a Result
 * and an AddDeviceTimerTaskResult. The constructor checks the parameter and copies device id, aid
 * and value into the result. getBody builds the request content, turning OPT actions into an IR
 * code when IrCodeUtils.isSelfUnbound says so. onSuccess reads the returned task_id. Outcomes are
 * reported through notifyResult.
 */
package com.ralvitra.sdk.request2;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.AddDeviceTimerTaskResult;
import com.ralvitra.sdk.domain.IRDeviceTimerTaskParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.IrCodeUtils;
import com.ralvitra.sdk.util.Log;

import org.json.JSONObject;

/**
 * Description：添加设备定时任务请求
 */

public class AddTimerTaskRequest extends BaseRequest {

    protected static final String TAG = AddTimerTaskRequest.class.getSimpleName();

    private IRDeviceTimerTaskParam param;

    /**
     * One result object serves every dispatch. It is filled in the constructor and completed with
     * the task id in onSuccess.
     */
    private AddDeviceTimerTaskResult result = new AddDeviceTimerTaskResult();

    public AddTimerTaskRequest(IRDeviceTimerTaskParam param) {

        // If any required field is null, failure -9 is dispatched from inside the constructor.
        // param then stays null and method stays "GET", so getUrl and getBody return null.
        if (null == param || null == param.getDeviceId() || null == param.getAid() ||
                null == param.getDeviceLibId() || null == param.getCurrentAppLibId() || null == param
                .getDeviceStatus()) {
            Log.e(TAG, "param 参数错误.");
            resultCode = "-9";
            notifyResult(false);
            return;
        }
        method = "POST";
        result.setDeviceId(param.getDeviceId());
        result.setAid(param.getAid());
        result.setValue(param.getValue());
        this.param = param;
    }


    /**
     * A success forces resultCode to "0". A failure sends whatever resultCode was set just before
     * the call.
     */
    private void notifyResult(boolean success) {
        Result result2 = new Result();
        if (success) {
            resultCode = "0";
            result2.setSuccess(0);
        }
        result2.setErrorCode(resultCode);
        Dispatcher.getInstance().dispatch(56, result2, result);

    }

    @Override
    public String getUrl() {
        // A null URL marks a request whose parameter was rejected in the constructor.
        return param == null ? null : ApiConfig.baseUrl + "/app/timertask/add";
    }

    @Override
    protected void onSuccess(JSONObject json) {
        if (json == null) {
            resultCode = "-17";
            notifyResult(false);
            return;
        } else {
            // optString returns "" when the key is absent, so a missing task_id and an empty one
            // both fail with -17.
            String taskId = json.optString("task_id");
            if (TextUtils.isEmpty(taskId)) {
                resultCode = "-17";
                notifyResult(false);
                return;
            }
            result.setTaskId(taskId);
            notifyResult(true);
        }
    }

    @Override
    public String getBody() {
        String dvid = null;
        String value = null;
        if (null != param) {
            RalvitraSDKConstant.DeviceTimeTaskActionType taskActionType = param.getActionType();
            if (RalvitraSDKConstant.DeviceTimeTaskActionType.OPT == taskActionType) {
                // OPT 动作类型
                JSONObject deviceStatus = param.getDeviceStatus();
                // If isSelfUnbound is true, dvid becomes the SEND_THIRD_OPT_CODE key and value is
                // built from aid, value and device status. Otherwise aid and value are sent
                // unchanged.
                if (IrCodeUtils.isSelfUnbound(deviceStatus)) {
                    dvid = IrCodeUtils.IrKey.SEND_THIRD_OPT_CODE.getValue();
                    value = IrCodeUtils.buildOptCode(param.getAid(), param.getValue(), deviceStatus, true);
                } else {
                    dvid = param.getAid();
                    value = param.getValue();
                }
                // If no value can be produced, failure -9 is dispatched and no body is returned.
                if (null == value) {
                    resultCode = "-9";
                    notifyResult(false);
                    return null;
                }
            }
            // For non-OPT action types, dvid and value stay null. enable is sent as 1 or 0. values
            // are paired with propertys by position, so both arrays must keep the same order.
            Object[] values = {param.isEnable()?1:0, param.getNote(), param.getDeviceId(), dvid, value, param
                    .getType().getType(), param.getPeriod(), param.getTime()};
            String[] propertys = {"enable", "note", "did", "dvid", "value", "type", "period", "time"};
            return HashUtil.buildContent(propertys, values);
        }
        return null;
    }

    @Override
    protected void onFailure() {
        // HTTP and server-code failures are reported with the resultCode set by BaseRequest.
        notifyResult(false);
    }
}
