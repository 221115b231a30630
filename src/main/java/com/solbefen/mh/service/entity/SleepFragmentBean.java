/*
 * Wraps one list of StartEndStateBean fragment entries; the setter keeps the given reference, so
 * changes made through the caller's list and through getFragment are shared.
 */
package com.solbefen.mh.service.entity;

import java.util.List;

public class SleepFragmentBean {
    private List<StartEndStateBean> fragment;

    public List<StartEndStateBean> getFragment() {
        return fragment;
    }

    public void setFragment(final List<StartEndStateBean> fragment) {
        this.fragment = fragment;
    }

    @Override
    public String toString() {
        return "SleepFragmentBean{"
                + "fragment=" + fragment
                + '}';
    }
}
