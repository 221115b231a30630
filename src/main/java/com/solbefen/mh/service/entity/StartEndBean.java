/*
 * Holds a start and an end time as text and derives numbers from them: getDuration works out
 * seconds itself, while getStart and getEnd hand the text to AppUtils.parseTime with 18 and the
 * HH:mm pattern.
 */
package com.solbefen.mh.service.entity;

import android.text.TextUtils;

import com.solbefen.mh.util.AppUtils;

public class StartEndBean {
    private String start;
    private String end;

    /**
     * 睡眠时长（秒），无法解析时返回 -1
     */
    public int getDuration() {
        // Only the presence of a colon is checked, so text such as "ab:cd" still reaches parseInt
        // and throws NumberFormatException; only the first colon is used to split.
        if (TextUtils.isEmpty(start) || !start.contains(":") ||
                TextUtils.isEmpty(end) || !end.contains(":")) {
            return -1;
        }

        int startHour = Integer.parseInt(start.substring(0, start.indexOf(":")));
        int startMin = Integer.parseInt(start.substring(start.indexOf(":") + 1));
        int endHour = Integer.parseInt(end.substring(0, end.indexOf(":")));

        // An end hour below the start hour is read as the next day: 23:30 to 06:15 gives endHour
        // 30 and (30-23)*3600 + (15-30)*60 = 24300 seconds; equal hours are not wrapped, so
        // minutes alone decide the sign.
        if (endHour < startHour) {
            endHour += 24;
        }

        int endMin = Integer.parseInt(end.substring(end.indexOf(":") + 1));

        return (endHour - startHour) * 3600 + (endMin - startMin) * 60;
    }

    public int getEnd() {
        return AppUtils.parseTime(18, end, "HH:mm");
    }

    public int getStart() {
        return AppUtils.parseTime(18, start, "HH:mm");
    }

    /**
     * 数据是否为空
     */
    public boolean isNull() {
        // An unset or empty start or end leaves nothing to draw, as the parsing getters would throw.
        return TextUtils.isEmpty(start) || TextUtils.isEmpty(end);
    }

    public void setEnd(final String end) {
        this.end = end;
    }

    public void setStart(final String start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "StartEndBean{"
                + "start='" + start + '\''
                + ", end='" + end + '\''
                + '}';
    }
}
