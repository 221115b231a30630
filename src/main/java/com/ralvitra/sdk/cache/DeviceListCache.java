/*
 * Persists the LAN device list as one JSON array of {did, key} objects under a single preferences
 * entry and reads it back. updateLanDevices replaces the whole stored array, and loadLanDevices
 * builds new LanDeviceInfo objects from it. Both reach the preferences through the Dispatcher's
 * context, so that context must be set before either is called.
 */
package com.ralvitra.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.LanDeviceInfo;
import com.ralvitra.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user's LAN devices (id and LAN key) in the app's preferences, so the next start knows
 * them before the device list arrives.
 */
public class DeviceListCache {

	private static final String TAG = DeviceListCache.class.getSimpleName();

	private static final String PREFS = "ralvitra_sdk";

	private static final String KEY = "lanDevices";

	private static DeviceListCache mInstance = null;

	private DeviceListCache() {
	}

	public static synchronized DeviceListCache getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceListCache();
		}
		return mInstance;
	}

	private SharedPreferences prefs() {
		return Dispatcher.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Every device is serialised before anything is written, so a JSONException returns early and
	 * leaves the stored list as it was. An empty list stores "[]". apply() writes asynchronously,
	 * so a read right after may still come from the in-memory copy.
	 */
	public void updateLanDevices(List<LanDeviceInfo> devices) {
		JSONArray array = new JSONArray();
		try {
			for (LanDeviceInfo info : devices) {
				JSONObject json = new JSONObject();
				json.put("did", info.getDeviceId());
				json.put("key", info.getKey());
				array.put(json);
			}
		} catch (JSONException e) {
			Log.e(TAG, "updateLanDevices: " + e.getMessage());
			return;
		}
		prefs().edit().putString(KEY, array.toString()).apply();
	}

	/**
	 * The devices saved last, empty when none were.
	 */
	public List<LanDeviceInfo> loadLanDevices() {
		List<LanDeviceInfo> devices = new ArrayList<LanDeviceInfo>();
		try {
			// A missing entry parses as "[]" and gives an empty list. A corrupt entry or element
			// stops parsing and returns the devices read before it. A missing did or key field
			// becomes null on the LanDeviceInfo.
			JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				LanDeviceInfo info = new LanDeviceInfo();
				info.setDeviceId(json.optString("did", null));
				info.setKey(json.optString("key", null));
				devices.add(info);
			}
		} catch (JSONException e) {
			Log.e(TAG, "loadLanDevices: " + e.getMessage());
		}
		return devices;
	}
}
