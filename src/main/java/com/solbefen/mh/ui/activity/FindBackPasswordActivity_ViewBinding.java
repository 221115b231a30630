/*
 * Binds FindBackPasswordActivity's error text, account field and next button and routes debounced
 * taps on the button to onViewClicked(). If any of the three ids is missing from source or has an
 * incompatible type, construction throws IllegalStateException. unbind() clears the three fields,
 * removes the listener and refuses a second call.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class FindBackPasswordActivity_ViewBinding implements Unbinder {
  private FindBackPasswordActivity target;

  private View nextView;

  public FindBackPasswordActivity_ViewBinding(final FindBackPasswordActivity target, View source) {
    this.target = target;

    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", CustomUnderlineEditText.class);
    // Found once as a View, so the same instance becomes the tvNext field and the listener target
    // kept in nextView.
    View view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FindBackPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.etAccount = null;
    target.tvNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
