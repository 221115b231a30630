/*
 * Turns a device fault notification into a DeviceFaultInfo and dispatches it as event 49 with a
 * Result. The device id is "sid" when present, otherwise the inherited token. Fault ids come from
 * the comma-separated "fids" string. The method returns true only when that string was split and
 * stored.
 */
package com.ralvitra.sdk.notify;

import android.text.TextUtils;

import com.ralvitra.sdk.domain.DeviceFaultInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：
 * –sid
 * string
 * 设备ID
 * –fids
 * string
 * 故障值ID列表，多个故障值之间用英文逗号分开
 */

public class DeviceFaultHandler extends ProtocolMessage {
    public static final String TAG = DeviceFaultHandler.class.getSimpleName();
    private String faultIds;

    public DeviceFaultHandler() {
        command = "fault";
    }

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        boolean success = false;
        Result result = new Result();
        // token is the fallback device id when the notification carries no sid.
        String did = token;
        if(json.has("sid")){
            did = json.getString("sid");
        }
        DeviceFaultInfo deviceFaultMsg = new DeviceFaultInfo();
        deviceFaultMsg.setDeviceId(did);
        // Without fids, or with an empty device id, success stays false and the Result is
        // dispatched carrying the previous errorCode.
        if (json.has("fids")&&(!TextUtils.isEmpty(did))) {
            faultIds = json.getString("fids");
            if (faultIds == null) {
                Log.e(TAG, "Fids字段为空.");
                errorCode = "-17";
                success = false;
            } else {
                // For example, "3,7" becomes ["3","7"]. String.split drops trailing empty entries,
                // so "3,7," gives the same array.
                deviceFaultMsg.setDeviceFaults(faultIds.split(","));
                success = true;
                result.setSuccess(0);
                errorCode = "0";
            }
        }

        result.setErrorCode(errorCode);
        // Listeners get event 49 on every path, whether or not fault ids were found.
        Dispatcher.getInstance().dispatch(49, result, deviceFaultMsg);
        return success;
    }
}
