/*
 * Pairs one device attribute id with its value; both are strings, null until set, and stored
 * unchecked.
 */
package com.ralvitra.sdk.domain;

/**
 * One attribute (aid) of a device and its value, both as strings.
 */
public class AidStatus {

	private String mAid;
	private String mValue;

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
}
