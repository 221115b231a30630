/*
 * Holds the picture address of a device's network setup guide under the device id; the address is
 * null until set.
 */
package com.ralvitra.sdk.domain;

/**
 * The picture of a device's network setup guide: its address.
 */
public class DeviceGuidePicture {

	private String mDeviceId;
	private String mUrl;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}
