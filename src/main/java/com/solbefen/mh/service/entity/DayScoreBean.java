/*
 * One day's cell of score data: a date string, a score and three display flags, with getDay
 * deriving the day of month from the date.
 */
package com.solbefen.mh.service.entity;

public class DayScoreBean {

    private String date;
    /**
     * Starts at -1 rather than 0, so a day never given a score can be told apart from a real score
     * of 0.
     */
    private int score = -1;
    private boolean isWeekend = false;
    /**
     * Defaults to true, unlike the other two flags.
     */
    private boolean isCurrMonth = true;
    private boolean isBestScore = false;

    public String getDate() {
        return date;
    }

    /**
     * Parses every character from index 8 onward, so a yyyy-MM-dd value ending in "07" yields 7; a
     * null date throws NullPointerException, one shorter than 8 characters throws
     * StringIndexOutOfBoundsException, and a non-numeric tail throws NumberFormatException.
     */
    public int getDay(){
        return Integer.parseInt(date.substring(8));
    }

    public int getScore() {
        return score;
    }

    public boolean isBestScore() {
        return isBestScore;
    }

    public boolean isCurrMonth() {
        return isCurrMonth;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setBestScore(boolean bestScore) {
        isBestScore = bestScore;
    }

    public void setCurrMonth(boolean currMonth) {
        isCurrMonth = currMonth;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWeekend(boolean weekend) {
        isWeekend = weekend;
    }

    @Override
    public String toString() {
        return "DayScoreBean{" +
                "date='" + date + '\'' +
                ", score=" + score +
                ", isWeekend=" + isWeekend +
                ", isCurrMonth=" + isCurrMonth +
                ", isBestScore=" + isBestScore +
                '}';
    }
}
