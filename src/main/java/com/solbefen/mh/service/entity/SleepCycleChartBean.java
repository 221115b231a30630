/*
 * One day of a sleep-cycle chart: a date string, a day-of-week number, the stage breakdown in
 * line, and a month flag that starts true.
 */
package com.solbefen.mh.service.entity;

public class SleepCycleChartBean {
    private String date;
    private int day_week;
    private SleepDurationBean line;
    private boolean isCurrMonth = true;

    public String getDate() {
        return date;
    }

    public String getDay() {
        // Returns everything from index 8 on, so for a date shaped like yyyy-MM-dd it yields the
        // two-digit day; a null date throws NullPointerException and one shorter than 8 characters
        // throws StringIndexOutOfBoundsException.
        return date.substring(8);
    }

    public int getDay_week() {
        return day_week;
    }

    public SleepDurationBean getLine() {
        return line;
    }

    public boolean isCurrMonth() {
        return isCurrMonth;
    }

    public void setCurrMonth(final boolean currMonth) {
        isCurrMonth = currMonth;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setDay_week(final int day_week) {
        this.day_week = day_week;
    }

    public void setLine(final SleepDurationBean line) {
        this.line = line;
    }

    @Override
    public String toString() {
        return "SleepCycleChartBean{"
                + "date='" + date + '\''
                + ", day_week=" + day_week
                + ", line=" + line
                + '}';
    }
}
