/*
 * Bundles an average sleep-duration figure kept as text with a list of per-day SleepTimeChartBean
 * entries, each holding that day's start and end intervals.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class SleepTimeBean {
    /**
     * Left as a String; callers parse it themselves and must expect null when it was never set.
     */
    private String sleep_duration_avg_minute;
    private List<SleepTimeChartBean> chart_data;

    public List<SleepTimeChartBean> getChart_data() {
        return chart_data;
    }

    public String getSleep_duration_avg_minute() {
        return sleep_duration_avg_minute;
    }

    public void setChart_data(final List<SleepTimeChartBean> chart_data) {
        this.chart_data = chart_data;
    }

    public void setSleep_duration_avg_minute(final String sleep_duration_avg_minute) {
        this.sleep_duration_avg_minute = sleep_duration_avg_minute;
    }

    @Override
    public String toString() {
        return "SleepDurationBean{"
                + "sleep_duration_avg_minute=" + sleep_duration_avg_minute
                + ", chart_data=" + chart_data
                + '}';
    }
}
