/*
 * Holds a monthly score summary: an average score, a best date string, separate weekday and
 * weekend scores, and a list of DayScoreBean chart points. Every value is stored as given, so none
 * of the scores is derived from the chart list here.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 月汇总
 */
public class MonthSummaryBean {
    private int score_avg;
    /**
     * This is a plain string; nothing checks that it matches any date in chart_data.
     */
    private String best_date;
    private List<DayScoreBean> chart_data;

    /**
     * These int scores default to 0 when absent, just like score_avg.
     */
    private int score_weekday;
    private int score_weekend;


    public String getBest_date() {
        return best_date;
    }

    public List<DayScoreBean> getChart_data() {
        return chart_data;
    }

    public int getScore_avg() {
        return score_avg;
    }

    public int getScore_weekday() {
        return score_weekday;
    }

    public int getScore_weekend() {
        return score_weekend;
    }

    public void setBest_date(String best_date) {
        this.best_date = best_date;
    }

    public void setChart_data(List<DayScoreBean> chart_data) {
        this.chart_data = chart_data;
    }

    public void setScore_avg(int score_avg) {
        this.score_avg = score_avg;
    }

    public void setScore_weekday(int score_weekday) {
        this.score_weekday = score_weekday;
    }

    public void setScore_weekend(int score_weekend) {
        this.score_weekend = score_weekend;
    }

    @Override
    public String toString() {
        // The printed order differs from the declaration order, with best_date placed ahead of
        // score_avg.
        return "MonthSummaryBean{" +
                "best_date='" + best_date + '\'' +
                ", score_avg=" + score_avg +
                ", score_weekday=" + score_weekday +
                ", score_weekend=" + score_weekend +
                ", chart_data=" + chart_data +
                '}';
    }
}
