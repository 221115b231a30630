package com.solbefen.mh.ui.fragment;

import static com.solbefen.mh.ui.fragment.DayReportTest.text;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the Week tab loads the week's summary and body signs from the data file's days. */
@RunWith(RobolectricTestRunner.class)
public class WeekReportTest {
    @Test
    public void showsTheWeek() throws Exception {
        AppHarness h = new AppHarness();
        Activity main = h.loginWithPad();
        h.tap("Week");
        assertTrue(text(main, R.id.tv_select_date).matches("\\d{4}\\.\\d\\d\\.\\d\\d - \\d{4}\\.\\d\\d\\.\\d\\d"));
        assertTrue(text(main, R.id.ecv_week_fragment, R.id.tv_avg_score).matches("\\d+"));
        assertTrue(text(main, R.id.ecv_week_fragment, R.id.tv_avg_heart_rate).matches("\\d+ times/min"));
        assertTrue(text(main, R.id.ecv_week_fragment, R.id.tv_avg_sleep_time).matches("\\d+ h \\d+ min"));
    }
}
