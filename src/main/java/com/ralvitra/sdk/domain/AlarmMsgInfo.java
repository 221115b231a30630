/*
 * Carries one alarm pushed by a device: the device id, the text, the level and the receive time,
 * all as strings. It also records whether the alarm arrived while offline.
 */
package com.ralvitra.sdk.domain;

/**
 * An alarm pushed by a device.
 */
public class AlarmMsgInfo {

	private String mDeviceId;
	private String mContent;
	private String mLevel;
	private String mRecvTime;
	/**
	 * Defaults to false until setOffline is called.
	 */
	private boolean mOffline;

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

	public String getLevel() {
		return mLevel;
	}

	public void setLevel(String level) {
		mLevel = level;
	}

	public String getRecvTime() {
		return mRecvTime;
	}

	public void setRecvTime(String recvTime) {
		mRecvTime = recvTime;
	}

	public boolean isOffline() {
		return mOffline;
	}

	public void setOffline(boolean offline) {
		mOffline = offline;
	}
}
