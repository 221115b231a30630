/*
 * Carries an int type and a params map, which is null, a one-entry map holding error_text, or the
 * map object the caller passed. getErrorText reads that one entry back.
 */
package com.solbefen.mh.service.event;

import java.util.HashMap;
import java.util.Map;

public class OneEvent {

    private int type;

    private Map<String, Object> params;

    public OneEvent(int type) {
        this.type = type;
        params = null;
    }

    public OneEvent(int type, String errorText) {
        this.type = type;
        // params is always null at this point, so a new map is created that holds only the error
        // text.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("error_text", errorText);
    }

    public OneEvent(int type, Map<String, Object> params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getErrorText() {
        // Returns "" only when params is null; a map without error_text yields null, and a
        // non-String value under that key throws ClassCastException.
        return params == null ? "" : (String) params.get("error_text");
    }

    @Override
    public String toString() {
        return "OneEvent{" +
                "type=" + type +
                ", params=" + params +
                '}';
    }
}
