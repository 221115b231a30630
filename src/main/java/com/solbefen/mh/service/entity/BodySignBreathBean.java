/*
 * Mutable holder for breath-rate figures: three integer rates, two free-form strings, a list of
 * time/value points and a nested SleepFragmentBean. Accessors only store and return values, with
 * no validation or copying, so any consistency between the limits and the average depends on
 * whoever fills the bean.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class BodySignBreathBean {

    private int breathrate_avg;//平均呼吸率
    private int breathrate_top;//呼吸率上限
    private int breathrate_bottom;//呼吸率下限
    /**
     * Trend string with no fixed format here; it is stored and returned exactly as set.
     */
    private String tend;
    private String rank;//呼吸率比较
    private List<TimeValueBean> fragment;//呼吸率数据波组
    /**
     * Nested sleep segment data; stays null until setSleep_data is called.
     */
    private SleepFragmentBean sleep_data;

    public int getBreathrate_avg() {
        return breathrate_avg;
    }

    public int getBreathrate_bottom() {
        return breathrate_bottom;
    }

    public int getBreathrate_top() {
        return breathrate_top;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean.
     */
    public List<TimeValueBean> getFragment() {
        return fragment;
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

    public void setBreathrate_avg(int breathrate_avg) {
        this.breathrate_avg = breathrate_avg;
    }

    public void setBreathrate_bottom(int breathrate_bottom) {
        this.breathrate_bottom = breathrate_bottom;
    }

    public void setBreathrate_top(int breathrate_top) {
        this.breathrate_top = breathrate_top;
    }

    public void setFragment(List<TimeValueBean> fragment) {
        this.fragment = fragment;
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
        // String fields are quoted; the list and nested bean print through their own toString.
        return "BodySignBreathBean{" +
                "breathrate_avg=" + breathrate_avg +
                ", breathrate_top=" + breathrate_top +
                ", breathrate_bottom=" + breathrate_bottom +
                ", tend='" + tend + '\'' +
                ", rank='" + rank + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
