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

/** Job 21: heating of a one-zone pad: switched on from the control tab, then a timer set on the Heating timer screen. */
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
        System.out.println("HEAT " + aids + " " + h.visibleTexts());
        long left = Long.parseLong(aids.get("141")) - System.currentTimeMillis() / 1000;
        assertTrue("ends in " + left + " s", Math.abs(left - 8 * 3600) < 120);
        assertEquals("1", aids.get("128"));
    }
}
