/*
 * Plain holder whose three strings are set and read independently; nothing validates them, so each
 * stays null until its setter runs, and a later set replaces the earlier value.
 */
package com.ralvitra.sdk.util;

/**
 * What the SDK keeps of a bound device for the LAN: its id, its LAN key (the lanPin of the
 * device list) and the protocol version it answered a search with ("1.0" JSON lines, "2.0"
 * binary).
 */
public class LanDeviceInfo {

	private String mDeviceId;
	private String mKey;
	private String mVersion;

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		mKey = key;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}
}
