/*
 * Holds monthly averages for two durations in minutes, plus a list of per-date ChartData entries.
 * The outer averages and the list are set independently, so nothing keeps them consistent, and all
 * int values default to 0 when absent.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 月记录
 */
public class MonthRecordBean {
    private int somniloquy_duration_avg_minute;
    private int snore_duration_avg_minute;
    /**
     * The list is stored as given and may be null, in which case toString prints null.
     */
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

    public void setChart_data(List<ChartData> chart_data) {
        this.chart_data = chart_data;
    }

    public void setSnore_duration_avg_minute(int snore_duration_avg_minute) {
        this.snore_duration_avg_minute = snore_duration_avg_minute;
    }

    public void setSomniloquy_duration_avg_minute(int somniloquy_duration_avg_minute) {
        this.somniloquy_duration_avg_minute = somniloquy_duration_avg_minute;
    }

    @Override
    public String toString() {
        return "MonthRecordBean{" +
                "somniloquy_duration_avg_minute=" + somniloquy_duration_avg_minute +
                ", snore_duration_avg_minute=" + snore_duration_avg_minute +
                ", chart_data=" + chart_data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating one requires an enclosing MonthRecordBean
     * instance.
     */
    public class ChartData {
        private String date;
        /**
         * Unlike the outer class, this field has no _avg suffix, while the field below keeps one;
         * the getter and setter names follow these exact field names.
         */
        private int somniloquy_duration_minute;
        /**
         * This field has the same name as the outer field but belongs to a single date's entry, so
         * the two values are separate and can differ.
         */
        private int snore_duration_avg_minute;

        public String getDate() {
            return date;
        }

        public int getSnore_duration_avg_minute() {
            return snore_duration_avg_minute;
        }

        public int getSomniloquy_duration_minute() {
            return somniloquy_duration_minute;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSnore_duration_avg_minute(int snore_duration_avg_minute) {
            this.snore_duration_avg_minute = snore_duration_avg_minute;
        }

        public void setSomniloquy_duration_minute(int somniloquy_duration_minute) {
            this.somniloquy_duration_minute = somniloquy_duration_minute;
        }

        @Override
        public String toString() {
            return "ChartData{" +
                    "date='" + date + '\'' +
                    ", somniloquy_duration_minute=" + somniloquy_duration_minute +
                    ", snore_duration_avg_minute=" + snore_duration_avg_minute +
                    '}';
        }
    }
}
