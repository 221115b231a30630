/*
 * Describes one attribute (aid) of a device model: its numeric id, name and type, the allowed
 * value range, whether it is read-only, and the names of its values.
 */
package com.ralvitra.sdk.domain;

import java.util.TreeMap;

/**
 * One attribute (aid) of a device model: name, type, range, access and value names.
 */
public class DeviceAid {

	private int mAid;
	private String mAidName;
	private int mAidType;
	/**
	 * The maximum and minimum are longs and default to 0. Nothing here checks that the minimum is
	 * not above the maximum.
	 */
	private long mAidValueMax;
	private long mAidValueMin;
	private boolean mReadOnly;
	/**
	 * A TreeMap keeps its keys in string order, so the key "10" sorts before "2". The map is null
	 * until set, and the getter returns the map itself rather than a copy.
	 */
	private TreeMap<String, String> mAidValueMap;

	public int getAid() {
		return mAid;
	}

	public void setAid(int aid) {
		mAid = aid;
	}

	public String getAidName() {
		return mAidName;
	}

	public void setAidName(String aidName) {
		mAidName = aidName;
	}

	public int getAidType() {
		return mAidType;
	}

	public void setAidType(int aidType) {
		mAidType = aidType;
	}

	public long getAidValueMax() {
		return mAidValueMax;
	}

	public void setAidValueMax(long aidValueMax) {
		mAidValueMax = aidValueMax;
	}

	public long getAidValueMin() {
		return mAidValueMin;
	}

	public void setAidValueMin(long aidValueMin) {
		mAidValueMin = aidValueMin;
	}

	public boolean isReadOnly() {
		return mReadOnly;
	}

	public void setReadOnly(boolean readOnly) {
		mReadOnly = readOnly;
	}

	public TreeMap<String, String> getAidValueMap() {
		return mAidValueMap;
	}

	public void setAidValueMap(TreeMap<String, String> aidValueMap) {
		mAidValueMap = aidValueMap;
	}
}
