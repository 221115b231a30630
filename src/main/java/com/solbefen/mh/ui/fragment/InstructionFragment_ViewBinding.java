/*
 * Assigns InstructionFragment's image and justified text fields from views looked up by id under
 * the given root, and unbind nulls them again; each instance can unbind only once.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.JustifyTextView;

public class InstructionFragment_ViewBinding implements Unbinder {
    private InstructionFragment target;

    public InstructionFragment_ViewBinding(InstructionFragment target, View view) {
        this.target = target;

        target.aivInstruction = Utils.findRequiredViewAsType(view, R.id.aiv_instruction, "field 'aivInstruction'", AppCompatImageView.class);
        target.tvInstruction = Utils.findRequiredViewAsType(view, R.id.tv_instruction, "field 'tvInstruction'", JustifyTextView.class);
    }

    @Override
    public void unbind() {
        InstructionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a second unbind reaches the exception above instead of
        // running again.
        this.target = null;

        target.aivInstruction = null;
        target.tvInstruction = null;
    }
}
