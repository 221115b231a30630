/*
 * Holds one weekly summary as plain mutable values: a best date string, a best day-of-week number,
 * three integer scores and a list of EvaluateBean entries for a chart. Each value is read and
 * written through its own getter and setter, and no value is checked or derived here.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class WeekSummaryBean {

	private String best_date;
	private int best_day_week;
	private int score_avg;
	private int score_weekday;
	private int score_weekend;
	private List<EvaluateBean> chart_data;

	public String getBest_date() {
		return best_date;
	}

	public int getBest_day_week() {
		return best_day_week;
	}

	public List<EvaluateBean> getChart_data() {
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

	public void setBest_day_week(int best_day_week) {
		this.best_day_week = best_day_week;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show through
	 * getChart_data; null is accepted and returned unchanged.
	 */
	public void setChart_data(List<EvaluateBean> chart_data) {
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

	/**
	 * Prints every field, and the chart list through its own toString, so a null list appears as
	 * the text null.
	 */
	@Override public String toString() {
		return "WeekSummaryBean{" +
				"best_date='" + best_date + '\'' +
				", best_day_week=" + best_day_week +
				", score_avg=" + score_avg +
				", score_weekday=" + score_weekday +
				", score_weekend=" + score_weekend +
				", chart_data=" + chart_data +
				'}';
	}
}
