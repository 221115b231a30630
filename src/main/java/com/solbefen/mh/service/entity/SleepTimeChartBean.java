/*
 * One day of a sleep-time chart: a date string, a day-of-week number, a list of StartEndBean
 * intervals in line, and a current-month flag that starts true.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class SleepTimeChartBean {
    private String date;
    private int day_week;
    /**
     * A single day can hold several intervals; each should be checked with its own isNull before
     * its times are parsed.
     */
    private List<StartEndBean> line;
    private boolean isCurrMonth = true;

    public String getDate() {
        return date;
    }

    public String getDay() {
        // Takes the text after index 8, which is the dd part of a yyyy-MM-dd date; a null or
        // shorter date throws.
        return date.substring(8);
    }

    public int getDay_week() {
        return day_week;
    }

    public List<StartEndBean> getLine() {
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

    public void setLine(final List<StartEndBean> line) {
        this.line = line;
    }

    @Override
    public String toString() {
        return "SleepTimeChartBean{"
                + "date='" + date + '\''
                + ", day_week=" + day_week
                + ", line=" + line
                + '}';
    }
}
