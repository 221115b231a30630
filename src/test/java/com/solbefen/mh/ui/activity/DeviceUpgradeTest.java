/*
 * Checks the firmware upgrade path. A pad is seeded with a newer latest version in the cloud, and
 * its device-list row must show the new-version badge. Tapping update opens DeviceUpdateActivity,
 * which is polled until it finishes, and the cloud must then report the new version for the pad.
 * Row lookup, text reading and cleanup come from DeviceListTest.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: a pad with newer firmware shows the badge in the device list; Update requests it and follows the progress to done. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpgradeTest {
    private static final String PAD = "ACF0140001";
    private AppHarness h;

    @Test
    public void upgradesFirmware() throws Exception {
        h = new AppHarness();
        AppHarness.cloud.addPad(PAD, "ACF014000100", "Pad", "mh", "lan-key", "mh1001");
        // Any version the app compares as newer than the pad's current one should make the badge
        // appear.
        AppHarness.cloud.setLatestVersion(PAD, "2.0.0");
        h.login();
        h.clickId(R.id.civ_device_list);
        h.settle();
        // The app adds a "V" prefix to the version before putting it in the badge string.
        assertEquals(h.app.getString(R.string.text_device_new_version, "V2.0.0"),
                DeviceListTest.text(DeviceListTest.row(h, PAD), R.id.tv_updating_text));
        DeviceListTest.row(h, PAD).findViewById(R.id.tv_updating).performClick();
        h.settle();
        DeviceUpdateActivity screen = (DeviceUpdateActivity) h.current;
        // A wall-clock limit of 20000 ms keeps a stalled upgrade from hanging the run. In that
        // case the screen is still open and the assertTrue below fails. Each settle lets the
        // progress advance.
        for (long end = System.currentTimeMillis() + 20000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
            h.settle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("2.0.0", AppHarness.cloud.version(PAD));
    }

    @After
    public void unbind() {
        DeviceListTest.unbind(h, PAD);
    }
}
