/*
 * Groups an average deep-sleep figure, kept as the raw String it was set with, and a list of
 * per-day SleepCycleChartBean entries whose stage breakdowns are charted.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class SleepCycleBean {
    /**
     * Stored as text rather than a number, so a caller needing arithmetic must parse it and handle
     * null or non-numeric values itself.
     */
    private String sleep_deep_duration_avg_minute;
    private List<SleepCycleChartBean> chart_data;

    public List<SleepCycleChartBean> getChart_data() {
        return chart_data;
    }

    public String getSleep_deep_duration_avg_minute() {
        return sleep_deep_duration_avg_minute;
    }

    public void setChart_data(final List<SleepCycleChartBean> chart_data) {
        this.chart_data = chart_data;
    }

    public void setSleep_deep_duration_avg_minute(final String sleep_deep_duration_avg_minute) {
        this.sleep_deep_duration_avg_minute = sleep_deep_duration_avg_minute;
    }

    @Override
    public String toString() {
        return "WeekSleepCycleBean{"
                + "sleep_deep_duration_avg_minute='" + sleep_deep_duration_avg_minute + '\''
                + ", chart_data=" + chart_data
                + '}';
    }
}
