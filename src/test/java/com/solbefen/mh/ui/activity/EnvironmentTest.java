/*
 * Checks the environment screen reached from the day report. Each test logs in with the seeded
 * pad, taps "Environment details" and waits for the weather text. It then compares the visible
 * texts with the highs and lows of yesterday's data for user 1001. The second test runs the same
 * steps with the "ar" resource qualifier. It also checks that the day report itself loaded, using
 * DayReportTest's helper.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.fragment.DayReportTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 20: the day report's environment details show the night's room and bed temperature, humidity, noise, light and weather. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {
    @Test
    public void showsTheNightsEnvironment() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.tap("Environment details");
        // Waits until the weather text is on screen before visibleTexts takes its snapshot, so the
        // snapshot is not taken halfway through loading.
        h.awaitText("Tokyo");
        List<String> texts = h.visibleTexts();
        assertTrue(texts.toString(), h.current instanceof EnvironmentActivity);
        // yesterday of user 1001 in the data file: room 19..22 °C, bed 29..32 °C, humidity 45..51 %, noise 30..51 dB, light 0..19
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Highest 22°C", "Lowest 19°C", "Highest 32°C",
                "Lowest 29°C", "Highest 51%", "Lowest 45%", "Highest 51dB", "Lowest 30dB", "Highest 19", "Tokyo")));
    }

    /** A language that writes its own digits still asks the server for the day in ASCII digits: the report and the details load. */
    @Test
    @Config(qualifiers = "ar")
    public void loadsWhereTheLanguageHasItsOwnDigits() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        // The day report must finish loading and show "63" as the average heart rate under the
        // Arabic locale before the details are opened.
        assertEquals("63", DayReportTest.loaded(h, R.id.dsc_day_fragment, R.id.tv_avg_heart_rate));
        h.tap("Environment details");
        h.awaitText("Tokyo");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().containsAll(java.util.Arrays.asList("Highest 22°C", "Lowest 19°C")));
    }
}
