/*
 * Groups one day's sleep-cycle data: a SleepFragmentBean chart and four DurationPercentBean
 * entries, one for each of the deep, light, rem and awake stages. The five fields are independent
 * and may each be null; nothing here checks that the stage percentages add up or match the chart.
 */
package com.solbefen.mh.service.entity;

public class DaySleepCycleBean {

    /**
     * Shares the SleepFragmentBean type used as sleep_data in the body-sign beans.
     */
    private SleepFragmentBean duration_chart;//片段周期持续时间
    private DurationPercentBean deep;
    private DurationPercentBean light;
    private DurationPercentBean rem;
    private DurationPercentBean awake;

    public DurationPercentBean getAwake() {
        return awake;
    }

    public DurationPercentBean getDeep() {
        return deep;
    }

    public SleepFragmentBean getDuration_chart() {
        return duration_chart;
    }

    public DurationPercentBean getLight() {
        return light;
    }

    public DurationPercentBean getRem() {
        return rem;
    }

    public void setAwake(DurationPercentBean awake) {
        this.awake = awake;
    }

    public void setDeep(DurationPercentBean deep) {
        this.deep = deep;
    }

    public void setDuration_chart(SleepFragmentBean duration_chart) {
        this.duration_chart = duration_chart;
    }

    public void setLight(DurationPercentBean light) {
        this.light = light;
    }

    public void setRem(DurationPercentBean rem) {
        this.rem = rem;
    }

    @Override
    public String toString() {
        // Each nested bean prints through its own toString, and null ones print as null.
        return "DaySleepCycleBean{" +
                "duration_chart=" + duration_chart +
                ", deep=" + deep +
                ", light=" + light +
                ", rem=" + rem +
                ", awake=" + awake +
                '}';
    }
}
