/*
 * A singleton lookup from error code strings to English texts. load fills the map and getMessage
 * reads it; both lock the instance, so a lookup never sees a half-built table.
 */
package com.ralvitra.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the error codes results carry: the SDK's own codes (negative) and the cloud's. A code
 * without a text is unknown (getMessage gives null).
 */
public class ErrorMessages {

	private static ErrorMessages mInstance = null;

	private final Map<String, String> mMessages = new HashMap<String, String>();

	private String mVersion;

	private ErrorMessages() {
	}

	public static synchronized ErrorMessages getInstance() {
		if (mInstance == null) {
			mInstance = new ErrorMessages();
		}
		return mInstance;
	}

	/**
	 * Loads the table of the given version once.
	 */
	public synchronized void load(String version) {
		// version must not be null. Repeating the loaded version returns at once, and a new
		// version clears and refills the same entries.
		if (version.equals(mVersion)) {
			return;
		}
		mVersion = version;
		mMessages.clear();
		mMessages.put("0", "Success");
		mMessages.put("-4", "Login timed out");
		mMessages.put("-9", "Invalid arguments");
		mMessages.put("-10", "No new version");
		mMessages.put("-15", "Data could not be parsed");
		mMessages.put("-17", "Malformed data");
		mMessages.put("-18", "Network unavailable");
		mMessages.put("-19", "The device is working and cannot be added");
		mMessages.put("-21", "No LAN key for the device");
		mMessages.put("-22", "Unknown device");
		mMessages.put("-23", "HTTP request failed");
		mMessages.put("-24", "HTTP status not OK");
		mMessages.put("10105", "Wrong password");
		mMessages.put("10151", "The device is already added");
	}

	public synchronized String getMessage(String code) {
		// Before the first load the map is empty, so every code gives null.
		return mMessages.get(code);
	}
}
