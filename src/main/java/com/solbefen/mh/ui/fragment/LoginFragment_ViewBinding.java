/*
 * Connects the login fragment to its layout through Butterknife. The constructor looks up the
 * account and password inputs and two text buttons in the given view, and stores them in the
 * fragment's fields. Taps on either button go to the fragment's single onViewClicked handler.
 * unbind undoes all of this and may run only once.
 */
package com.solbefen.mh.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so a null here means the bindings are already cleared.
     */
    private LoginFragment target;
    private View tvForgetPassword;
    /**
     * The two clickable views are also held here, so unbind can still remove their listeners after
     * the fragment's fields are nulled.
     */
    private View tvLoginIn;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        target.aetLoginAccount = Utils.findRequiredViewAsType(source, R.id.aet_login_account, "field 'aetLoginAccount'", CustomUnderlineEditText.class);
        target.aetLoginPassword =
                Utils.findRequiredViewAsType(source, R.id.aet_login_password, "field 'aetLoginPassword'", CustomUnderlineEditText.class);
        View view;
        // findRequiredView throws if the id is not in the layout, so a layout without this button
        // fails at bind time rather than on first tap.
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
        target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        tvForgetPassword = view;
        // A debouncing listener drops a second tap that arrives before the first is handled, so a
        // quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_in, "field 'tvLoginIn' and method 'onViewClicked'");
        target.tvLoginIn = Utils.castView(view, R.id.tv_login_in, "field 'tvLoginIn'", TextView.class);
        tvLoginIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind call fails here instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aetLoginAccount = null;
        target.aetLoginPassword = null;
        target.tvForgetPassword = null;
        target.tvLoginIn = null;

        tvForgetPassword.setOnClickListener(null);
        tvForgetPassword = null;
        tvLoginIn.setOnClickListener(null);
        tvLoginIn = null;
    }
}
