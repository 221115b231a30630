/*
 * Reads the attribute description of a device model with a GET on /device/desc/<model> and turns
 * the data array into a list of DeviceAid entries. Each field of an entry is copied only when
 * present, and readOnly is mapped from 0 or 1. The vs object becomes a sorted map of value codes
 * to labels. Every outcome dispatches event 6 with the same attribute info, which already carries
 * the model from the constructor.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.DeviceAid;
import com.ralvitra.sdk.domain.DeviceAttributeInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @title 查询设备属性
 * @describe 获取某一型号设备的属性描述
 */
public class DeviceAttributeRequest extends BaseRequest {
	private DeviceAttributeInfo attributeInfo = new DeviceAttributeInfo();

	public DeviceAttributeRequest(String devModel) {
		this.method = "GET";
		this.path = "/device/desc/" + devModel;
		attributeInfo.setDeviceModel(devModel);
	}
	
	private void sendResult(boolean isSuccess) {
		Result cResult = new Result();
		if (isSuccess) {
			this.resultCode = "0";
			cResult.setSuccess(0);
		}

		cResult.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(6,
				cResult, attributeInfo);
	}

	@Override
	protected void onSuccess(JSONObject obj) throws JSONException {
		try {
			// {"data":[{"aid":11,"name":"测试属性","type":2,"max":20,"min":0,"vs":{},
			//	     {"aid":12,"name":"测试属性","type":2,"max":20,"min":0,"vs":{"01":"ON","02":"OFF","03":"NONE"}},
			//		 {"aid":13,"name":"测试属性","type":2,"max":20,"min":0,"vs":{}}],"total":3}		
			if (obj.has("data")) {
				JSONArray deviceAttributesObj = obj.getJSONArray("data");
				List<DeviceAid> aids = new ArrayList<DeviceAid>();
				for (int i = 0; i < deviceAttributesObj.length(); i++) {
					JSONObject deviceAttributeObj = deviceAttributesObj
							.getJSONObject(i);

					DeviceAid deviceAttribute = new DeviceAid();
					if (deviceAttributeObj.has("aid")) {
						deviceAttribute.setAid(deviceAttributeObj.getInt("aid"));
					}
					if (deviceAttributeObj.has("name")) {
						deviceAttribute.setAidName(deviceAttributeObj.getString("name"));
					}
					if (deviceAttributeObj.has("type")) {
						deviceAttribute.setAidType(deviceAttributeObj.getInt("type"));
					}
					if (deviceAttributeObj.has("max")) {
						deviceAttribute.setAidValueMax(deviceAttributeObj.getLong("max"));
					}
					if (deviceAttributeObj.has("min")) {
						deviceAttribute.setAidValueMin(deviceAttributeObj.getLong("min"));
					}
					// Only 0 and 1 are mapped; any other readOnly value, like a missing one,
					// leaves the entry's default.
					if (deviceAttributeObj.has("readOnly")) {
						int isFy = deviceAttributeObj.getInt("readOnly");
						if (isFy == 0) {
							deviceAttribute.setReadOnly(false);
						} else if (isFy == 1) {
							deviceAttribute.setReadOnly(true);
						}
					}	
					if (deviceAttributeObj.has("vs")) {
						// A TreeMap keeps value codes in string order, so keys "03", "01", "02"
						// come out as 01, 02, 03.
						TreeMap<String, String> aidValueMap = new TreeMap<String, String>();
						JSONObject aidValueMapObj = deviceAttributeObj.getJSONObject("vs");
						Iterator<?> keys = aidValueMapObj.keys();
						while (keys.hasNext()) {
							Object keyObj = keys.next();
							// Only pairs whose key and value are both strings are kept; a numeric
							// value such as "01": 1 is dropped.
							String key = keyObj instanceof String ? (String) keyObj:null;
							Object rawValue = aidValueMapObj.get(key);
							String value = rawValue instanceof String ? (String) rawValue:null;
							if (key != null && value != null) {
								aidValueMap.put(key, value);
							}
						}
						// An empty vs object, or one whose pairs were all dropped, leaves the map
						// unset rather than storing an empty one.
						if (!aidValueMap.isEmpty()) {
							deviceAttribute.setAidValueMap(aidValueMap);
						}
					}
					aids.add(deviceAttribute);
				}

				this.attributeInfo.setAidList(aids);
			}
			
			// A reply without data still reports success, with no aid list set.
			sendResult(true);
		} catch (JSONException e) {
			Log.e(TAG, "查询设备属性消息处理异常："+e.getMessage(), true);
			// One malformed entry aborts the whole parse: no list is set and the failure goes out
			// with code -15.
			this.resultCode = "-15";
			e.printStackTrace();
			sendResult(false);
		}
	}

	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
