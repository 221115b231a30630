/*
 * Holds a device id fixed at construction, plus the upgrade kind and newest version that
 * initFromJson reads from a cloud reply.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

import org.json.JSONObject;

/**
 * Firmware version of a device or of its module: the newest version. otaType "1" is the
 * device, "0" the module.
 */
public class ModuleVersionInfo {

	private String mDeviceId;
	private String mNewVersion;
	/**
	 * Stays ERROR when otaType is neither "1" nor "0". A missing otaType reads as "" and so keeps
	 * ERROR. A second initFromJson call with an unknown otaType keeps the earlier kind.
	 */
	private RalvitraSDKConstant.MODULE_UPGRADE_TYPE mType = RalvitraSDKConstant.MODULE_UPGRADE_TYPE.ERROR;

	public ModuleVersionInfo(String deviceId) {
		mDeviceId = deviceId;
	}

	/**
	 * Reads {"otaType","newVer"}. newVer stays null when missing or empty: then there is no
	 * newer version to upgrade to.
	 */
	public void initFromJson(JSONObject json) {
		String otaType = json.optString("otaType");
		if ("1".equals(otaType)) {
			mType = RalvitraSDKConstant.MODULE_UPGRADE_TYPE.DEVICE;
		} else if ("0".equals(otaType)) {
			mType = RalvitraSDKConstant.MODULE_UPGRADE_TYPE.MODULE;
		}
		String newVersion = json.optString("newVer", null);
		mNewVersion = (newVersion == null || newVersion.isEmpty()) ? null : newVersion;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public String getNewVersion() {
		return mNewVersion;
	}

	public RalvitraSDKConstant.MODULE_UPGRADE_TYPE getType() {
		return mType;
	}
}
