/*
 * Opens the Month tab after a pad login and checks the title against the machine's current month,
 * the calendar's size and three loaded summary figures.
 */
package com.solbefen.mh.ui.fragment;

import static com.solbefen.mh.ui.fragment.DayReportTest.loaded;
import static com.solbefen.mh.ui.fragment.DayReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import java.time.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: the Month tab loads this month's calendar of scores and the month's summary and body signs. */
@RunWith(RobolectricTestRunner.class)
public class MonthReportTest {
    @Test
    public void showsTheMonth() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.tap("Month");
        YearMonth month = YearMonth.now();
        // The title is the year and the two-digit month joined by a dot; the check can fail if the
        // month turns between login and this comparison.
        assertEquals(String.format("%d.%02d", month.getYear(), month.getMonthValue()), text(h.current, R.id.tv_select_date));
        // the calendar: 7 weekday heads, then whole weeks of day cells, a line after each week
        ViewGroup calendar = (ViewGroup) h.current.findViewById(R.id.sec_month_fragment);
        // Each week adds 7 day cells and one line, 8 children, so at least four weeks give 7 + 32
        // = 39.
        assertTrue(calendar.getChildCount() >= 7 + 4 * 8);
        assertTrue(loaded(h, R.id.sec_month_fragment, R.id.tv_avg_score).matches("\\d+"));
        assertTrue(loaded(h, R.id.sec_month_fragment, R.id.tv_avg_breath_rate).matches("\\d+ times/min"));
        assertTrue(loaded(h, R.id.sec_month_fragment, R.id.tv_best_sleep_evaluate).matches("\\d+"));
    }
}
