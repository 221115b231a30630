/*
 * Holds light data: int average, top and bottom ray values, plus trend and rank strings, a
 * TimeValueBean list and a SleepFragmentBean. All accessors pass values through unchanged, and
 * nothing relates the three summary values to each other or to the list points.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 环境：光线
 */
public class EnvironmentLightBean {
    private int ray_avg;
    private int ray_top;
    private int ray_bottom;
    private String tend;
    /**
     * Rank is a free string with no check on its contents; a null rank prints as null inside the
     * quotes in toString.
     */
    private String rank;
    /**
     * The setter stores the caller's list itself, so changes made to it afterwards are visible
     * through getFragment.
     */
    private List<TimeValueBean> fragment;
    private SleepFragmentBean sleep_data;

    public List<TimeValueBean> getFragment() {
        return fragment;
    }

    public String getRank() {
        return rank;
    }

    public int getRay_avg() {
        return ray_avg;
    }

    public int getRay_bottom() {
        return ray_bottom;
    }

    public int getRay_top() {
        return ray_top;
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

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRay_avg(int ray_avg) {
        this.ray_avg = ray_avg;
    }

    public void setRay_bottom(int ray_bottom) {
        this.ray_bottom = ray_bottom;
    }

    public void setRay_top(int ray_top) {
        this.ray_top = ray_top;
    }

    public void setSleep_data(SleepFragmentBean sleep_data) {
        this.sleep_data = sleep_data;
    }

    public void setTend(String tend) {
        this.tend = tend;
    }

    @Override
    public String toString() {
        return "EnvironmentLightBean{" +
                "ray_avg=" + ray_avg +
                ", ray_top=" + ray_top +
                ", ray_bottom=" + ray_bottom +
                ", tend='" + tend + '\'' +
                ", rank='" + rank + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
