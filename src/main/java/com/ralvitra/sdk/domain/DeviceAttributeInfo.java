/*
 * Lists the attributes of one device model, each as a DeviceAid, under the model name.
 */
package com.ralvitra.sdk.domain;

import java.util.List;

/**
 * The attributes (aids) of a device model.
 */
public class DeviceAttributeInfo {

	private String mDeviceModel;
	/**
	 * The list is null until set and is returned as stored.
	 */
	private List<DeviceAid> mAidList;

	public String getDeviceModel() {
		return mDeviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		mDeviceModel = deviceModel;
	}

	public List<DeviceAid> getAidList() {
		return mAidList;
	}

	public void setAidList(List<DeviceAid> aidList) {
		mAidList = aidList;
	}
}
