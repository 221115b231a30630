/*
 * Walks the device list opened from the main screen, using AppHarness for the screens and its
 * static device cloud for the backend. A pad is seeded with addPad and given a remark through the
 * app API, so its row must show that remark as the name. The row must also show the online label
 * before and after the cloud marks the pad offline, and must be gone after delete. The static
 * helpers row, text and unbind are also used by the upgrade and main-screen tests, which find rows
 * the same way and unbind their own pads after each test.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the device list from Main: the cloud's pads named from the app's user map, online state, delete (unbind). */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Its own pad id, because AppHarness.cloud is static and keeps pads from one test to the next.
     */
    private static final String PAD = "ACF0110001";
    private AppHarness h;

    @Test
    public void listsPadsAndDeletesOne() throws Exception {
        h = new AppHarness();
        AppHarness.cloud.addPad(PAD, "ACF011000100", "Pad", "mh", "lan-key", "mh1001");
        h.login();
        Map<String, String> mark = new HashMap<>();
        mark.put("device_id", PAD);
        mark.put("remark", "Guest bed");
        // blockingFirst waits until the remark is stored, so the list's first load already has
        // "Guest bed" to show.
        ApiClient.getInstance(false).getApiService().addDeviceMark(mark).blockingFirst();
        h.clickId(R.id.civ_device_list);
        assertEquals(DeviceManageActivity.class, h.current.getClass());
        assertEquals("Guest bed", text(row(h, PAD), R.id.tv_device_name));
        assertEquals("Online", text(row(h, PAD), R.id.tv_device_online));

        AppHarness.cloud.setOnline(PAD, false);
        // The app only shows the new online state after settle has run its pending work.
        h.settle();
        assertEquals("Offline", text(row(h, PAD), R.id.tv_device_online));

        // The delete icon first asks for confirmation. Both the cloud binding and the list row
        // must be gone after the dialog is confirmed.
        row(h, PAD).findViewById(R.id.aiv_item_delete).performClick();
        h.clickInDialog("Delete");
        assertNull(AppHarness.cloud.host(PAD));
        assertNull(row(h, PAD));
    }

    @After
    public void unbind() {
        // Runs even after a failed assertion, so a pad the test never deleted does not stay bound.
        unbind(h, PAD);
    }

    /** Unbinds the pad in the device cloud (if a test stopped before deleting it), so later tests see the seeded pads only. */
    static void unbind(AppHarness h, String pad) {
        RalvitraSDK.getInstance().unbindDevice(pad, RalvitraSDKConstant.UnbindType.UNBIND, null);
        // Lets the app process the unbind before the next test starts.
        h.settle();
    }

    /** The device list's row of this pad, or null. */
    static View row(AppHarness h, String pad) {
        // Only the rows the RecyclerView has laid out are its children, so a row scrolled out of
        // view counts as absent and returns null.
        RecyclerView list = h.current.findViewById(R.id.rv_device_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The isShown check means a row whose id view is hidden never matches, even if that
            // view holds the same text.
            if (row.findViewById(R.id.tv_device_id).isShown() && pad.equals(text(row, R.id.tv_device_id))) {
                return row;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // String.valueOf turns the CharSequence into a plain String, so callers can compare it
        // with equals.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
