/*
 * Getter-only holder for one span. Without setters, the fields stay null, null and 0 unless
 * populated from outside these methods, so an unset status reads as 0. toString shows all three
 * fields for debugging.
 */
package com.solbefen.mh.service.entity;

/**
 * One sleep-stage span: {"start": "HH:mm", "end": "HH:mm", "status": n}, with status 0 deep,
 * 1 light, 2 REM, 3 awake, 4 out of bed, 5 heart stop.
 */
public class StartEndStateBean {
    private String start;
    private String end;
    private int status;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "StartEndStateBean{"
                + "start='" + start + '\''
                + ", end='" + end + '\''
                + ", status=" + status
                + '}';
    }
}
