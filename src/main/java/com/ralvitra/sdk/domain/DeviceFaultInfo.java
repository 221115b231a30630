/*
 * Holds the fault strings one device reports, under its device id.
 */
package com.ralvitra.sdk.domain;

/**
 * The faults a device reports.
 */
public class DeviceFaultInfo {

	private String mDeviceId;
	private String[] mDeviceFaults;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String[] getDeviceFaults() {
		return mDeviceFaults;
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public void setDeviceFaults(String[] deviceFaults) {
		mDeviceFaults = deviceFaults;
	}
}
