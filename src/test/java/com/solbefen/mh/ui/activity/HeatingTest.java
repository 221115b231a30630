/*
 * Tests the heating screen from the control tab against the logged-in pad. It checks the aid
 * values the pad gets in the cloud when one zone is turned on with an 8-hour timer, and when the
 * right zone is turned on and then merged on a double pad. It also checks that Fahrenheit is shown
 * and a target is set in °F. dragToBottom moves the temperature control's thumb without knowing
 * where the thumb is drawn.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: heating from the control tab: one zone switched on with a timer set on the Heating timer screen; two zones merged. */
@RunWith(RobolectricTestRunner.class)
public class HeatingTest {
    @Test
    public void heatsWithATimer() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.clickId(R.id.aiv_tab_two);
        h.tap("Heating");
        Activity heating = h.current;
        // The room reading of the seeded pad is 22 °C.
        assertTrue(h.visibleTexts().toString(), heating instanceof HeatingActivity && h.visibleTexts().contains("22°C"));
        // Turning on the middle zone sets aid 128 to "1".
        h.clickId(R.id.ctv_middle);
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("128"));
        h.clickId(R.id.tv_middle_timer);
        assertTrue(h.current instanceof HeatingTimerActivity);
        h.click("OK"); // the preset 8 hours
        h.await(HeatingActivity.class);
        Map<String, String> aids = AppHarness.cloud.aids(AppHarness.PAD);
        // Aid 141 is read as the end time in epoch seconds. For an 8-hour timer, left should be
        // about 28800 s; a value of 28790 is within the 120 s allowed.
        long left = Long.parseLong(aids.get("141")) - System.currentTimeMillis() / 1000;
        assertTrue("ends in " + left + " s", Math.abs(left - 8 * 3600) < 120);
        assertEquals("1", aids.get("128"));
    }

    @Test
    public void twoZonesMerge() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        AppHarness.cloud.setAid(AppHarness.PAD, "124", "1"); // a double pad
        h.clickId(R.id.aiv_tab_two);
        h.tap("Heating");
        h.clickId(R.id.ctv_right);
        // Turning on the right zone sets aid 129 to "1". The merge below asks for confirmation
        // first.
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("129"));
        h.clickId(R.id.mtv_heating);
        h.clickInDialog("OK");
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("120"));
    }

    /** Temperature units: a pad set to °F (aid 119) shows its readings, kept in tenths of °C, in °F, and takes a target set in °F. */
    @Test
    public void fahrenheit() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        AppHarness.cloud.setAid(AppHarness.PAD, "119", "1");
        h.clickId(R.id.aiv_tab_two);
        h.tap("Heating");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("72°F")); // room 22.0 °C
        h.clickId(R.id.ctv_middle);
        dragToBottom(h.current.findViewById(R.id.hcv_heating)); // the lowest target, 68 °F
        h.settle();
        assertEquals("200", AppHarness.cloud.aids(AppHarness.PAD).get("144")); // sent in tenths of °C
        // Closing the heating screen returns to the control tab, where the Drying entry is tapped.
        h.current.finish();
        h.settle();
        h.tap("Drying");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("86°F")); // bed 30.0 °C
    }

    /** A finger put down on the target thumb (found by trying the control's middle line) and drawn to the bottom. */
    private static void dragToBottom(View control) {
        // Every start point from the top down in 10 px steps is tried, because the thumb's
        // position is not known. For a 300 px tall control that is 30 presses, the one at y = 0
        // sending 151 moves.
        float x = control.getWidth() / 2f;
        for (int y = 0; y < control.getHeight(); y += 10) {
            // Down and up times of 0 are enough for the view's own touch handling, which only
            // reads the action and coordinates.
            control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int to = y; to <= control.getHeight(); to += 2) {
                // Moves in 2 px steps from the press point to the bottom edge, so the control sees
                // a continuous drag.
                control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, to, 0));
            }
            // Releases at the bottom edge so each drag ends at the lowest position.
            control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, control.getHeight(), 0));
        }
    }
}
