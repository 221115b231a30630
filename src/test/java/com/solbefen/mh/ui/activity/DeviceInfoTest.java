/*
 * Takes one pad's info screen through each edit it offers, reaching the screen every time from the
 * main screen's device list. Before the UI is touched, the pad is registered in the cloud with aid
 * 124 set to "1" and bound through the API client, so the list shows it and the left-user block is
 * visible. Small static helpers reuse DeviceListTest's lookups and send raw touch pairs, so every
 * step goes through the views the way a finger would. The field h lets the @After step unbind the
 * pad even after a failure.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiClient;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: a double pad opened from the device list: renamed, a family member put on each side, the sides swapped, one
 * removed, started (time zone and locale written to the pad), then a member chosen again and the pad deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private static final String PAD = "ACF0130001";
    private AppHarness h;

    @Test
    public void managesPadOnItsInfoScreen() throws Exception {
        h = new AppHarness();
        AppHarness.cloud.addPad(PAD, "ACF013000100", "Pad", "mh", "lan-key", "mh1001");
        AppHarness.cloud.setAid(PAD, "124", "1"); // the pad is a double one
        h.login();
        ApiClient.getInstance(false).getApiService().bindDevice(PAD).blockingFirst(); // as the phone that added it did
        open(h);
        assertTrue(h.current.findViewById(R.id.layout_left_user).isShown());

        View name = h.current.findViewById(R.id.ret_device_info);
        // The first tap at x = 1 starts editing the name field.
        tap(name, 1);
        h.type(R.id.ret_device_info, "Kids bed");
        // The second tap at getRight() - 1 aims at the far right end of the field, which must save
        // the name, as the toast check confirms.
        tap(name, name.getRight() - 1);
        h.settle();
        assertEquals(h.app.getString(R.string.text_remark_device_success), ShadowToast.getTextOfLatestToast());

        pick(h, R.id.civ_left_user, "Demo");
        pick(h, R.id.civ_right_user, "Mia");
        assertEquals("Demo", text(h, R.id.tv_left_user_name));
        assertEquals("Mia", text(h, R.id.tv_right_user_name));
        // Swapping moves Mia to the left, and the pad is written too, seen as aid 138 becoming
        // "1".
        h.clickId(R.id.layout_switch_user);
        assertEquals("Mia", text(h, R.id.tv_left_user_name));
        assertEquals("1", AppHarness.cloud.aids(PAD).get("138"));
        // Removing the right member clears its name to the empty string.
        h.clickId(R.id.aiv_remove_right_user);
        assertEquals("", text(h, R.id.tv_right_user_name));

        h.clickId(R.id.tv_start);
        // Start returns to Main, after which aid 122 must hold the default time zone ID.
        h.await(MainActivity.class);
        assertEquals(TimeZone.getDefault().getID(), AppHarness.cloud.aids(PAD).get("122"));
        // Reopening from the list shows that the new name and the left member were stored, not
        // only shown.
        open(h);
        assertEquals("Kids bed", text(h, R.id.ret_device_info));
        assertEquals("Mia", text(h, R.id.tv_left_user_name));
        pick(h, R.id.civ_right_user, "Demo"); // back from the picker, the screen still hears the SDK
        h.clickId(R.id.aiv_activity_right);
        h.clickInDialog("Delete");
        // A null host means the cloud no longer lists the pad; this is checked before waiting for
        // the screen to change.
        assertNull(AppHarness.cloud.host(PAD));
        h.await(DeviceManageActivity.class); // closed once device/unbind reached the app API
        assertTrue(h.current instanceof DeviceManageActivity);
    }

    @After
    public void unbind() {
        DeviceListTest.unbind(h, PAD);
    }

    /** From Main's device list, taps PAD's row. */
    private static void open(AppHarness h) {
        h.clickId(R.id.civ_device_list);
        View row = DeviceListTest.row(h, PAD).findViewById(R.id.swipeMenu);
        tap(row, 1);
        h.await(DeviceInfoActivity.class);
    }

    /** Opens the user picker of a side and picks the member, confirming when the member lies on another pad. */
    private static void pick(AppHarness h, int side, String nick) {
        h.clickId(side);
        h.tap(nick);
        // If the tap left the picker current, a dialog is open and yes is clicked; either way the
        // info screen must be back before pick returns.
        if (h.current instanceof UserSelectListActivity) {
            h.clickInDialog(h.app.getString(R.string.tv_yes));
        }
        h.await(DeviceInfoActivity.class);
    }

    /** A finger tapping the view at x. */
    static void tap(View view, float x) {
        // Both events share downTime now, and the up event comes 50 ms later at the same point, so
        // the pair reads as a tap rather than a drag; y is always 1.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static String text(AppHarness h, int id) {
        // Looks the view up from the decor view of the current activity's window.
        return DeviceListTest.text(h.current.getWindow().getDecorView(), id);
    }
}
