/*
 * Plain holder of the device id, user id and unbind kind reported after an unbind. Every field is
 * null until its setter is called.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * What an unbind reports: the device, the user and the kind of unbind.
 */
public class UnbindDeviceResult {

	private String mDeviceId;
	private String mUid;
	private RalvitraSDKConstant.UnbindType mUnbindType;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public RalvitraSDKConstant.UnbindType getUnbindType() {
		return mUnbindType;
	}

	public void setUnbindType(RalvitraSDKConstant.UnbindType unbindType) {
		mUnbindType = unbindType;
	}
}
