/*
 * Lists the users of a device with GET /users/ plus the device id. Each element of the response's
 * data array becomes a DeviceUser added to one DeviceUsersInfo, which is dispatched with 21. The
 * list lives in a field, so it keeps users added by any earlier onSuccess on this instance.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.DeviceUsersInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户列表
 * 
 * @ClassName: QueryDeviceUsers
 */
public class QueryDeviceUsers extends BaseRequest {

    private DeviceUsersInfo usersInfo = new DeviceUsersInfo();

    public QueryDeviceUsers(String deviceId) {
        method = "GET";

        path = "/users/" + deviceId;
    }

    private void sendResult(boolean success) {
        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(21, result, usersInfo);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {

        // A missing data key fails with -17. If data is not an array, getJSONArray throws a
        // JSONException out of onSuccess and nothing is dispatched.
        if (response.has("data")) {
            JSONArray jsonArray = response.getJSONArray("data");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    DeviceUsersInfo.DeviceUser user = new DeviceUsersInfo.DeviceUser();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each field is copied only when its key is present, so absent keys leave the
                    // DeviceUser's own defaults instead of making getString throw.
                    if (jsonObject.has("uid")) {
                        user.setUid(jsonObject.getString("uid"));
                    }

                    if (jsonObject.has("telephone")) {
                        user.setTelephone(jsonObject.getString("telephone"));
                    }

                    if (jsonObject.has("nickname")) {
                        user.setNickName(jsonObject.getString("nickname"));
                    }

                    if (jsonObject.has("avatar")) {
                        user.setPhotoUrl(jsonObject.getString("avatar"));
                    }

                    // host defaults to 0 when it is missing or not numeric. Only exactly 1 marks
                    // the host, so 0 and 2 both give false.
                    int host = jsonObject.optInt("host", 0);

                    if (host == 1) {
                        user.setHost(true);
                    } else {
                        user.setHost(false);
                    }

                    usersInfo.getDeviceUserList().add(user);
                }
            } else {
                resultCode = "-17";
                sendResult(false);
                return;
            }
            // An empty data array still counts as success and dispatches an empty list.
            sendResult(true);
            return;
        } else {
            resultCode = "-17";
            sendResult(false);
            return;
        }
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
