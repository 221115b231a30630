/*
 * Pairs a weekly average breath rate with a list of MinMaxChartBean entries for charting; the
 * average is an int that reads 0 when never set.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class WeekBreathBean {
    private int breathrate_avg;
    /**
     * The list reference is stored and returned as is, so a list that was never set stays null for
     * callers.
     */
    private List<MinMaxChartBean> chart_data;

    public int getBreathrate_avg() {
        return breathrate_avg;
    }

    public List<MinMaxChartBean> getChart_data() {
        return chart_data;
    }

    public void setBreathrate_avg(final int breathrate_avg) {
        this.breathrate_avg = breathrate_avg;
    }

    public void setChart_data(final List<MinMaxChartBean> chart_data) {
        this.chart_data = chart_data;
    }

    @Override
    public String toString() {
        return "WeekBreathBean{"
                + "breathrate_avg=" + breathrate_avg
                + ", chart_data=" + chart_data
                + '}';
    }
}
