/*
 * Mutable holder for two body-activity metrics, movement and revolve, each with an integer value
 * and a trend string, and each with its own time/value list. Only the revolve metric carries a
 * rank string. A nested SleepFragmentBean is shared by both metrics; all accessors store and
 * return values as given.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class BodySignMoveBean {

    /**
     * Integer metrics default to 0 until set.
     */
    private int body_move;
    private String body_move_tend;
    private int body_revolve;
    private String body_revolve_tend;
    /**
     * There is no matching rank field for the movement metric.
     */
    private String body_revolve_rank;
    /**
     * The two lists are separate; nothing requires them to have equal length or matching time
     * points.
     */
    private List<TimeValueBean> fragment_move;
    private List<TimeValueBean> fragment_revolve;
    private SleepFragmentBean sleep_data;

    public int getBody_move() {
        return body_move;
    }

    public String getBody_move_tend() {
        return body_move_tend;
    }

    public int getBody_revolve() {
        return body_revolve;
    }

    public String getBody_revolve_rank() {
        return body_revolve_rank;
    }

    public String getBody_revolve_tend() {
        return body_revolve_tend;
    }

    /**
     * Both list getters return the stored reference, so callers that modify it modify this bean.
     */
    public List<TimeValueBean> getFragment_move() {
        return fragment_move;
    }

    public List<TimeValueBean> getFragment_revolve() {
        return fragment_revolve;
    }

    public SleepFragmentBean getSleep_data() {
        return sleep_data;
    }

    public void setBody_move(int body_move) {
        this.body_move = body_move;
    }

    public void setBody_move_tend(String body_move_tend) {
        this.body_move_tend = body_move_tend;
    }

    public void setBody_revolve(int body_revolve) {
        this.body_revolve = body_revolve;
    }

    public void setBody_revolve_rank(String body_revolve_rank) {
        this.body_revolve_rank = body_revolve_rank;
    }

    public void setBody_revolve_tend(String body_revolve_tend) {
        this.body_revolve_tend = body_revolve_tend;
    }

    public void setFragment_move(List<TimeValueBean> fragment_move) {
        this.fragment_move = fragment_move;
    }

    public void setFragment_revolve(List<TimeValueBean> fragment_revolve) {
        this.fragment_revolve = fragment_revolve;
    }

    public void setSleep_data(SleepFragmentBean sleep_data) {
        this.sleep_data = sleep_data;
    }

    @Override
    public String toString() {
        // Prints both lists and the nested bean through their own toString; string fields are
        // quoted.
        return "BodySignMoveBean{" +
                "body_move=" + body_move +
                ", body_move_tend='" + body_move_tend + '\'' +
                ", body_revolve=" + body_revolve +
                ", body_revolve_tend='" + body_revolve_tend + '\'' +
                ", body_revolve_rank='" + body_revolve_rank + '\'' +
                ", fragment_move=" + fragment_move +
                ", fragment_revolve=" + fragment_revolve +
                ", sleep_data=" + sleep_data +
                '}';
    }
}
