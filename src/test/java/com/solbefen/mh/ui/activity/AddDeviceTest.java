/*
 * Follows the add-device path from the device list for a pad the cloud already holds, after a
 * login. With Wi-Fi reported as disconnected, the tutorial's next step must open
 * NotInWiFiActivity. Once Wi-Fi is restored with SSID Home, retry returns to the tutorial. The
 * password step must show the network name without quotes. Submitting the password must end on
 * DeviceInfoActivity, with the pad's host recorded as mh1001 and aid 122 holding the default time
 * zone ID. The field h is kept so the @After step can unbind the pad.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Job 12: adding a pad from the device list: the tutorial sends a phone off Wi-Fi to the "not on Wi-Fi" screen; on Wi-Fi
 * the password goes to the SDK's addDevice (provisioning, LAN search, bind), then success and the new pad's info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private static final String PAD = "ACF0120001";
    private AppHarness h;

    @Test
    public void addsPadInSetupMode() throws Exception {
        h = new AppHarness();
        AppHarness.cloud.addPad(PAD, "ACF012000100", "Pad", "mh", "lan-key"); // waiting in setup mode
        h.login();
        h.clickId(R.id.civ_device_list);
        RecyclerView list = h.current.findViewById(R.id.rv_device_list);
        // The entry is the last child of the list, and its swipeMenu view gets a raw touch pair at
        // x = 1 instead of performClick.
        DeviceInfoTest.tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.swipeMenu), 1); // "add device"
        h.settle();
        ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A DISCONNECTED state with available set to true describes Wi-Fi that is present but not
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        h.clickId(R.id.tv_next);
        assertEquals(NotInWiFiActivity.class, h.current.getClass());

        h.wifi();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports SSIDs wrapped in double quotes; the name check below expects them
        // stripped to Home.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf((WifiManager) h.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        h.clickId(R.id.tv_retry);
        assertEquals(DeviceTutorialActivity.class, h.current.getClass());
        h.clickId(R.id.tv_next);
        assertEquals("Home", DeviceListTest.text(h.current.getWindow().getDecorView(), R.id.tv_wifi_name));
        h.type(R.id.et_wifi_password, "secret");
        h.clickId(R.id.tv_next);
        h.await(DeviceInfoActivity.class);
        assertEquals(DeviceInfoActivity.class, h.current.getClass());
        assertEquals("mh1001", AppHarness.cloud.host(PAD));
        assertEquals(TimeZone.getDefault().getID(), AppHarness.cloud.aids(PAD).get("122"));
    }

    @After
    public void unbind() {
        // Runs even when the test fails, so the pad is unbound from the cloud that all tests share
        // through AppHarness.
        DeviceListTest.unbind(h, PAD);
    }
}
