/*
 * Holds humidity data: int average, top and bottom percentages, a trend string, a TimeValueBean
 * list and a SleepFragmentBean. The accessors only assign and return values, so nothing here keeps
 * avg between bottom and top or ties them to the list.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 环境：湿度
 */
public class EnvironmentHumidityBean {
    /**
     * The int fields default to 0 when not set, so a missing value and a measured 0 cannot be told
     * apart.
     */
    private int percent_avg;
    private int percent_top;
    private int percent_bottom;
    private String tend;
    /**
     * The list is held by reference, not copied; a null list stays null and toString then prints
     * "null".
     */
    private List<TimeValueBean> fragment;
    private SleepFragmentBean sleep_data;

    public List<TimeValueBean> getFragment() {
        return fragment;
    }

    public int getPercent_avg() {
        return percent_avg;
    }

    public int getPercent_bottom() {
        return percent_bottom;
    }

    public int getPercent_top() {
        return percent_top;
    }

    public SleepFragmentBean getSleep_data() {
        return sleep_data;
    }

    public String getTend() {
        return tend;
    }

    public void setFragment(List<TimeValueBean> fragment) {
        this.fragment = fragment;
    }

    public void setPercent_avg(int percent_avg) {
        this.percent_avg = percent_avg;
    }

    public void setPercent_bottom(int percent_bottom) {
        this.percent_bottom = percent_bottom;
    }

    public void setPercent_top(int percent_top) {
        this.percent_top = percent_top;
    }

    public void setSleep_data(SleepFragmentBean sleep_data) {
        this.sleep_data = sleep_data;
    }

    public void setTend(String tend) {
        this.tend = tend;
    }

    @Override
    public String toString() {
        return "EnvironmentHumidityBean{" +
                "percent_avg=" + percent_avg +
                ", percent_top=" + percent_top +
                ", percent_bottom=" + percent_bottom +
                ", tend='" + tend + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
