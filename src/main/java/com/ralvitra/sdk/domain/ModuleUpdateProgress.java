/*
 * Carries one firmware upgrade progress report. UpgradeHandler fills it from an upgrade
 * notification and dispatches it as event 42.
 */
package com.ralvitra.sdk.domain;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;

/**
 * Progress of a firmware upgrade a device reports: its stage, percentage and the version being
 * installed (null when not reported).
 */
public class ModuleUpdateProgress {

	private String mDeviceId;
	/**
	 * Null until set; UpgradeHandler takes it from DeviceStatus.getOtaStatus.
	 */
	private RalvitraSDKConstant.ModuleUpdateStatus mCurrentStatus;
	/**
	 * Plain int, so 0 until set; UpgradeHandler copies it from DeviceStatus.getOtaProgress.
	 */
	private int mCurrentProgress;
	private String mVersion;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public RalvitraSDKConstant.ModuleUpdateStatus getCurrentStatus() {
		return mCurrentStatus;
	}

	public void setCurrentStatus(RalvitraSDKConstant.ModuleUpdateStatus currentStatus) {
		mCurrentStatus = currentStatus;
	}

	public int getCurrentProgress() {
		return mCurrentProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		mCurrentProgress = currentProgress;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}
}
