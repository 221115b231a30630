/*
 * Sends a device ordering as a POST to /device/sort. The body is a JSON object built from the
 * given map, each key mapped to its integer value. Completion is dispatched with 41 and only the
 * Result. A null map sends an empty object.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对设备进行排序
 */
public class SortDevices extends BaseRequest{
    private JSONObject sortJson =  new JSONObject();

    public SortDevices(Map<String,Integer> sort){
        if(sort != null){
            Iterator<Entry<String, Integer>> entries = sort.entrySet().iterator();

            while(entries.hasNext()){
                Entry<String, Integer> sortEntry = entries.next();
                try{
                    // A JSONException for one entry is logged and that entry is skipped, while the
                    // remaining entries are still added.
                    sortJson.put(sortEntry.getKey(), sortEntry.getValue());

                }catch (JSONException e){
                    Log.e(TAG, "初始化异常：" + e.getMessage(), true);
                    e.printStackTrace();
                }
            }
        }

        method = "POST";
        path = "/device/sort";
    }

    private void sendResult(boolean success){
        Result result = new Result();

        if (success){
            resultCode = "0";
            result.setSuccess(0);
        }

        result.setErrorCode(resultCode);

        Dispatcher.getInstance().dispatch(41, result);
    }

    @Override
    protected void onSuccess(JSONObject response) throws JSONException {
        sendResult(true);
    }

    @Override
    public String getBody() {
        // The body is the text form of sortJson; a map holding a→1 gives {"a":1}.
        return sortJson.toString();
    }

    @Override
    protected void onFailure() {
        sendResult(false);
    }
}
