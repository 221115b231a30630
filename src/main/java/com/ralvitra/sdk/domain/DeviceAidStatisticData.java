/*
 * Holds statistics for one aid of a device: each period key mapped to its value, plus the max, min
 * and total as longs.
 */
package com.ralvitra.sdk.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one aid of a device: the values per period key, and max, min and total.
 */
public class DeviceAidStatisticData {

	private String mDeviceId;
	private String mAid;
	/**
	 * Created together with the object and never replaced, since there is no setter. Callers fill
	 * it through getStatisticData. As a HashMap, it keeps no order of the period keys.
	 */
	private Map<String, String> mStatisticData = new HashMap<String, String>();
	private long mMax;
	/**
	 * The max, min and total default to 0, which cannot be told apart from a real value of 0.
	 */
	private long mMin;
	private long mTotal;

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

	public Map<String, String> getStatisticData() {
		return mStatisticData;
	}

	public long getMax() {
		return mMax;
	}

	public void setMax(long max) {
		mMax = max;
	}

	public long getMin() {
		return mMin;
	}

	public void setMin(long min) {
		mMin = min;
	}

	public long getTotal() {
		return mTotal;
	}

	public void setTotal(long total) {
		mTotal = total;
	}
}
