/*
 * Loads the timer tasks of one device with a GET on ApiConfig.baseUrl plus /app/timertasks/ and
 * the device id. Each object in the response's data array becomes a DeviceTimerTask added to
 * taskList. sendResult attaches that list to the DeviceTimerTasks holder before dispatching 59, so
 * failures also carry whatever list is present. A null device id is rejected in the constructor
 * with an immediate failure dispatch, and getUrl then returns null.
 */
package com.ralvitra.sdk.device;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.DeviceTimerTask;
import com.ralvitra.sdk.domain.DeviceTimerTasks;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryTimerTasks extends  BaseRequest{

    protected static final String TAG = QueryTimerTasks.class.getSimpleName();
    private String deviceId;

    private DeviceTimerTasks timerTasks = new DeviceTimerTasks();

    private List<DeviceTimerTask> taskList = new ArrayList<DeviceTimerTask>();


    public QueryTimerTasks(String deviceId) {
        super();

        // The -9 failure is dispatched inside the constructor, before method and deviceId are set.
        if (deviceId == null) {
            Log.e(TAG, "deviceId null.");
            resultCode = "-9";
            sendResult(false);
            return;
        }

        method = "GET";

        this.deviceId = deviceId;
    }

    private void sendResult(boolean success) {

        Result result = new Result();

        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        // The same taskList is attached on every dispatch, so it includes tasks added by any
        // earlier onSuccess on this instance.
        timerTasks.setDeviceTimerTaskList(taskList);
        Dispatcher.getInstance().dispatch(59, result, timerTasks);
    }

    @Override
    public String getUrl() {
        return (deviceId == null) ? null: ApiConfig.baseUrl + "/app/timertasks/" + deviceId;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        if (response == null ) {
            resultCode = "-17";
            sendResult(false);
            return;
        }

        // A missing data key fails with -17. If data is present but not an array, optJSONArray
        // returns null, and success is still reported with an empty list.
        if (response.has("data")) {
            JSONArray tasksJson = response.optJSONArray("data");
            if (tasksJson != null) {
                for (int i = 0; i < tasksJson.length(); i++) {
                    JSONObject taskJson = (JSONObject) tasksJson.opt(i);
                    if (taskJson != null) {
                        DeviceTimerTask task = new DeviceTimerTask();

                        // optString never yields null here: a missing key gives the library's
                        // default string, so absent fields are never set to null.
                        task.setTaskId(taskJson.optString("taskId"));
                        task.setDeviceId(taskJson.optString("did"));
                        task.setAid(taskJson.optString("dvid"));
                        task.setValue(taskJson.optString("value"));

                        task.setNote(taskJson.optString("note"));
                        // enable defaults to 1, so a missing or non-numeric value means enabled.
                        // Only 0 disables, and 2, for example, counts as enabled.
                        int enable = taskJson.optInt("enable", 1);
                        if (enable == 0) {
                            task.setEnable(false);
                        } else {
                            task.setEnable(true);
                        }

                        // optBoolean gives false when expired is absent.
                        task.setExpired(taskJson.optBoolean("expired"));

                        // period arrives as text and is parsed only when it is non-empty. "7" sets
                        // 7, while "7d" throws NumberFormatException, which is logged, and
                        // setPeriod is never called.
                        if (!TextUtils.isEmpty(taskJson.optString("period"))) {
                            try {
                                task.setPeriod(Integer.valueOf(taskJson.optString("period")));
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "setPeriod error" + e.getMessage());
                            }
                        }

                        // time defaults to 0 when it is missing or not numeric.
                        task.setTime(taskJson.optInt("time"));
                        // Every parsed task gets the OPT action type, whatever the response says.
                        task.setActionType(RalvitraSDKConstant.DeviceTimeTaskActionType.OPT);
                        // type defaults to 2. A value of 1 maps to PERIOD, while 2 or any other
                        // value keeps ONCE, so 5 gives ONCE.
                        int type = taskJson.optInt("type", 2);
                        RalvitraSDKConstant.DeviceTimeTaskType timeTaskType = RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
                        switch (type) {
                            case 1: {
                                timeTaskType = RalvitraSDKConstant.DeviceTimeTaskType.PERIOD;
                                break;
                            }
                            case 2: {
                                timeTaskType = RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        task.setType(timeTaskType);

                        taskList.add(task);
                    }
                }
            }
            sendResult(true);
        } else {
            resultCode = "-17";
            sendResult(false);
            Log.e(TAG, "no data.");
        }
        return;
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
