/*
 * One day of a chart with a left and a right integer value, both starting at -1 to mean no data,
 * plus a date string and a current-month flag that starts true.
 */
package com.solbefen.mh.service.entity;

public class TwoValueChartBean {
    private String date;
    private int leftValue = -1;
    private int rightValue = -1;
    private boolean isCurrMonth = true;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return date.substring(8);
    }

    public int getLeftValue() {
        return leftValue;
    }

    public int getRightValue() {
        return rightValue;
    }

    public boolean isCurrMonth() {
        return isCurrMonth;
    }

    /**
     * 数据是否为空
     */
    public boolean isNull() {
        // One side alone counts as data: left 72 with right -1 is not empty, while setting both
        // back to -1 makes the day empty again.
        return leftValue == -1 && rightValue == -1;
    }

    public void setCurrMonth(final boolean currMonth) {
        isCurrMonth = currMonth;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setLeftValue(final int leftValue) {
        this.leftValue = leftValue;
    }

    public void setRightValue(final int rightValue) {
        this.rightValue = rightValue;
    }

    @Override
    public String toString() {
        return "TwoValueChartBean{"
                + "date='" + date + '\''
                + ", leftValue=" + leftValue
                + ", rightValue=" + rightValue
                + '}';
    }
}
