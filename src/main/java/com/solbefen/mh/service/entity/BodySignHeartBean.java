/*
 * Mutable holder for heart-rate figures with the same shape as the breath-rate bean: average,
 * upper and lower integers, trend and rank strings, a time/value list and a nested
 * SleepFragmentBean. Setters store values as given, with no checks between the three numbers.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class BodySignHeartBean {

    /**
     * The three integer figures default to 0 until set, so 0 cannot be told apart from unset.
     */
    private int heartbeat_avg;
    private int heartbeat_top;
    private int heartbeat_bottom;
    private String tend;
    private String rank;
    private List<TimeValueBean> fragment;
    private SleepFragmentBean sleep_data;

    /**
     * Returns the stored list reference, not a copy, so changes made through it show up here.
     */
    public List<TimeValueBean> getFragment() {
        return fragment;
    }

    public int getHeartbeat_avg() {
        return heartbeat_avg;
    }

    public int getHeartbeat_bottom() {
        return heartbeat_bottom;
    }

    public int getHeartbeat_top() {
        return heartbeat_top;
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

    public void setHeartbeat_avg(int heartbeat_avg) {
        this.heartbeat_avg = heartbeat_avg;
    }

    public void setHeartbeat_bottom(int heartbeat_bottom) {
        this.heartbeat_bottom = heartbeat_bottom;
    }

    public void setHeartbeat_top(int heartbeat_top) {
        this.heartbeat_top = heartbeat_top;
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
        // Null string fields print as 'null' inside quotes.
        return "BodySignHeartBean{" +
                "heartbeat_avg=" + heartbeat_avg +
                ", heartbeat_top=" + heartbeat_top +
                ", heartbeat_bottom=" + heartbeat_bottom +
                ", tend='" + tend + '\'' +
                ", rank='" + rank + '\'' +
                ", fragment=" + fragment +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
