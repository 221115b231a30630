/*
 * Holds a monthly breath rate average and its chart points as a list of MinMaxChartBean. The
 * accessors only assign and return; the average is not computed from the list.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 月呼吸
 */
public class MonthBreathBean {
    private int breathrate_avg;
    private List<MinMaxChartBean> chart_data;

    public int getBreathrate_avg() {
        return breathrate_avg;
    }

    public List<MinMaxChartBean> getChart_data() {
        return chart_data;
    }

    public void setBreathrate_avg(int breathrate_avg) {
        this.breathrate_avg = breathrate_avg;
    }

    public void setChart_data(List<MinMaxChartBean> chart_data) {
        this.chart_data = chart_data;
    }

    @Override
    public String toString() {
        // The int average is printed inside single quotes, as if it were a string.
        return "MonthBreathBean{" +
                "breathrate_avg='" + breathrate_avg + '\'' +
                ", chart_data=" + chart_data +
                '}';
    }
}
