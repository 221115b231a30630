package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
        Activity main = h.loginWithPad();
        main.findViewById(R.id.aiv_tab_two).performClick();
        h.settle();
        h.tap("Heating");
        Activity heating = h.current;
        assertTrue(h.visibleTexts().toString(), heating instanceof HeatingActivity && h.visibleTexts().contains("22°C"));
        h.clickId(R.id.ctv_middle);
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("128"));
        h.clickId(R.id.tv_middle_timer);
        assertTrue(h.current instanceof HeatingTimerActivity);
        h.click("OK"); // the preset 8 hours
        h.await(HeatingActivity.class);
        Map<String, String> aids = AppHarness.cloud.aids(AppHarness.PAD);
        long left = Long.parseLong(aids.get("141")) - System.currentTimeMillis() / 1000;
        assertTrue("ends in " + left + " s", Math.abs(left - 8 * 3600) < 120);
        assertEquals("1", aids.get("128"));
    }

    @Test
    public void twoZonesMerge() throws Exception {
        AppHarness h = new AppHarness();
        AppHarness.cloud.setOnline(AppHarness.PAD, true);
        Activity main = h.loginWithPad();
        AppHarness.cloud.setAid(AppHarness.PAD, "124", "1"); // a double pad
        main.findViewById(R.id.aiv_tab_two).performClick();
        h.settle();
        h.tap("Heating");
        h.clickId(R.id.ctv_right);
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("129"));
        h.clickId(R.id.mtv_heating);
        h.clickInDialog("OK");
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("120"));
    }

    /** Temperature units: a pad set to °F (aid 119) shows its readings, kept in tenths of °C, in °F. */
    @Test
    public void fahrenheit() throws Exception {
        AppHarness h = new AppHarness();
        Activity main = h.loginWithPad();
        AppHarness.cloud.setAid(AppHarness.PAD, "119", "1");
        main.findViewById(R.id.aiv_tab_two).performClick();
        h.settle();
        h.tap("Heating");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("72°F")); // room 22.0 °C
        h.current.finish();
        h.settle();
        h.tap("Drying");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("86°F")); // bed 30.0 °C
    }
}
