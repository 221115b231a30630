/*
 * Holds the text of a device's network setup guide under the device id; the text is null until
 * set.
 */
package com.ralvitra.sdk.domain;

/**
 * The network setup guide of a device: its text.
 */
public class DeviceGuideInfo {

	private String mDeviceId;
	private String mContent;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}
}
