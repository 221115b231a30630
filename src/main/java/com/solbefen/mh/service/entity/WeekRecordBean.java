/*
 * Holds weekly averages for somniloquy and snore durations in minutes plus per-day ChartData
 * entries, each with a date, a day-of-week number and that day's two durations. Every number is an
 * int that reads 0 when never set, so a zero day cannot be told apart from a missing one.
 * ChartData is an inner rather than static class, so a new entry needs an existing WeekRecordBean,
 * as record.new ChartData().
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class WeekRecordBean {
    private int somniloquy_duration_avg_minute;
    private int snore_duration_avg_minute;
    private List<ChartData> chart_data;

    public List<ChartData> getChart_data() {
        return chart_data;
    }

    public int getSnore_duration_avg_minute() {
        return snore_duration_avg_minute;
    }

    public int getSomniloquy_duration_avg_minute() {
        return somniloquy_duration_avg_minute;
    }

    public void setChart_data(final List<ChartData> chart_data) {
        this.chart_data = chart_data;
    }

    public void setSnore_duration_avg_minute(final int snore_duration_avg_minute) {
        this.snore_duration_avg_minute = snore_duration_avg_minute;
    }

    public void setSomniloquy_duration_avg_minute(final int somniloquy_duration_avg_minute) {
        this.somniloquy_duration_avg_minute = somniloquy_duration_avg_minute;
    }

    @Override
    public String toString() {
        return "WeekRecordBean{"
                + "somniloquy_duration_avg_minute=" + somniloquy_duration_avg_minute
                + ", snore_duration_avg_minute=" + snore_duration_avg_minute
                + ", chart_data=" + chart_data
                + '}';
    }

    public class ChartData {
        private String date;
        /**
         * Stored as given; no range is checked and nothing ties it to the date string.
         */
        private int day_week;
        private int somniloquy_duration_minute;
        /**
         * Shares its name with the outer average field but is a separate per-day value; the outer
         * getter and this one never read each other.
         */
        private int snore_duration_avg_minute;

        public String getDate() {
            return date;
        }

        public int getDay_week() {
            return day_week;
        }

        public int getSnore_duration_avg_minute() {
            return snore_duration_avg_minute;
        }

        public int getSomniloquy_duration_minute() {
            return somniloquy_duration_minute;
        }

        public void setDate(final String date) {
            this.date = date;
        }

        public void setDay_week(final int day_week) {
            this.day_week = day_week;
        }

        public void setSnore_duration_avg_minute(final int snore_duration_avg_minute) {
            this.snore_duration_avg_minute = snore_duration_avg_minute;
        }

        public void setSomniloquy_duration_minute(final int somniloquy_duration_minute) {
            this.somniloquy_duration_minute = somniloquy_duration_minute;
        }

        @Override
        public String toString() {
            // Prints both per-day durations next to the date, so a single day can be logged on its
            // own.
            return "ChartData{"
                    + "date='" + date + '\''
                    + ", day_week=" + day_week
                    + ", somniloquy_duration_minute=" + somniloquy_duration_minute
                    + ", snore_duration_avg_minute=" + snore_duration_avg_minute
                    + '}';
        }
    }
}
