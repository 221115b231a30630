/*
 * Carries the user's device list and group list together. Both lists are null until set and are
 * returned as stored.
 */
package com.ralvitra.sdk.domain;

import java.util.List;

/**
 * The devices and groups of the user.
 */
public class DeviceListInfo {

	private List<Device> mDeviceList;
	private List<Group> mDeviceGroupList;

	public List<Device> getDeviceList() {
		return mDeviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		mDeviceList = deviceList;
	}

	public List<Group> getDeviceGroupList() {
		return mDeviceGroupList;
	}

	public void setDeviceGroupList(List<Group> deviceGroupList) {
		mDeviceGroupList = deviceGroupList;
	}
}
