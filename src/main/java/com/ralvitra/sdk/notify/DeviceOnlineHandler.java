/*
 * Handles a device-online notification by taking the device id from "did" and dispatching event 16
 * with that id and an online state. The inherited ackRequired flag picks the WAN or LAN variant.
 * The method returns true only when a non-empty id was found and dispatched.
 */
package com.ralvitra.sdk.notify;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：设备上线Handler
 */

public class DeviceOnlineHandler extends ProtocolMessage {
    public static final String TAG = DeviceOnlineHandler.class.getSimpleName();

    @Override
    public boolean handleResponse(JSONObject json) {

        boolean success = false;
        try {
            if (json.has("did")) {
                // This overwrites the inherited token, so the id stays on the handler. Without
                // did, a token set earlier is used.
                token = json.getString("did");
            }
            if (!TextUtils.isEmpty(token)) {
                success = true;
                // ackRequired true gives DEVICE_WAN_ONLINE and false gives DEVICE_LAN_ONLINE.
                RalvitraSDKConstant.DeviceOnOffline onoff = ackRequired
                        ? RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_ONLINE
                        : RalvitraSDKConstant.DeviceOnOffline.DEVICE_LAN_ONLINE;

                Dispatcher.getInstance().dispatch(16, token, onoff);
            }

        } catch (JSONException e) {
            // When did cannot be read, no event is sent and false is returned.
            Log.e(TAG, "设备上线消息异常：" + e.getMessage(), true);
            success = false;
            e.printStackTrace();
        }
        return success;
    }
}
