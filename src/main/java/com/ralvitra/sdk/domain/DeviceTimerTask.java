/*
 * Holds one timer task read from the cloud as plain settable fields: the task and device ids, the
 * aid and the value it sets, a note, two flags, the schedule and two enum kinds from
 * RalvitraSDKConstant.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * A timer task of a device as the cloud returns it.
 */
public class DeviceTimerTask {

	private String mTaskId;
	private String mDeviceId;
	private String mAid;
	private String mValue;
	private String mNote;
	/**
	 * Both flags are false until set.
	 */
	private boolean mEnable;
	private boolean mExpired;
	/**
	 * Integer rather than int, so a task without a period can keep null here instead of a number.
	 */
	private Integer mPeriod;
	/**
	 * Plain int, so an unset time reads as 0, unlike DeviceTimerTaskParam where it starts at -1.
	 */
	private int mTime;
	/**
	 * Null until set; no default is chosen here.
	 */
	private RalvitraSDKConstant.DeviceTimeTaskActionType mActionType;
	private RalvitraSDKConstant.DeviceTimeTaskType mType;

	public String getTaskId() {
		return mTaskId;
	}

	public void setTaskId(String taskId) {
		mTaskId = taskId;
	}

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

	public String getNote() {
		return mNote;
	}

	public void setNote(String note) {
		mNote = note;
	}

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	public boolean isExpired() {
		return mExpired;
	}

	public void setExpired(boolean expired) {
		mExpired = expired;
	}

	public Integer getPeriod() {
		return mPeriod;
	}

	public void setPeriod(Integer period) {
		mPeriod = period;
	}

	public int getTime() {
		return mTime;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public RalvitraSDKConstant.DeviceTimeTaskActionType getActionType() {
		return mActionType;
	}

	public void setActionType(RalvitraSDKConstant.DeviceTimeTaskActionType actionType) {
		mActionType = actionType;
	}

	public RalvitraSDKConstant.DeviceTimeTaskType getType() {
		return mType;
	}

	public void setType(RalvitraSDKConstant.DeviceTimeTaskType type) {
		mType = type;
	}
}
