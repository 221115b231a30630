/*
 * Holder of a single boolean, false by default, read through isExists.
 */
package com.solbefen.mh.service.entity;

/**
 * Answer of the account-exists checks: {"exists": true|false}.
 */
public class AccountExistBean {
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
