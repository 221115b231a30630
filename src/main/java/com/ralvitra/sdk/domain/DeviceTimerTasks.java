/*
 * Wraps a device's timer task list, kept as the very list passed to the setter and null until
 * then.
 */
package com.ralvitra.sdk.domain;

import java.util.List;

/**
 * The timer tasks of a device.
 */
public class DeviceTimerTasks {

	private List<DeviceTimerTask> mDeviceTimerTaskList;

	public List<DeviceTimerTask> getDeviceTimerTaskList() {
		return mDeviceTimerTaskList;
	}

	public void setDeviceTimerTaskList(List<DeviceTimerTask> deviceTimerTaskList) {
		mDeviceTimerTaskList = deviceTimerTaskList;
	}
}
