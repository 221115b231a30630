/*
 * Holds what an added timer task reports: the device, the aid, the value and the new task id. All
 * four are strings, null until set, and the setters store them without any check.
 */
package com.ralvitra.sdk.domain;

/**
 * What an added timer task reports: its device, aid, value and the new task id.
 */
public class AddDeviceTimerTaskResult {

	private String mDeviceId;
	private String mAid;
	private String mValue;
	private String mTaskId;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getAid() {
		return mAid;
	}

	public void setAid(String aid) {
		mAid = aid;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public String getTaskId() {
		return mTaskId;
	}

	public void setTaskId(String taskId) {
		mTaskId = taskId;
	}
}
