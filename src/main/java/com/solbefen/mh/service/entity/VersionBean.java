/*
 * Getter-only holder; the value string is returned whole and is not split here.
 */
package com.solbefen.mh.service.entity;

/**
 * A config value by key: {"value": "<tag>|<flag>"} for android-version.
 */
public class VersionBean {
    private String value;

    public String getValue() {
        return value;
    }
}
