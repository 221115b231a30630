/*
 * Holds bed temperature data: three int summary values (avg, top, bottom), a trend string, a list
 * of TimeValueBean points and a SleepFragmentBean. Every accessor stores or returns the value as
 * given, with no range check or derivation between the summary values and the list.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 环境：床体温度
 */
public class EnvironmentBedTempBean {
    /**
     * Unset int fields read 0, so a reading of 0 looks the same as one that never arrived.
     */
    private int temperature_avg;
    private int temperature_top;
    private int temperature_bottom;
    /**
     * The setter keeps the caller's list reference, so later changes to that list, or to the one
     * returned by getFragment, show up in this bean.
     */
    private List<TimeValueBean> fragment;
    private SleepFragmentBean sleep_data;
    private String tend;

    public List<TimeValueBean> getFragment() {
        return fragment;
    }

    public SleepFragmentBean getSleep_data() {
        return sleep_data;
    }

    public int getTemperature_avg() {
        return temperature_avg;
    }

    public int getTemperature_bottom() {
        return temperature_bottom;
    }

    public int getTemperature_top() {
        return temperature_top;
    }

    public String getTend() {
        return tend;
    }

    public void setFragment(List<TimeValueBean> fragment) {
        this.fragment = fragment;
    }

    public void setSleep_data(SleepFragmentBean sleep_data) {
        this.sleep_data = sleep_data;
    }

    public void setTemperature_avg(int temperature_avg) {
        this.temperature_avg = temperature_avg;
    }

    public void setTemperature_bottom(int temperature_bottom) {
        this.temperature_bottom = temperature_bottom;
    }

    public void setTemperature_top(int temperature_top) {
        this.temperature_top = temperature_top;
    }

    public void setTend(String tend) {
        this.tend = tend;
    }

    @Override
    public String toString() {
        return "EnvironmentBedTempBean{" +
                "temperature_avg=" + temperature_avg +
                ", temperature_top=" + temperature_top +
                ", temperature_bottom=" + temperature_bottom +
                ", tend='" + tend + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
