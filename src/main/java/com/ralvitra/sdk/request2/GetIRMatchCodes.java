/*
 * Downloads one page of infrared remote codes for a brand id and device type and gathers them into
 * an IRMatchCodeInfo, which is dispatched under code 62. The main constructor builds the path and
 * keeps zip type and version as fallbacks for entries that omit them. The second constructor skips
 * the request and posts the given error at once.
 */
package com.ralvitra.sdk.request2;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.IRMatchCodeInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIRMatchCodes extends BaseRequest {

	private IRMatchCodeInfo matchInfo = new IRMatchCodeInfo();

	private int zipType;
	
	private int version;
	
	public GetIRMatchCodes(RalvitraSDKConstant.IRDeviceType type, String bid, 
			RalvitraSDKConstant.IRLibVersion version, RalvitraSDKConstant.IRLibZipType zipType, String page) {
		method = "GET";
		// Example: bid "12", type value 2, version 1, zip 1 and page "0" give
		// /yaokan/remote/12/2/1/1/0.
		path = "/yaokan/remote/" + bid + "/" + type.getType() + "/" + version.getVersion() + "/" + zipType.getZipType() + "/" + page;
		matchInfo.setBid(bid);
		this.zipType = zipType.getZipType();
		this.version = version.getVersion();
	}
	
	/**
	 * Reports the given error code at once, without a request.
	 */
	public GetIRMatchCodes(String bid, String error) {
		matchInfo.setBid(bid);
		resultCode = error;
		postResult(false);
	}

	private void postResult(boolean success) {
		Result ret = new Result();
		if (success) {
			resultCode = "0";
			ret.setSuccess(0);
		}
		ret.setErrorCode(resultCode);
		Dispatcher.getInstance().dispatch(62, ret, matchInfo);
	}
	
	@Override
	public String getUrl() {
		return ApiConfig.baseUrl + path;
	}

	@Override
	protected void onSuccess(JSONObject response) throws JSONException {
		// data arrives as an escaped JSON string, so its backslashes are stripped before parsing.
		// An absent data yields an empty string, which, like any unparsable text, throws
		// JSONException out of onSuccess.
		String data = response.optString("data");
		data = data.replaceAll("\\\\", "");
		JSONObject dataJson = new JSONObject(data);
		JSONArray irCodeJsonArr = dataJson.optJSONArray("rs");
		if (irCodeJsonArr != null) {
			JSONObject irCodeJson = null;
			// Entries that are not objects or lack rc_command are skipped. Each kept entry becomes
			// a JSON of zip, version and rc_command. zip and v fall back to the constructor
			// values: with v absent and version 1, the entry gets version 1.
			for (int i = 0; i < irCodeJsonArr.length(); i++) {
				irCodeJson = irCodeJsonArr.optJSONObject(i);
				if (irCodeJson != null) {
					JSONObject rcCommand = irCodeJson.optJSONObject("rc_command");
					if (rcCommand != null) {
						try {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("zip", irCodeJson.optInt("zip", zipType));
							jsonObj.put("version", irCodeJson.optInt("v", version));
							jsonObj.put("rc_command", rcCommand);
							IRMatchCodeInfo.IRMatchCode matchinfo = new IRMatchCodeInfo.IRMatchCode();
							matchinfo.setMatchJsonObj(jsonObj);
							matchinfo.setRid(irCodeJson.optString("rid"));
							matchInfo.getIRMatchCodeList().add(matchinfo);
						} catch (JSONException e) {
							// Codes added before the error stay in matchInfo and are dispatched
							// with -15.
							resultCode = "-15";
							postResult(false);
							return;
						}
					}
				}
			}
			postResult(true);
		} else {
			// A missing rs array posts -17; an empty one succeeds with no codes.
			resultCode = "-17";
			postResult(false);
		}
	}
	
	@Override
	protected void onFailure() {
		postResult(false);
	}
}
