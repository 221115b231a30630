/*
 * Getter-only holder; token stays null unless populated from outside.
 */
package com.solbefen.mh.service.entity;

/**
 * App token from app-key/get-token: {"token": "..."}.
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
