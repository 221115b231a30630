/*
 * Carries a device id, its share code string and a Bitmap of that code. Each is filled through its
 * own setter, nothing ties the three together, and every field stays null until it is set.
 */
package com.ralvitra.sdk.domain;

import android.graphics.Bitmap;

/**
 * The share code of a device and its QR code image.
 */
public class DeviceShareCode {

	private String mDeviceId;
	private String mDeviceShareCode;
	private Bitmap mDeviceShareCodeBitmap;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getDeviceShareCode() {
		return mDeviceShareCode;
	}

	public void setDeviceShareCode(String deviceShareCode) {
		mDeviceShareCode = deviceShareCode;
	}

	public Bitmap getDeviceShareCodeBitmap() {
		return mDeviceShareCodeBitmap;
	}

	public void setDeviceShareCodeBitmap(Bitmap deviceShareCodeBitmap) {
		mDeviceShareCodeBitmap = deviceShareCodeBitmap;
	}
}
