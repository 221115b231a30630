/*
 * Plain holder for a device group, filled field by field through setters.
 */
package com.ralvitra.sdk.domain;

import java.util.List;

/**
 * A device group: id, name and the ids of its devices.
 */
public class Group {

	/**
	 * 0 until set; the device id list stays null until it is set.
	 */
	private int mGroupId;
	private String mName;
	private List<String> mDidList;

	public int getGroupId() {
		return mGroupId;
	}

	public void setGroupId(int groupId) {
		mGroupId = groupId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public List<String> getDidList() {
		return mDidList;
	}

	public void setDidList(List<String> didList) {
		mDidList = didList;
	}
}
