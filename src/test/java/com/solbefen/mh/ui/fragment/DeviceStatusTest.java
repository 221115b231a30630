/*
 * Opens the device status tab on a logged-in pad and checks the readings and weather it shows. It
 * then changes the pad's heart rate in the cloud and expects the tab to show it with no further
 * tap.
 */
package com.solbefen.mh.ui.fragment;

import static org.junit.Assert.assertTrue;


import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the device status tab shows the pad's bed and room readings and body signs, and the weather where the phone is. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {
    @Test
    public void showsReadingsAndWeather() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.clickId(R.id.aiv_tab_three);
        h.awaitText("Tokyo");
        List<String> texts = h.visibleTexts();
        // the pad's factory readings: room 22.0 °C (142), bed 30.0 °C (143), heart 62 (109); the phone is in Tokyo
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("22", "30", "62", "Tokyo")));
        // Nothing is clicked after this, so the new 71 can only appear if the tab reloads the
        // cloud's values by itself.
        AppHarness.cloud.setAid(AppHarness.PAD, "109", "71"); // the pad reports a new heart rate
        h.awaitText("71");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("71"));
    }
}
