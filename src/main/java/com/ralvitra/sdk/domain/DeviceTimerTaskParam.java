/*
 * Describes a timer task the app wants to create or change. The four-argument constructor fixes
 * the device id, note and kind, and the caller then sets the aid, value, period, time and enabled
 * flag one by one.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * A timer task to add or modify: at time (and every period for a periodic task) the device's aid
 * is set to value. type 1 is periodic, any other value once, as in the task lists.
 */
public class DeviceTimerTaskParam {

	private String mDeviceId;
	private String mAid;
	private String mValue;
	private String mNote;
	/**
	 * Defaults are a one-off task that operates the device and is enabled, with period and time at
	 * -1 until the caller sets them.
	 */
	private RalvitraSDKConstant.DeviceTimeTaskType mType = RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
	private RalvitraSDKConstant.DeviceTimeTaskActionType mActionType = RalvitraSDKConstant.DeviceTimeTaskActionType.OPT;
	private int mPeriod = -1;
	private int mTime = -1;
	private boolean mEnable = true;

	public DeviceTimerTaskParam() {
	}

	/**
	 * The task name becomes its note; the description has no field of its own on the cloud.
	 */
	public DeviceTimerTaskParam(String did, String tname, String taskDescription, int type) {
		mDeviceId = did;
		mNote = tname;
		// Only an exact match with PERIOD's type code gives PERIOD. If that code is 1, then 1
		// gives PERIOD while 0 or 7 both give ONCE, rather than failing.
		mType = type == RalvitraSDKConstant.DeviceTimeTaskType.PERIOD.getType()
				? RalvitraSDKConstant.DeviceTimeTaskType.PERIOD : RalvitraSDKConstant.DeviceTimeTaskType.ONCE;
	}

	/**
	 * The device id, note, kind and action type have no setters. With the no-argument constructor
	 * the first two therefore stay null, and the action type is always OPT.
	 */
	public String getDeviceId() {
		return mDeviceId;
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

	public RalvitraSDKConstant.DeviceTimeTaskType getType() {
		return mType;
	}

	public RalvitraSDKConstant.DeviceTimeTaskActionType getActionType() {
		return mActionType;
	}

	/**
	 * Negative until set.
	 */
	public int getPeriod() {
		return mPeriod;
	}

	public void setPeriod(int period) {
		mPeriod = period;
	}

	/**
	 * Negative until set.
	 */
	public int getTime() {
		return mTime;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}
}
