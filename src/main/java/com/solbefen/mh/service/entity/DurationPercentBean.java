/*
 * Holds two ints, duration_minute and percent, each 0 until set. The accessors pass values through
 * unchanged and toString prints both, so the class holds no logic beyond storage.
 */
package com.solbefen.mh.service.entity;

public class DurationPercentBean {
    private int duration_minute;
    private int percent;

    public int getDuration_minute() {
        return duration_minute;
    }

    public int getPercent() {
        return percent;
    }

    public void setDuration_minute(int duration_minute) {
        this.duration_minute = duration_minute;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "DurationPercentBean{" +
                "duration_minute=" + duration_minute +
                ", percent=" + percent +
                '}';
    }
}
