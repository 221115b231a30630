/*
 * Plain JUnit checks of AppUtils' time and temperature helpers, run with no Android runner.
 */
package com.solbefen.mh.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules under the charts' time axes and the heating screen's °C/°F conversions (AppUtils). */
public class UnitsAndTimesTest {
    @Test
    public void chartTimesCountFromTheChartsFirstHourAcrossMidnight() {
        // The three-argument parseTime gives seconds since the chart's first hour: 23:05 is 300,
        // and 02:30 counts past midnight to 3.5 h, which is 12600.
        assertEquals(0, AppUtils.parseTime(23, "23:00", "HH:mm"));
        assertEquals(5 * 60, AppUtils.parseTime(23, "23:05", "HH:mm"));
        assertEquals(3 * 3600 + 30 * 60, AppUtils.parseTime(23, "02:30", "HH:mm")); // the next morning
        assertArrayEquals(new int[]{7, 5}, AppUtils.parseTime("07:05", "HH:mm"));
        assertArrayEquals(new int[]{2026, 12, 1}, AppUtils.parseDate("2026-12-01"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aTimeThatIsNoTimeIsRefused() {
        AppUtils.parseTime(18, "--", "HH:mm");
    }

    @Test
    public void temperatureUnits() {
        // 22 × 9/5 + 32 = 71.6 and (86 − 32) × 5/9 = 30, while −40 is the same in both scales, so
        // the round trip returns it.
        assertEquals(71.6f, AppUtils.celsiusToFahrenheit(22f), 0.001f);
        assertEquals(30f, AppUtils.fahrenheitToCelsius(86f), 0.001f);
        assertEquals(-40f, AppUtils.fahrenheitToCelsius(AppUtils.celsiusToFahrenheit(-40f)), 0.001f);
    }
}
