/*
 * Parses an alarm notification into an AlarmMsgInfo and hands it to the Dispatcher as event 48,
 * together with a Result that carries errorCode. The device id comes from the inherited token, not
 * from the JSON. The offline flag chosen at construction is copied onto each message.
 * handleResponse returns the inverse of its success flag.
 */
package com.ralvitra.sdk.notify;

import com.ralvitra.sdk.domain.AlarmMsgInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmMessageHandler extends ProtocolMessage {
    private static final String TAG = AlarmMessageHandler.class.getSimpleName();


    /**
     * 标识是离线还是在线消息,默认是在线消息.
     */
    private boolean offline = false;

    /**
     * 构造方法
     *
     */
    public AlarmMessageHandler() {
    }

    /**
     * 构造方法
     *
     * @param offline true为离线消息，false为在线消息
     */
    public AlarmMessageHandler(boolean offline) {
        this.offline = offline;
    }

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        boolean success = true;
        Result result = new Result();
        if (json == null) {
            errorCode = "-17";
            success = false;
            Log.e(TAG, "Alarm消息返回的Json数据为空.");
        }
        AlarmMsgInfo alarmMsg = new AlarmMsgInfo();
        try {
            // success is tested first, so a null json short-circuits here and never reaches
            // json.has.
            if (success && (!json.has("aid") || (!json.has("msg")))) {
                errorCode = "-17";
                success = false;

            }
            // The device id is set before the success branch, so even a rejected message reaches
            // listeners with its device id.
            alarmMsg.setDeviceId(token);
            if (success) {

                // 解析aid
                JSONArray aidArray = json.getJSONArray("aid");
                if (aidArray.length() != 3) {
                    errorCode = "-17";
                    success = false;

                }

                // 解析msg
                alarmMsg.setContent(json.getString("msg"));
                // 解析等级
                if ("6".equals(String.valueOf(aidArray.getInt(2)))) {
                    alarmMsg.setLevel("6");
                } else {
                    alarmMsg.setLevel("5");
                }

                // 标识离线消息还是在线消息
                alarmMsg.setOffline(offline);
                // 解析ts
                if (json.has("ts")) {
                    String ts = json.getString("ts");
                    alarmMsg.setRecvTime(ts);
                } else {
                    // Without a ts field the receive time is the current Unix time in seconds. For
                    // example, 1700000000123 ms becomes "1700000000".
                    alarmMsg.setRecvTime(String.valueOf(System.currentTimeMillis() / 1000));
                }

                errorCode = "0";
                result.setSuccess(0);

            }
        } catch (Exception e) {
            // Any exception during parsing sets -15 here. The dispatch below still runs with
            // whatever the message holds so far.
            errorCode = "-15";
        }

        result.setErrorCode(errorCode);
        // The dispatch sits outside the try, so listeners get event 48 on the null-json path too.
        Dispatcher.getInstance().dispatch(48, result, alarmMsg);
        // 仅在数据缺失或格式不符时返回true
        return !success;
    }
}
