/*
 * Binds the three views that AlarmClockFragment marks with @BindView, writing them straight into
 * its package-visible fields. unbind nulls them again. The constructor has to run on the inflated
 * root before the fragment touches any of these fields.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

/**
 * Binds three required views. findRequiredViewAsType throws if an id is missing or has the wrong
 * type.
 */
public class AlarmClockFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind. A null target marks the bindings as already cleared.
     */
    private AlarmClockFragment target;

    public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View view) {
        this.target = target;

        // Each description string names the field, so a missing id reports which binding failed.
        target.srlAlarmClock = Utils.findRequiredViewAsType(view, R.id.srl_alarm_clock, "field 'srlAlarmClock'", SwipeRefreshLayout.class);
        target.rvAlarmClock = Utils.findRequiredViewAsType(view, R.id.rv_alarm_clock, "field 'rvAlarmClock'", RecyclerView.class);
        target.layoutNoAlarmClock = Utils.findRequiredViewAsType(view, R.id.layout_no_alarm_clock, "field 'layoutNoAlarmClock'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws. Nulling the fields lets the fragment drop its view references.
        AlarmClockFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.srlAlarmClock = null;
        target.rvAlarmClock = null;
        target.layoutNoAlarmClock = null;
    }
}
