/*
 * Pairs a type string with an int time_created. The accessors pass values through unchanged, an
 * unset time reads 0, and toString prints both values with the type quoted.
 */
package com.solbefen.mh.service.entity;

public class DryingRecordBean {
    private String type;
    private int time_created;

    public int getTime_created() {
        return time_created;
    }

    public String getType() {
        return type;
    }

    public void setTime_created(int time_created) {
        this.time_created = time_created;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DryingRecordBean{" +
                "type='" + type + '\'' +
                ", time_created=" + time_created +
                '}';
    }
}
