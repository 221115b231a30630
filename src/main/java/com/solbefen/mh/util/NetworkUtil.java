/*
 * Answers connectivity questions through ConnectivityManager and WifiManager: whether Wi‑Fi is
 * connected, whether any active network is, what the current Wi‑Fi SSID is, and, for a
 * BaseActivity, whether to warn with a long toast. A null Context gives false. A network counts
 * only when its NetworkInfo exists, is available and is connected.
 */
package com.solbefen.mh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseActivity;

public class NetworkUtil {

    public static boolean isWifiConnected(Context context) {
        boolean netState = false;

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connectivityManager != null;
            NetworkInfo wifiNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Checks the Wi‑Fi network itself, whether or not it is the active one.
            if (wifiNetwork != null && wifiNetwork.isAvailable()) {
                netState = wifiNetwork.isConnected();
            }

        }

        return netState;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean netState = false;

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connectivityManager != null;
            // The active network may be Wi‑Fi, mobile or another type, and is null when there is
            // none.
            NetworkInfo wifiNetwork = connectivityManager.getActiveNetworkInfo();
            if (wifiNetwork != null && wifiNetwork.isAvailable()) {
                netState = wifiNetwork.isConnected();
            }

        }

        return netState;
    }

    public static String getWifiSsid(Context context) {
        // Stays empty when Wi‑Fi is not connected, so callers can receive either "" or null when
        // no usable name exists.
        String ssid = "";

        if (isWifiConnected(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            if (ssid != null) {
                Logger.debug("Current wifi ss_id is " + ssid);
                // The SSID comes wrapped in double quotes, so "\"Home\"" becomes Home; afterwards
                // the literal values 0x and <unknown ssid> are mapped to null.
                ssid = ssid.replaceAll("\"", "");
                if ("0x".equals(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid)) {
                    ssid = null;
                }
            }
        }

        return ssid;
    }

    public static boolean checkNetworkWithToast(BaseActivity activity) {
        boolean netOK = isNetworkConnected(activity);
        if (!netOK) {
            activity.showLongToast(activity.getString(R.string.tip_network_unavailable));
        }
        return netOK;
    }

}
