/*
 * Fills the activity's four view fields with the views found by id in the source view, and sends
 * clicks on the Next view to onViewClicked through a debouncing listener. unbind undoes both steps
 * and can run only once.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class WifiPasswordActivity_ViewBinding implements Unbinder {
  private WifiPasswordActivity target;

  private View viewNext;

  public WifiPasswordActivity_ViewBinding(final WifiPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'etWifiPassword'", CustomUnderlineEditText.class);
    // The Next view is looked up once as a plain View so the same reference can be cast into the
    // tvNext field and also kept in viewNext, which unbind needs to remove the click listener.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WifiPasswordActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.tvWifiName = null;
    target.etWifiPassword = null;
    target.tvNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
