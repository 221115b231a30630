/*
 * Holds five int values for the radar chart. The set counts as empty only when every one of the
 * five values is -1.
 */
package com.solbefen.mh.service.entity;

/**
 * 睡眠：雷达
 */
public class RadarBean {
    private int rem;
    private int deep;
    private int leave;
    private int fall_in_sleep;
    private int sleep_length;

    public int getDeep() {
        return deep;
    }

    public int getFall_in_sleep() {
        return fall_in_sleep;
    }

    public int getLeave() {
        return leave;
    }

    public int getRem() {
        return rem;
    }

    public int getSleep_length() {
        return sleep_length;
    }

    public boolean isNull() {
        // If any single value differs from -1 the bean counts as data; for example rem=-1 with
        // deep=0 is not empty. A freshly created bean holds 0 in every field, so it is also not
        // empty.
        return rem==-1&&deep==-1&&leave==-1&&fall_in_sleep==-1&&sleep_length==-1;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void setFall_in_sleep(int fall_in_sleep) {
        this.fall_in_sleep = fall_in_sleep;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public void setRem(int rem) {
        this.rem = rem;
    }

    public void setSleep_length(int sleep_length) {
        this.sleep_length = sleep_length;
    }

    @Override
    public String toString() {
        return "RadarBean{" +
                "rem=" + rem +
                ", deep=" + deep +
                ", leave=" + leave +
                ", fall_in_sleep=" + fall_in_sleep +
                ", sleep_length=" + sleep_length +
                '}';
    }
}
