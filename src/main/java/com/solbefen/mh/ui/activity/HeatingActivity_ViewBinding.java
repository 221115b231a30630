/*
 * Binds HeatingActivity's annotated view fields to views found under a source view and wires four
 * of them to the activity's onViewClicked. The constructor does all lookups and listener setup in
 * one pass; unbind reverses it by clearing the fields and detaching those listeners, and may run
 * only once per binding.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.control.HeatingControlView;
import com.solbefen.mh.widget.toggle.CommonToggleView;
import com.solbefen.mh.widget.toggle.MergeToggleView;

public class HeatingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are active; unbind sets it to null and uses that to reject a second
     * call.
     */
    private HeatingActivity target;

    /**
     * Clickable views are kept here so unbind can detach their listeners after the activity's
     * fields are cleared.
     */
    private View viewActivityRight;

    private View viewLeftTimer;

    private View viewRightTimer;

    private View viewMiddleTimer;

    /**
     * Each lookup requires the view to exist with the given type; otherwise Butter Knife throws,
     * and the quoted text names the field in the message.
     */
    public HeatingActivity_ViewBinding(final HeatingActivity target, View source) {
        this.target = target;

        View view;
        target.aivActivityBack = Utils.findRequiredViewAsType(source, R.id.aiv_activity_back, "field 'aivActivityBack'", AppCompatImageView.class);
        target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
        target.civLeftUser = Utils.findRequiredViewAsType(source, R.id.civ_left_user, "field 'civLeftUser'", CircleImageView.class);
        target.civRightUser = Utils.findRequiredViewAsType(source, R.id.civ_right_user, "field 'civRightUser'", CircleImageView.class);
        // Clickable views are looked up as plain views, cast for the field, and kept as the same
        // reference for later listener removal.
        view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
        target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
        viewActivityRight = view;
        // Butter Knife's debouncing listener swallows rapid repeat clicks before forwarding one to
        // onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.hcvHeating = Utils.findRequiredViewAsType(source, R.id.hcv_heating, "field 'hcvHeating'", HeatingControlView.class);
        view = Utils.findRequiredView(source, R.id.tv_left_timer, "field 'tvLeftTimer' and method 'onViewClicked'");
        target.tvLeftTimer = Utils.castView(view, R.id.tv_left_timer, "field 'tvLeftTimer'", TextView.class);
        viewLeftTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_timer, "field 'tvRightTimer' and method 'onViewClicked'");
        target.tvRightTimer = Utils.castView(view, R.id.tv_right_timer, "field 'tvRightTimer'", TextView.class);
        viewRightTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ctvLeft = Utils.findRequiredViewAsType(source, R.id.ctv_left, "field 'ctvLeft'", CommonToggleView.class);
        target.ctvRight = Utils.findRequiredViewAsType(source, R.id.ctv_right, "field 'ctvRight'", CommonToggleView.class);
        target.layoutTwoUserToggle = Utils.findRequiredViewAsType(source, R.id.layout_two_user_toggle, "field 'layoutTwoUserToggle'", LinearLayout.class);
        target.mtvHeating = Utils.findRequiredViewAsType(source, R.id.mtv_heating, "field 'mtvHeating'", MergeToggleView.class);
        target.layoutDoubleControl = Utils.findRequiredViewAsType(source, R.id.layout_double_control, "field 'layoutDoubleControl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_middle_timer, "field 'tvMiddleTimer' and method 'onViewClicked'");
        target.tvMiddleTimer = Utils.castView(view, R.id.tv_middle_timer, "field 'tvMiddleTimer'", TextView.class);
        viewMiddleTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ctvMiddle = Utils.findRequiredViewAsType(source, R.id.ctv_middle, "field 'ctvMiddle'", CommonToggleView.class);
        target.layoutSingleControl = Utils.findRequiredViewAsType(source, R.id.layout_single_control, "field 'layoutSingleControl'", RelativeLayout.class);
        target.tvRoomTemp = Utils.findRequiredViewAsType(source, R.id.tv_room_temp, "field 'tvRoomTemp'", TextView.class);
    }

    @Override
    public void unbind() {
        HeatingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aivActivityBack = null;
        target.tvActivityTitle = null;
        target.civLeftUser = null;
        target.civRightUser = null;
        target.aivActivityRight = null;
        target.hcvHeating = null;
        target.tvLeftTimer = null;
        target.tvRightTimer = null;
        target.ctvLeft = null;
        target.ctvRight = null;
        target.layoutTwoUserToggle = null;
        target.mtvHeating = null;
        target.layoutDoubleControl = null;
        target.tvMiddleTimer = null;
        target.ctvMiddle = null;
        target.layoutSingleControl = null;
        target.tvRoomTemp = null;

        // Detaching listeners drops the view references to the activity held through the anonymous
        // click listeners.
        viewActivityRight.setOnClickListener(null);
        viewActivityRight = null;
        viewLeftTimer.setOnClickListener(null);
        viewLeftTimer = null;
        viewRightTimer.setOnClickListener(null);
        viewRightTimer = null;
        viewMiddleTimer.setOnClickListener(null);
        viewMiddleTimer = null;
    }
}
