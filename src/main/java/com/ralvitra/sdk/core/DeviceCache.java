/*
 * Holds LAN device records in memory for lookup by id, where each lookup scans the list in order.
 * load() replaces the contents with what DeviceListCache stored. addLanDevice appends without
 * checking for an existing id, so getDevice returns the first record that matches.
 */
package com.ralvitra.sdk.core;

import com.ralvitra.sdk.cache.DeviceListCache;
import com.ralvitra.sdk.util.LanDeviceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's devices as the LAN layer needs them (id, LAN key, protocol version). The device list
 * rebuilds it; load() restores the list DeviceListCache saved last time.
 */
public class DeviceCache {

	private static DeviceCache mInstance = null;

	/**
	 * The copy-on-write list lets the LAN loop iterate while other threads add. getLanDevices
	 * hands out this live list itself, not a copy.
	 */
	private final List<LanDeviceInfo> mLanDevices = new CopyOnWriteArrayList<LanDeviceInfo>();

	private DeviceCache() {
	}

	public static synchronized DeviceCache getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceCache();
		}
		return mInstance;
	}

	public void load() {
		mLanDevices.clear();
		mLanDevices.addAll(DeviceListCache.getInstance().loadLanDevices());
	}

	/**
	 * The device of that id, null when the user has none.
	 */
	public LanDeviceInfo getDevice(String deviceId) {
		if (deviceId == null) {
			return null;
		}
		for (LanDeviceInfo info : mLanDevices) {
			if (deviceId.equals(info.getDeviceId())) {
				return info;
			}
		}
		return null;
	}

	public List<LanDeviceInfo> getLanDevices() {
		return mLanDevices;
	}

	public void addLanDevice(LanDeviceInfo info) {
		mLanDevices.add(info);
	}
}
