/*
 * Parses a device permission-change notification into a DevicePermissionChangedNotification and
 * dispatches it as event 22 with a Result. The "type" strings bind, unbind, transfer and reset map
 * to NotifyMessageType values. An "upgrade" type is handed entirely to an UpgradeHandler, whose
 * return value is passed back, and event 22 is not sent for it. The offline flag chosen at
 * construction is copied to each notification.
 */
package com.ralvitra.sdk.notify;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.DevicePermissionChangedNotification;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.protocol.session.UpgradeHandler;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：设备权限变更通知消息Handler
 */

public class DevicePermissionHandler extends ProtocolMessage {
    private static final String TAG = DevicePermissionHandler.class.getSimpleName();



    /**
     * 标识是离线还是在线消息,默认是在线消息.
     */
    private boolean offline = false;

    /**
     * 构造方法
     *
     */
    public DevicePermissionHandler() {
    }

    /**
     * 构造方法
     *
     * @param offline true为离线消息，false为在线消息
     */
    public DevicePermissionHandler(boolean offline) {
        this.offline = offline;
    }

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        DevicePermissionChangedNotification devicePermissionChanged = new DevicePermissionChangedNotification();
        // The offline flag is set before parsing, so failed notifications carry it too.
        devicePermissionChanged.setOffline(offline);
        Result result = new Result();
        result.setErrorCode("-1");
        boolean success = false;
        try {

            // did, type and nick are all optional. A notification with none of them still ends as
            // a success.
            if (json.has("did")) {
                devicePermissionChanged.setDeviceId(json.getString("did"));
            }

            if (json.has("type")) {
                // An unrecognised type string leaves type null, and that null is stored on the
                // notification without failing.
                RalvitraSDKConstant.NotifyMessageType type = null;
                String typestr = json.getString("type");
                if ("bind".equals(typestr)) {
                    type = RalvitraSDKConstant.NotifyMessageType.BIND;
                } else if ("unbind".equals(typestr)) {
                    type = RalvitraSDKConstant.NotifyMessageType.UNBIND;
                } else if ("transfer".equals(typestr)) {
                    type = RalvitraSDKConstant.NotifyMessageType.TRANSFER;
                } else if ("reset".equals(typestr)) {
                    type = RalvitraSDKConstant.NotifyMessageType.RESET;
                } else if ("upgrade".equals(typestr)) {
                    UpgradeHandler upgradeHandler = new UpgradeHandler();
                    // This returns early, so the dispatch at the end is skipped for upgrade
                    // messages.
                    return upgradeHandler.handleResponse(json);
                }

                devicePermissionChanged.setType(type);
            }

            if (json.has("nick")) {
                devicePermissionChanged.setNickName(json.getString("nick"));
            }

            // Reaching this line means every present field was read without a JSONException.
            success = true;
            result.setSuccess(0);
            errorCode = "0";
        } catch (JSONException e) {
            Log.e(TAG, "\u0368通知消息异常：" + e.getMessage(), true);
            success = false;
            e.printStackTrace();
        }

        result.setErrorCode(errorCode);
        // Event 22 goes out on both the success and the exception paths. Only the upgrade branch
        // skips it.
        Dispatcher.getInstance().dispatch(22,
                result, devicePermissionChanged);
        return success;
    }

}
