/*
 * Wraps one static SharedPreferences handle for typed reads and writes across the app. The handle
 * is set through the singleton's setPrefs, and every other static method reads or writes it, so
 * each one would dereference null before then. putValue picks the editor method from the value's
 * runtime type. The device-id, temperature-unit and first-visit helpers are built on the generic
 * getters and putValue.
 */
package com.solbefen.mh.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class PrefsHelper {

    private static SharedPreferences prefs;

    private static PrefsHelper instance = null;

    public static int getInt(String key, int default_value) {
        return prefs.getInt(key, default_value);
    }

    public static long getLong(String key, long default_value) {
        return prefs.getLong(key, default_value);
    }

    /**
     * The instance has no state of its own; it exists only so setPrefs can be called on it.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    public static Boolean getBoolean(String key, Boolean default_value) {
        return prefs.getBoolean(key, default_value);
    }

    public static String getString(String key, String default_value) {
        return prefs.getString(key, default_value);
    }

    /**
     * When the key is missing, a new empty HashSet comes back instead of null.
     */
    public static HashSet<String> getStringSet(String key) {
        return (HashSet) prefs.getStringSet(key, new HashSet<String>());
    }

    /**
     * Does nothing for an empty or null key or a null value. A value of any other type, such as
     * Double, matches no branch, yet apply still runs an empty edit, so nothing is stored. Writes
     * go through apply, which does not wait for the disk.
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(key) && value != null) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
            editor.apply();
        }
    }

    public static void putStringSet2(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    /**
     * Blanks the password (unless it is kept) and device_id to empty strings rather than removing
     * them, and sets main_user_id to -1, the same default the getters use.
     */
    public static void logout(boolean isKeepPassword) {
        SharedPreferences.Editor editor = prefs.edit();
        if (!isKeepPassword) {
            editor.putString("zc_password", "");
        }
        editor.putInt("main_user_id", -1);
        editor.putStringSet("cookies", new HashSet<String>());
        editor.putBoolean("has_init_user", false);
        editor.putString("device_id", "");
        editor.apply();
    }

    public void setPrefs(SharedPreferences prefs) {
        PrefsHelper.prefs = prefs;
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    // Keeps the previous device id before storing the new one
    public static void saveDeviceId(String id) {
        // Example: with no earlier id, pre_device_id becomes "". A null id is skipped by putValue,
        // so device_id keeps its old value even though pre_device_id was already set to it.
        String preDeviceId = PrefsHelper.getString("device_id", "");
        PrefsHelper.putValue("pre_device_id", preDeviceId);
        PrefsHelper.putValue("device_id", id);
    }

    public static String getDeviceId() {
        return PrefsHelper.getString("device_id", "");
    }

    public static boolean isCelsius() {
        // A missing temperature_unit counts as Celsius, because the default 0 matches.
        return PrefsHelper.getInt("temperature_unit", 0) == 0;
    }

    public static boolean isUserFirstInMain() {
        // Both keys default to -1, so this returns true when neither is stored. After logout it
        // returns false unless user_first_in_main is also -1.
        return PrefsHelper.getInt("user_first_in_main", -1) == PrefsHelper.getInt("main_user_id", -1);
    }

    public static void saveUserFirstInMain() {
        // Copies the current main_user_id, so isUserFirstInMain returns true until that id
        // changes.
        PrefsHelper.putValue("user_first_in_main", PrefsHelper.getInt("main_user_id", -1));
    }
}
