/*
 * Holds noise data: int average, top and bottom values, plus trend and rank strings, a
 * TimeValueBean list and a SleepFragmentBean. Values pass through the accessors unchanged; no
 * field is computed from another, and summary values are not checked against the list.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 环境：噪音
 */
public class EnvironmentNoiseBean {
    /**
     * As ints, these read 0 when unset, so an absent reading looks like a quiet one.
     */
    private int noise_avg;
    private int noise_top;
    private int noise_bottom;
    private String tend;
    private String rank;
    /**
     * The list reference is kept as given; a null list is stored as null, and changes to the list
     * after setFragment appear here too.
     */
    private List<TimeValueBean> fragment;
    private SleepFragmentBean sleep_data;

    public List<TimeValueBean> getFragment() {
        return fragment;
    }

    public int getNoise_avg() {
        return noise_avg;
    }

    public int getNoise_bottom() {
        return noise_bottom;
    }

    public int getNoise_top() {
        return noise_top;
    }

    public String getRank() {
        return rank;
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

    public void setNoise_avg(int noise_avg) {
        this.noise_avg = noise_avg;
    }

    public void setNoise_bottom(int noise_bottom) {
        this.noise_bottom = noise_bottom;
    }

    public void setNoise_top(int noise_top) {
        this.noise_top = noise_top;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSleep_data(SleepFragmentBean sleep_data) {
        this.sleep_data = sleep_data;
    }

    public void setTend(String tend) {
        this.tend = tend;
    }

    @Override
    public String toString() {
        return "EnvironmentNoiseBean{" +
                "noise_avg=" + noise_avg +
                ", noise_top=" + noise_top +
                ", noise_bottom=" + noise_bottom +
                ", tend='" + tend + '\'' +
                ", rank='" + rank + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
