/*
 * Fills InstructionActivity's pager, indicator and title fields from the inflated layout and fails
 * if any required view is missing or of the wrong type. No click handlers are bound, so unbind
 * only sets the three fields and the target to null.
 */
package com.solbefen.mh.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CustomIndicator;

public class InstructionActivity_ViewBinding implements Unbinder {
    private InstructionActivity target;

    public InstructionActivity_ViewBinding( InstructionActivity target,  View source) {
        this.target = target;

        target.vpInstruction = Utils.findRequiredViewAsType(source, R.id.vp_instruction, "field 'vpInstruction'", ViewPager.class);
        target.ciInstruction = Utils.findRequiredViewAsType(source, R.id.ci_instruction, "field 'ciInstruction'", CustomIndicator.class);
        target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        InstructionActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.vpInstruction = null;
            target.ciInstruction = null;
            target.tvActivityTitle = null;
        }
    }
}
