/*
 * Wires HeatingTimerActivity's view fields to the inflated layout and routes taps on the enable
 * text to onViewClicked. The constructor fills the fields from source and fails if a required view
 * is missing or of the wrong type. unbind reverses this exactly once.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.pop.TimePickerLayout;

public class HeatingTimerActivity_ViewBinding implements Unbinder {
    private HeatingTimerActivity target;
    /**
     * Kept so unbind can detach the click listener from the same view after the target's fields
     * are cleared.
     */
    private View enableView;

    public HeatingTimerActivity_ViewBinding( final HeatingTimerActivity target, View source) {
        this.target = target;

        View view;
        target.tplHeatingTimer = Utils.findRequiredViewAsType(source, R.id.tpl_heating_timer, "field 'tplHeatingTimer'", TimePickerLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_enable, "field 'tvEnable' and method 'onViewClicked'");
        target.tvEnable = Utils.castView(view, R.id.tv_enable, "field 'tvEnable'", TextView.class);
        enableView = view;
        // The debouncing listener drops a tap that closely follows another, so a double tap does
        // not set the result and finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onViewClicked();
            }
        });
        target.tvStopHeatingTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_heating_time, "field 'tvStopHeatingTime'", TextView.class);
    }

    @Override
    public void unbind() {
        HeatingTimerActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tplHeatingTimer = null;
            target.tvEnable = null;
            target.tvStopHeatingTime = null;

            enableView.setOnClickListener(null);
            enableView = null;
        }
    }
}
