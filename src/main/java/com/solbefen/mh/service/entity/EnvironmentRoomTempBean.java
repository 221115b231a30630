/*
 * Holds room temperature data with the same layout as the bed temperature bean: int avg, top and
 * bottom, a trend string, a TimeValueBean list and a SleepFragmentBean. The accessors only store
 * and return values, with no checks or derived fields.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 环境：室内温度
 */
public class EnvironmentRoomTempBean {
    /**
     * The int summary fields default to 0, so an unset value is indistinguishable from a reading
     * of 0.
     */
    private int temperature_avg;
    private int temperature_top;
    private int temperature_bottom;
    private String tend;
    /**
     * Stored by reference rather than copied, so whoever holds the list can change it after
     * setFragment; null is accepted as is.
     */
    private List<TimeValueBean> fragment;
    private SleepFragmentBean sleep_data;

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
        return "EnvironmentRoomTempBean{" +
                "temperature_avg=" + temperature_avg +
                ", temperature_top=" + temperature_top +
                ", temperature_bottom=" + temperature_bottom +
                ", tend='" + tend + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
