/*
 * Parses an official-message notice into an OfficialMessageSummary and dispatches it as event 24
 * with a Result. "type" decides whether "param" is stored as a message id (1, the default) or as a
 * URL (2). The dispatch sits in a finally block, so it runs after both a successful parse and a
 * JSON error.
 */
package com.ralvitra.sdk.notify;

import com.ralvitra.sdk.domain.OfficialMessageSummary;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：官方消息Handler
 */

public class OfficialMessageHandler extends ProtocolMessage {
    public static final String TAG = OfficialMessageHandler.class.getSimpleName();

    public OfficialMessageHandler() {
        command = "message";
    }

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        boolean success = false;
        Result result = new Result();
        // errorCode starts at "0" and changes only in the catch.
        errorCode = "0";
        OfficialMessageSummary officialMsg = new OfficialMessageSummary();
        try {
            // When the notice has no type field it is treated as type 1.
            int type = 1;// 1：消息id 2：URL
            if (json.has("type")) {
                type = json.getInt("type");
            }
            officialMsg.setType(type);
            String param = null;
            if (json.has("param")) {
                param = json.getString("param");
            }
            // Any type other than 1 or 2, for example 3, keeps the type but drops param.
            if (1 == type) {
                officialMsg.setMsgId(param);
            } else if (2 == type) {
                officialMsg.setUrl(param);
            }
            if (json.has("title")) {
                officialMsg.setTitle(json.getString("title"));
            }
            success = true;
            result.setSuccess(0);
        } catch (JSONException e) {
            Log.e(TAG, "官方消息异常：" + e.getMessage(), true);
            // A JSON error reports -15. Result.setSuccess is not called, and the method returns
            // false.
            errorCode = "-15";
            success = false;
            e.printStackTrace();
        } finally {

            // Because this is in finally, listeners get event 24 even when parsing threw.
            result.setErrorCode(errorCode);
            Dispatcher.getInstance().dispatch(24, result, officialMsg);
        }
        return success;
    }
}
