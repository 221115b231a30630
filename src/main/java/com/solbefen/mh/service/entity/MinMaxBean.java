/*
 * isNull is true only while both min and max equal -1; setting either one to any other value makes
 * it false.
 */
package com.solbefen.mh.service.entity;

/**
 * Lowest and highest value of one chart day: {"min": n, "max": n}; -1 means no data.
 */
public class MinMaxBean {
    private int min = -1;
    private int max = -1;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isNull() {
        return min == -1 && max == -1;
    }
}
