/*
 * Holds average move and revolve counts plus a list of per-date MoveRevolveBean entries. The
 * averages are stored separately, not computed from the list.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

/**
 * 体动翻身
 */
public class MoveRevolveChartBean {
    private int body_move_avg;
    private int body_revolve_avg;
    /**
     * The list is held by reference; its entries may themselves report isNull for dates without
     * data.
     */
    private List<MoveRevolveBean> chart_data;

    public int getBody_move_avg() {
        return body_move_avg;
    }

    public int getBody_revolve_avg() {
        return body_revolve_avg;
    }

    public List<MoveRevolveBean> getChart_data() {
        return chart_data;
    }

    public void setBody_move_avg(int body_move_avg) {
        this.body_move_avg = body_move_avg;
    }

    public void setBody_revolve_avg(int body_revolve_avg) {
        this.body_revolve_avg = body_revolve_avg;
    }

    public void setChart_data(List<MoveRevolveBean> chart_data) {
        this.chart_data = chart_data;
    }

    @Override
    public String toString() {
        return "MoveRevolveChartBean{" +
                "body_move_avg=" + body_move_avg +
                ", body_revolve_avg=" + body_revolve_avg +
                ", chart_data=" + chart_data +
                '}';
    }
}
