/*
 * Bundles the arguments of a statistic query: the device, the aid, the algorithm type, the period
 * type and a date string. All fields are set once in the constructor, and there are no setters, so
 * an instance does not change after it is built.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * What statistic to fetch: the device's aid, summed (alg) over the period around date.
 */
public class DeviceAidStatisticDataParam {

	private String mDeviceId;
	private String mAid;
	private RalvitraSDKConstant.DeviceAidStatisticAlgType mAlgType;
	private RalvitraSDKConstant.DeviceAidStatisticPeriodType mPeriodType;
	private String mDate;

	/**
	 * Nothing is checked here, so null or badly formatted values pass through unchanged to
	 * whatever reads the getters.
	 */
	public DeviceAidStatisticDataParam(String deviceId, String aid, RalvitraSDKConstant.DeviceAidStatisticAlgType algType,
			RalvitraSDKConstant.DeviceAidStatisticPeriodType periodType, String date) {
		mDeviceId = deviceId;
		mAid = aid;
		mAlgType = algType;
		mPeriodType = periodType;
		mDate = date;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public String getAid() {
		return mAid;
	}

	public RalvitraSDKConstant.DeviceAidStatisticAlgType getAlgType() {
		return mAlgType;
	}

	public RalvitraSDKConstant.DeviceAidStatisticPeriodType getPeriodType() {
		return mPeriodType;
	}

	public String getDate() {
		return mDate;
	}
}
