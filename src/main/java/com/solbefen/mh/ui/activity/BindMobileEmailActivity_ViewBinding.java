/*
 * Binds BindMobileEmailActivity's six views to its fields by id, using required lookups that throw
 * if an id is missing. Taps on tv_next go through a Butter Knife DebouncingOnClickListener to the
 * no-argument onViewClicked. unbind nulls the fields, detaches that listener and throws if called
 * a second time.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class BindMobileEmailActivity_ViewBinding implements Unbinder {
    private BindMobileEmailActivity target;
    /**
     * Kept so unbind can remove the click listener from the next button.
     */
    private View tvNextView;

    public BindMobileEmailActivity_ViewBinding(BindMobileEmailActivity target, View source) {
        this.target = target;

        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.tvActTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_title, "field 'tvActTitle'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", CustomUnderlineEditText.class);

        // The next button is the only view here that needs both a field and a click listener.
        View view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", CustomUnderlineEditText.class);
        target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    }

    /**
     * Clears the target first so a repeated call is detected, then nulls all six view fields and
     * detaches the click listener.
     */
    @Override
    public void unbind() {
        BindMobileEmailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tvError = null;
        target.tvActTitle = null;
        target.etAccount = null;
        target.tvNext = null;
        target.etPassword = null;
        target.space = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
