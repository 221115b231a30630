/*
 * Tests the Week tab after login and the week sleep-cycle chart. The first test checks the date
 * range label and three averages for their formats. The second draws the chart from one day whose
 * stage data is empty and passes as long as drawing does not throw.
 */
package com.solbefen.mh.ui.fragment;

import static com.solbefen.mh.ui.fragment.DayReportTest.loaded;
import static com.solbefen.mh.ui.fragment.DayReportTest.text;
import static org.junit.Assert.assertTrue;


import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.SleepCycleChartBean;
import com.solbefen.mh.widget.chart.WeekSleepCycleChartView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the Week tab loads the week's summary and body signs from the data file's days. */
@RunWith(RobolectricTestRunner.class)
public class WeekReportTest {
    @Test
    public void showsTheWeek() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.tap("Week");
        // The label is a range of two dates in the form "yyyy.MM.dd - yyyy.MM.dd".
        assertTrue(text(h.current, R.id.tv_select_date).matches("\\d{4}\\.\\d\\d\\.\\d\\d - \\d{4}\\.\\d\\d\\.\\d\\d"));
        // The values are read inside ecv_week_fragment through DayReportTest's loaded helper, and
        // only their formats are checked.
        assertTrue(loaded(h, R.id.ecv_week_fragment, R.id.tv_avg_score).matches("\\d+"));
        assertTrue(loaded(h, R.id.ecv_week_fragment, R.id.tv_avg_heart_rate).matches("\\d+ times/min"));
        assertTrue(loaded(h, R.id.ecv_week_fragment, R.id.tv_avg_sleep_time).matches("\\d+ h \\d+ min"));
    }

    /** A day whose stage minutes the server left out draws no bar instead of failing the draw. */
    @Test
    public void cycleChartSkipsADayWithoutStages() {
        WeekSleepCycleChartView chart = new WeekSleepCycleChartView(RuntimeEnvironment.getApplication());
        // "line":{} gives a day whose line object exists but holds no stage fields.
        List<SleepCycleChartBean> week = new Gson().fromJson("[{\"date\":\"2026-12-14\",\"line\":{}}]",
                new TypeToken<List<SleepCycleChartBean>>() { }.getType());
        chart.setChartData(week);
        // Laying out at 600 by 400 gives the view a size that matches the bitmap it is drawn on.
        chart.layout(0, 0, 600, 400);
        // There is no assertion: the test fails only if draw throws.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
    }
}
