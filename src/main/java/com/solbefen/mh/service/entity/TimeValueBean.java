/*
 * Holder for one point: time has only a getter, while value can be overwritten through setValue,
 * and toString prints both for debugging.
 */
package com.solbefen.mh.service.entity;

/**
 * One point of a day series: {"time": "HH:mm", "value": n}.
 */
public class TimeValueBean {
    private String time;
    private int value;

    public String getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "TimeValueBean{"
                + "time='" + time + '\''
                + ", value=" + value
                + '}';
    }
}
