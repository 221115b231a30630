/*
 * Keeps four sleep-stage durations as minute strings and turns each into an int only when its
 * getter is called, so a bean can be filled from text and checked with isNull before any parsing
 * happens.
 */
package com.solbefen.mh.service.entity;

import android.text.TextUtils;

public class SleepDurationBean {
    /**
     * Each stage is set independently, and isNull reports the bean as empty as soon as any one of
     * the four is missing, not only when all are.
     */
    private String deep_duration_minute;
    private String light_duration_minute;
    private String rem_duration_minute;
    private String awake_duration_minute;

    public int getAwake_duration_minute() {
        // Parses on every call rather than caching; "45" gives 45, while surrounding spaces,
        // decimals such as "45.5" or other non-digits throw NumberFormatException.
        return Integer.parseInt(awake_duration_minute);
    }

    public int getDeep_duration_minute() {
        return Integer.parseInt(deep_duration_minute);
    }

    public int getLight_duration_minute() {
        return Integer.parseInt(light_duration_minute);
    }

    public int getRem_duration_minute() {
        return Integer.parseInt(rem_duration_minute);
    }

    /**
     * 数据是否为空
     */
    public boolean isNull() {
        // A stage that is unset or empty leaves nothing to draw, as its getter would throw.
        return TextUtils.isEmpty(deep_duration_minute) || TextUtils.isEmpty(light_duration_minute)
                || TextUtils.isEmpty(rem_duration_minute) || TextUtils.isEmpty(awake_duration_minute);
    }

    /**
     * Setters store the text as given with no check, so a bad value only surfaces later, when its
     * getter parses it.
     */
    public void setAwake_duration_minute(final String awake_duration_minute) {
        this.awake_duration_minute = awake_duration_minute;
    }

    public void setDeep_duration_minute(final String deep_duration_minute) {
        this.deep_duration_minute = deep_duration_minute;
    }

    public void setLight_duration_minute(final String light_duration_minute) {
        this.light_duration_minute = light_duration_minute;
    }

    public void setRem_duration_minute(final String rem_duration_minute) {
        this.rem_duration_minute = rem_duration_minute;
    }

    @Override
    public String toString() {
        return "SleepDurationBean{"
                + "deep_duration_minute='" + deep_duration_minute + '\''
                + ", light_duration_minute='" + light_duration_minute + '\''
                + ", rem_duration_minute='" + rem_duration_minute + '\''
                + ", awake_duration_minute='" + awake_duration_minute + '\''
                + '}';
    }
}
