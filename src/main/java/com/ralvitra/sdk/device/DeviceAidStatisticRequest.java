/*
 * Fetches statistics for one device attribute with a GET whose path carries device id, aid,
 * algorithm type, period type and date. The constructor rejects a null parameter object and seeds
 * the result with device id and aid. onSuccess fills the data map and max, min and total, and
 * every outcome dispatches event 55 with the same statistic object.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.DeviceAidStatisticData;
import com.ralvitra.sdk.domain.DeviceAidStatisticDataParam;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @title 获取设备属性统计数据
 */
public class DeviceAidStatisticRequest extends BaseRequest {

	protected final static String TAG = DeviceAidStatisticRequest.class.getSimpleName();
	
	private DeviceAidStatisticDataParam params = null;
	private DeviceAidStatisticData statisticData = new DeviceAidStatisticData();

	public DeviceAidStatisticRequest(DeviceAidStatisticDataParam params) {
		// A null parameter dispatches a failure from inside the constructor and leaves params
		// null, so getUrl returns null.
		if (params == null) {
			Log.e(TAG, "param为null.");
			this.resultCode = "-9";
			sendResult(false);
			return;
		}
		
		method = "GET";
		statisticData.setDeviceId(params.getDeviceId());
		statisticData.setAid(params.getAid());
		this.params = params;
	}

	private void sendResult(boolean isSuccess) {
		Result cResult = new Result();
		if (isSuccess) {
			resultCode = "0";
			cResult.setSuccess(0);
		}
		cResult.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(55, cResult, statisticData);
	}
	
	@Override
	public String getUrl() {
		if (params == null) {
			return null;
		}
		// For example device D1 and aid 11 give baseUrl/statistic/D1/11/ followed by the two type
		// values and the date, each separated by a slash.
		return ApiConfig.baseUrl
						+ "/statistic/"
						+ params.getDeviceId()
						+ "/"
						+ params.getAid()
						+ "/"
						+ params.getAlgType().getType()
						+ "/"
						+ params.getPeriodType().getType()
						+ "/"
						+ params.getDate();
	}
	
	@Override
	protected void onSuccess(JSONObject obj) {
		try {
			if (obj.has("data")) {
				JSONArray dataArrayObj = obj.getJSONArray("data");
				// Each array element is an object whose keys and values are all merged into one
				// map; a key repeated in a later element overwrites the earlier value.
				for (int i = 0; i < dataArrayObj.length(); i++) {
					JSONObject singleDataObj = dataArrayObj.getJSONObject(i);
					Iterator<String> keys = singleDataObj.keys();
					while (keys.hasNext()) {
						String key = (String)keys.next();
						String value = singleDataObj.getString(key);
						statisticData.getStatisticData().put(key, value);
					}
				}
			}
			
			// Missing max, min or total become 0, so a reply with no figures still reports
			// success.
			statisticData.setMax(obj.optLong("max", 0));
			statisticData.setMin(obj.optLong("min", 0));
			statisticData.setTotal(obj.optLong("total", 0));
		} catch (JSONException e) {
			Log.e(TAG, "获取设备属性统计数据异常："+e.getMessage(), true);
			e.printStackTrace();
			sendResult(false);
			return;
		}
		sendResult(true);
	}
	
	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
