/*
 * Collects one ModuleVersionInfo per device in a list that starts empty, has no setter and is
 * filled through the getter.
 */
package com.ralvitra.sdk.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware versions of all the user's devices.
 */
public class DevicesModuleVersionInfo {

	private List<ModuleVersionInfo> mDevicesModuleVersionList = new ArrayList<ModuleVersionInfo>();

	public List<ModuleVersionInfo> getDevicesModuleVersionList() {
		return mDevicesModuleVersionList;
	}
}
