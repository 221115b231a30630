/*
 * Holds one date's move and revolve counts plus a weekday number. Both counts must be -1 for the
 * entry to be treated as empty, and getDay slices the date by position.
 */
package com.solbefen.mh.service.entity;

/**
 * 体动:多个
 * 翻身：多个
 */
public class MoveRevolveBean {
    private String date;
    private int day_week;
    private int move_times;
    private int revolve_times;

    public String getDate() {
        return date;
    }

    public String getDay() {
        // Returns the date from index 8 onward; a null date or one shorter than 8 characters
        // throws. A ten-character year-month-day string yields its last two characters.
        return date.substring(8);
    }

    public int getDay_week() {
        return day_week;
    }

    public int getMove_times() {
        return move_times;
    }

    public int getRevolve_times() {
        return revolve_times;
    }

    public boolean isNull() {
        // Both counts must equal -1; a fresh bean has 0 in both, so it counts as data until both
        // are set to -1.
        return move_times==-1&&revolve_times==-1;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_week(int day_week) {
        this.day_week = day_week;
    }

    public void setMove_times(int move_times) {
        this.move_times = move_times;
    }

    public void setRevolve_times(int revolve_times) {
        this.revolve_times = revolve_times;
    }

    @Override
    public String toString() {
        return "MoveRevolveBean{" +
                "date='" + date + '\'' +
                ", day_week=" + day_week +
                ", move_times=" + move_times +
                ", revolve_times=" + revolve_times +
                '}';
    }
}
