/*
 * Loads the saved private data of one device with a GET on /device/data/<deviceId> and dispatches
 * event 67 with a DevicePrivateData that already holds the device id.
 */
package com.ralvitra.sdk.device;

import com.ralvitra.sdk.domain.DevicePrivateData;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONObject;

public class DevicePrivateDataRequest extends BaseRequest {

	protected final static String TAG = DevicePrivateDataRequest.class.getSimpleName();
	
	private DevicePrivateData privateData = new DevicePrivateData();
	
	public DevicePrivateDataRequest(String deviceId) {
		method = "GET";
		privateData.setDeviceId(deviceId);
    }

	private void sendResult(boolean isSuccess) {
		Result cResult = new Result();
		if (isSuccess) {
			resultCode = "0";
			cResult.setSuccess(0);
		}
		
		cResult.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(67, cResult, privateData);
	}

	@Override
	public String getUrl() {
		return ApiConfig.baseUrl + "/device/data/" + privateData.getDeviceId();
	}
	
	@Override
	protected void onSuccess(JSONObject objVal) {
		// A null body fails with -17.
		if (objVal == null) {
			resultCode = "-17";
			sendResult(false);
			return;
		}
		
		// A missing or non-object data value still reports success with update time and saved data
		// unset; inside data, an absent createTime or extPropVal becomes an empty string.
		JSONObject obj = objVal.optJSONObject("data");
		if (obj != null) {
			privateData.setUpdateTime(obj.optString("createTime"));
			privateData.setSavedData(obj.optString("extPropVal"));
		}
		sendResult(true);
	}
	
	@Override
	protected void onFailure() {
		sendResult(false);
	}
}
