/*
 * One day's sleep summary: an overall score, a defeat_percent figure, and four metrics each paired
 * with a trend string. The metrics are sleep_time, held as a string, and three integer counts for
 * sleep duration, falling asleep and time on bed. Every pair is set through separate setters, so a
 * value can change without its trend string being updated. All ints default to 0 and all strings
 * to null.
 */
package com.solbefen.mh.service.entity;

public class DaySummaryBean {

    private int score;
    /**
     * Stored as a whole int with no range check; nothing here limits it to 0..100.
     */
    private int defeat_percent;
    /**
     * Kept as text, unlike the integer metrics below, so any time format is whatever the setter
     * received.
     */
    private String sleep_time;
    private String sleep_time_tend;
    /**
     * The three integer metrics follow the same pattern: an int value followed by a separate _tend
     * string.
     */
    private int sleep_duration_minute;
    private String sleep_duration_tend;
    private int fall_sleep_minute;
    private String fall_sleep_tend;
    private int on_bed_duration_minute;
    /**
     * Last trend string; every trend field is free-form and is never derived from the numbers.
     */
    private String on_bed_duration_tend;

    public int getDefeat_percent() {
        return defeat_percent;
    }

    public int getFall_sleep_minute() {
        return fall_sleep_minute;
    }

    public String getFall_sleep_tend() {
        return fall_sleep_tend;
    }

    public int getOn_bed_duration_minute() {
        return on_bed_duration_minute;
    }

    public String getOn_bed_duration_tend() {
        return on_bed_duration_tend;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the stored int with no unit conversion; formatting for display happens elsewhere.
     */
    public int getSleep_duration_minute() {
        return sleep_duration_minute;
    }

    public String getSleep_duration_tend() {
        return sleep_duration_tend;
    }

    public String getSleep_time() {
        return sleep_time;
    }

    public String getSleep_time_tend() {
        return sleep_time_tend;
    }

    public void setDefeat_percent(int defeat_percent) {
        this.defeat_percent = defeat_percent;
    }

    public void setFall_sleep_minute(int fall_sleep_minute) {
        this.fall_sleep_minute = fall_sleep_minute;
    }

    public void setFall_sleep_tend(String fall_sleep_tend) {
        this.fall_sleep_tend = fall_sleep_tend;
    }

    public void setOn_bed_duration_minute(int on_bed_duration_minute) {
        this.on_bed_duration_minute = on_bed_duration_minute;
    }

    public void setOn_bed_duration_tend(String on_bed_duration_tend) {
        this.on_bed_duration_tend = on_bed_duration_tend;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSleep_duration_minute(int sleep_duration_minute) {
        this.sleep_duration_minute = sleep_duration_minute;
    }

    public void setSleep_duration_tend(String sleep_duration_tend) {
        this.sleep_duration_tend = sleep_duration_tend;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    public void setSleep_time_tend(String sleep_time_tend) {
        this.sleep_time_tend = sleep_time_tend;
    }

    @Override
    public String toString() {
        // Unlike the other trend strings, sleep_duration_tend is printed without surrounding
        // quotes.
        return "DaySummaryBean{" +
                "score=" + score +
                ", defeat_percent=" + defeat_percent +
                ", sleep_time='" + sleep_time + '\'' +
                ", sleep_time_tend='" + sleep_time_tend + '\'' +
                ", sleep_duration_minute=" + sleep_duration_minute +
                ", sleep_duration_tend=" + sleep_duration_tend +
                ", fall_sleep_minute=" + fall_sleep_minute +
                ", fall_sleep_tend='" + fall_sleep_tend + '\'' +
                ", on_bed_duration_minute=" + on_bed_duration_minute +
                ", on_bed_duration_tend='" + on_bed_duration_tend + '\'' +
                '}';
    }
}
