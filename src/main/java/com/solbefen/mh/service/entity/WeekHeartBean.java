/*
 * Same shape as the weekly breath holder but for heart rate: an int average that is 0 until set,
 * and a list of MinMaxChartBean entries.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class WeekHeartBean {
    private int heartrate_avg;
    /**
     * Stored by reference with no copy; edits made to the list after setChart_data show up through
     * getChart_data.
     */
    private List<MinMaxChartBean> chart_data;

    public List<MinMaxChartBean> getChart_data() {
        return chart_data;
    }

    public int getHeartrate_avg() {
        return heartrate_avg;
    }

    public void setChart_data(final List<MinMaxChartBean> chart_data) {
        this.chart_data = chart_data;
    }

    public void setHeartrate_avg(final int heartrate_avg) {
        this.heartrate_avg = heartrate_avg;
    }

    @Override
    public String toString() {
        return "WeekHeartBean{"
                + "heartrate_avg='" + heartrate_avg + '\''
                + ", chart_data=" + chart_data
                + '}';
    }
}
