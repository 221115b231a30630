/*
 * Reports a change of the user's rights on a device: the device id, a nickname, the kind of change
 * and whether it arrived while offline.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * A change of the user's rights on a device (bind, unbind, transfer, reset).
 */
public class DevicePermissionChangedNotification {

	private boolean mOffline;
	private String mDeviceId;
	private String mNickName;
	/**
	 * The kind of change is the NotifyMessageType enum, and it stays null until set.
	 */
	private RalvitraSDKConstant.NotifyMessageType mType;

	public boolean isOffline() {
		return mOffline;
	}

	public void setOffline(boolean offline) {
		mOffline = offline;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public RalvitraSDKConstant.NotifyMessageType getType() {
		return mType;
	}

	public void setType(RalvitraSDKConstant.NotifyMessageType type) {
		mType = type;
	}
}
