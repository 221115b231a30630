/*
 * Fetches the brand list for an IR device type and reports it as event 61 with an IRBrandInfo. One
 * constructor sets up a GET to /yaokan/brand/{id}/{type}. The other only reports a failure at
 * once, using the code it is given. onSuccess unescapes the "data" string, parses the inner JSON
 * and adds each "rs" entry to the brand list.
 */
package com.ralvitra.sdk.request2;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.IRBrandInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：设备品牌列表Api
 */

public class IRBrandListRequest extends BaseRequest {
    private IRBrandInfo brandInfo = new IRBrandInfo();

    public IRBrandListRequest(String id, RalvitraSDKConstant.IRDeviceType deviceType, boolean useCache) {
        method = "GET";
        // The id from the earlier request and the device type's getType() value form the last two
        // path segments.
        path = "/yaokan/brand/" + id + "/" + deviceType.getType();
        brandInfo.setIRDeviceType(deviceType);
        this.useCache = useCache;
    }

    public IRBrandListRequest(RalvitraSDKConstant.IRDeviceType deviceType, String resultCode) {
        brandInfo.setIRDeviceType(deviceType);
        this.resultCode = resultCode;
        // This constructor only reports. It never sets a path, so the object is not meant to be
        // sent.
        notifyResult(false);
    }

    private void notifyResult(boolean success) {
        Result result = new Result();
        if (success) {
            resultCode = "0";
            result.setSuccess(0);
        }
        result.setErrorCode(resultCode);
        Dispatcher.getInstance().dispatch(61, result, brandInfo);
    }

    @Override
    public String getUrl() {
        // Unlike BaseRequest.getUrl, no /app segment is inserted here.
        return ApiConfig.baseUrl + path;
    }

    @Override
    protected void onSuccess(JSONObject json) throws JSONException {
        // data arrives as an escaped JSON string, so every backslash is removed before parsing.
        // For example, {\"rs\":[]} becomes {"rs":[]}. A missing data field gives "", which makes
        // the JSONObject constructor throw.
        String data = json.optString("data").replaceAll("\\\\", "");
        JSONObject dataJson = new JSONObject(data);
        JSONArray jArray = dataJson.optJSONArray("rs");
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jbrand = jArray.optJSONObject(i);
                if (jbrand != null) {
                    IRBrandInfo.IRBrand brand = new IRBrandInfo.IRBrand();
                    brand.setBid(String.valueOf(jbrand.optInt("bid")));
                    brand.setName(jbrand.optString("name"));
                    // common counts as true only when it equals 1. 0, any other number or an
                    // absent field gives false.
                    boolean isCommon = jbrand.optInt("common", 0) == 1;
                    brand.setIsCommon(isCommon);
                    // Entries that are not objects are skipped. Success is reported even when rs
                    // is empty.
                    brandInfo.getIRBrandList().add(brand);
                }
            }
            notifyResult(true);
        } else {
            // A parsed data object without an rs array is reported as -17.
            resultCode = "-17";
            notifyResult(false);
        }
    }

    @Override
    protected void onFailure() {
        notifyResult(false);
    }
}
