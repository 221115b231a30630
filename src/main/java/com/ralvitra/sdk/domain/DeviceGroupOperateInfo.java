/*
 * Records one device group operation, which DeviceGroupRequest reports to listeners: the type of
 * operation, the group id and the name.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * What a device group operation did: the operation, the group id and name.
 */
public class DeviceGroupOperateInfo {

	private RalvitraSDKConstant.DeviceGroupOptType mType;
	/**
	 * Stays 0 until set. For an add, DeviceGroupRequest sets it only from the reply's "id".
	 */
	private int mGroupId;
	/**
	 * Set only for add and rename, so it is null for delete and for a device update.
	 */
	private String mName;

	public RalvitraSDKConstant.DeviceGroupOptType getType() {
		return mType;
	}

	public void setType(RalvitraSDKConstant.DeviceGroupOptType type) {
		mType = type;
	}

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
}
