/*
 * Pairs a device id with the aid values it reported. DeviceOperateRequest builds one for each
 * reply and dispatches it as event 7.
 */
package com.ralvitra.sdk.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute values a device reports: pushed by the device, or the reply to the app's own command
 * (isRespMsg).
 */
public class ReceivedDeviceMessage {

	private String mDeviceId;
	/**
	 * Starts empty, but the setter swaps in the given list as is.
	 */
	private List<AidStatus> mAidStatusList = new ArrayList<AidStatus>();
	/**
	 * False by default; DeviceOperateRequest sets it to true.
	 */
	private boolean mRespMsg;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public List<AidStatus> getAidStatusList() {
		return mAidStatusList;
	}

	public void setAidStatusList(List<AidStatus> aidStatusList) {
		mAidStatusList = aidStatusList;
	}

	/**
	 * True when this is the reply to a command the app sent, false for a device push.
	 */
	public boolean isRespMsg() {
		return mRespMsg;
	}

	public void setRespMsg(boolean respMsg) {
		mRespMsg = respMsg;
	}
}
