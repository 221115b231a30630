/*
 * Holds one chart point: a date string, a weekday number, a MinMaxBean line and a flag for whether
 * the point belongs to the current month. getDay extracts the day part from the date by position.
 */
package com.solbefen.mh.service.entity;

/**
 * 月呼吸心率
 */
public class MinMaxChartBean {
    private String date;
    private int day_week;
    private MinMaxBean line;
    /**
     * This starts as true, so every point counts as the current month unless setCurrMonth(false)
     * is called.
     */
    private boolean isCurrMonth = true;

    public String getDate() {
        return date;
    }

    /**
     * Returns the date from index 8 onward; a null date or one shorter than 8 characters throws. A
     * ten-character year-month-day string gives its last two characters.
     */
    public String getDay() {
        return date.substring(8);
    }

    public int getDay_week() {
        return day_week;
    }

    public MinMaxBean getLine() {
        return line;
    }

    public boolean isCurrMonth() {
        return isCurrMonth;
    }

    public void setCurrMonth(boolean currentMonth) {
        isCurrMonth = currentMonth;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_week(int day_week) {
        this.day_week = day_week;
    }

    public void setLine(MinMaxBean line) {
        this.line = line;
    }

    @Override
    public String toString() {
        // The current-month flag is not printed.
        return "MinMaxChartBean{" +
                "date='" + date + '\'' +
                ", day_week=" + day_week +
                ", line=" + line +
                '}';
    }
}
