/*
 * Posts a raw infrared data string to the dataparse endpoint. The server's JSON reply, minus its
 * code field, goes to the Dispatcher under code 68. The body is the single data field built by
 * HashUtil.buildContent.
 */
package com.ralvitra.sdk.request2;

import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseInfraredData extends BaseRequest {

	private JSONObject response = null;
	
	private String data;
	
	public ParseInfraredData(String data, boolean isSample) {
		method = "POST";
		path = "/infrared/dataparse";
		this.data = data;
		// Non-sample data sets useCache; sample data never does.
		if (!isSample) {
			useCache = true;
		}
	}
	
	private void postResult(boolean success) {
		Result ret = new Result();
		if (success) {
			resultCode = "0";
			ret.setSuccess(0);
		}
		ret.setErrorCode(resultCode);
		// On failure response is still null, so only the Result carries information.
		Dispatcher.getInstance().dispatch(68, ret, response);
	}

	@Override
	public String getUrl() {
		return ApiConfig.baseUrl + path;
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		response.remove("code");
		this.response = response;
		postResult(true);
	}

	@Override
	public String getBody() {
		return HashUtil.buildContent(new String[] {"data"}, 
				new Object[] {data});
	}
	
	@Override
	protected void onFailure() {
		postResult(false);
	}
}
