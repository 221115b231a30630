/*
 * Binds the activity's six view fields from the inflated layout and sends clicks on the send and
 * next buttons to onViewClicked through debouncing listeners. The constructor must run before the
 * activity touches these fields. unbind then clears the fields and detaches both listeners, and
 * can succeed only once per binding.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class VerifyPhoneEmailActivity_ViewBinding implements Unbinder {
  private VerifyPhoneEmailActivity target;

  private View viewTvSend;

  private View viewTvNext;

  public VerifyPhoneEmailActivity_ViewBinding(final VerifyPhoneEmailActivity target, View source) {
    this.target = target;

    View view;
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", CustomUnderlineEditText.class);
    target.tvWaitForCode = Utils.findRequiredViewAsType(source, R.id.tv_wait_for_code, "field 'tvWaitForCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    // The view is kept so that unbind can detach its click listener later.
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyPhoneEmailActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any repeat call is caught by the check above.
    this.target = null;

    target.tvError = null;
    target.tvAccount = null;
    target.etVerificationCode = null;
    target.tvWaitForCode = null;
    target.tvSend = null;
    target.tvNext = null;

    // Detaching the listeners means a click after unbind cannot reach onViewClicked on the
    // released activity.
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
