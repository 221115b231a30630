/*
 * Holds a per-date score with a weekday number, where a score of -1 marks a day without data.
 */
package com.solbefen.mh.service.entity;

/**
 * 评价(睡眠评价，-1为空数据)
 */
public class EvaluateBean {
    private String date;
    private int day_week;
    private int score=-1;//空数据为-1

    public String getDate() {
        return date;
    }

    /**
     * Returns the text from index 8 onward, so the date must be non-null and at least 8 characters
     * long, otherwise this throws. For a ten-character year-month-day string it yields the last
     * two characters.
     */
    public String getDay() {
        return date.substring(8);
    }

    public int getDay_week() {
        return day_week;
    }

    public int getScore() {
        return score;
    }

    /**
     * Only an exact -1 counts as empty, so a real score of 0 still counts as data.
     */
    public boolean isNull() {
        return score==-1;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_week(int day_week) {
        this.day_week = day_week;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "EvaluateBean{" +
                "date='" + date + '\'' +
                ", day_week=" + day_week +
                ", score=" + score +
                '}';
    }
}
