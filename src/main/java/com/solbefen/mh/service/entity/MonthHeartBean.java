/*
 * Holds a monthly heart rate average and a list of MinMaxChartBean chart points. The average is
 * stored as given and is not recomputed from the list.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 月心率
 */
public class MonthHeartBean {
    private int heartrate_avg;
    /**
     * The list is kept by reference and may be null; changes made after setChart_data show up
     * here.
     */
    private List<MinMaxChartBean> chart_data;

    public List<MinMaxChartBean> getChart_data() {
        return chart_data;
    }

    public int getHeartrate_avg() {
        return heartrate_avg;
    }

    public void setChart_data(List<MinMaxChartBean> chart_data) {
        this.chart_data = chart_data;
    }

    public void setHeartrate_avg(int heartrate_avg) {
        this.heartrate_avg = heartrate_avg;
    }

    @Override
    public String toString() {
        return "MonthHeartBean{" +
                "heartrate_avg='" + heartrate_avg + '\'' +
                ", chart_data=" + chart_data +
                '}';
    }
}
