/*
 * First step of a two-step IR lookup. A GET to /yaokan/request returns an "id", which is used to
 * send a follow-up request for a brand list, match codes or a code library; the constructor used
 * decides which. If the id is missing or the request fails, runRequest builds the follow-up's
 * failure form and passes it this request's resultCode.
 */
package com.ralvitra.sdk.request2;

import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.IRMatchCodeInfo;
import com.ralvitra.sdk.request.BaseRequest;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：红外请求Api，获取请求id后发起对应的品牌列表、匹配码或码库请求
 */

public class IRRequest extends BaseRequest {
    private static enum IRRequestType {
        GET_BRAND_LIST, GET_MATCH_CODE, GET_IR_LIB
    }

    private RalvitraSDKConstant.IRDeviceType deviceType;
    private RalvitraSDKConstant.IRLibVersion libVersion;
    private RalvitraSDKConstant.IRLibZipType zipType;
    private String rid;
    private String brandId;
    /**
     * The default is a brand-list lookup, and the first constructor sets it again explicitly.
     */
    private IRRequestType requestType = IRRequestType.GET_BRAND_LIST;


    public IRRequest(RalvitraSDKConstant.IRDeviceType deviceType, boolean useCache) {
        method = "GET";
        path = "/yaokan/request";
        this.deviceType = deviceType;
        this.requestType = IRRequestType.GET_BRAND_LIST;
        this.useCache = useCache;
    }

    public IRRequest(RalvitraSDKConstant.IRDeviceType deviceType, String resultCode, RalvitraSDKConstant.IRLibVersion
            libVersion,
                     RalvitraSDKConstant.IRLibZipType zipType) {
        method = "GET";
        path = "/yaokan/request";
        this.deviceType = deviceType;
        this.libVersion = libVersion;
        this.zipType = zipType;
        this.requestType = IRRequestType.GET_MATCH_CODE;
        // The argument named resultCode is stored as the brand id, not as a result code.
        brandId = resultCode;
    }

    public IRRequest(IRMatchCodeInfo.IRMatchCode matchCode, RalvitraSDKConstant.IRLibZipType zipType) {
        method = "GET";
        path = "/yaokan/request";
        this.zipType = zipType;
        // A null matchCode leaves rid null, and that null is passed on to IRLibraryRequest.
        if (null != matchCode) {
            rid = matchCode.getRid();
        }
        this.requestType = IRRequestType.GET_IR_LIB;
    }

    /**
     * These objects are built only for their constructors, which report the failure; they are
     * never sent.
     */
    private void runRequest() {
        if (requestType == IRRequestType.GET_BRAND_LIST) {
            new IRBrandListRequest(deviceType, resultCode);
        } else if (requestType == IRRequestType.GET_MATCH_CODE) {
            new GetIRMatchCodes(brandId, resultCode);
        } else if (requestType == IRRequestType.GET_IR_LIB) {
            new IRLibraryRequest(rid, resultCode);
        }
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl + path;
    }

    @Override
    protected void onSuccess(JSONObject json) throws JSONException {
        // The returned id becomes the final path segment of the follow-up request.
        String result = json.optString("id");
        if (!TextUtils.isEmpty(result)) {
            if (requestType == IRRequestType.GET_BRAND_LIST) {
                HttpManager.sendRequest(new IRBrandListRequest(result, deviceType, useCache));
            } else if (requestType == IRRequestType.GET_MATCH_CODE) {
                HttpManager.sendRequest(new GetIRMatchCodes(deviceType, brandId, libVersion, zipType, result));
            } else if (requestType == IRRequestType.GET_IR_LIB) {
                HttpManager.sendRequest(new IRLibraryRequest(rid, zipType, result));
            }
        } else {
            // A response without an id is passed on as -17.
            resultCode = "-17";
            runRequest();
        }
    }

    @Override
    protected void onFailure() {
        // On an HTTP or server-code failure, the resultCode set by BaseRequest is passed on to the
        // follow-up's failure report.
        runRequest();
    }

}
