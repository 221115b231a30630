/*
 * Connects RegisterFragment to its inflated layout. The constructor looks up the two input fields
 * and the register button by id, stores them in the fragment's fields, and routes button clicks
 * through a debouncing listener to onViewClicked. unbind reverses all of this and may run only
 * once.
 */
package com.solbefen.mh.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View sourceView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.aetRegisterAccount = Utils.findRequiredViewAsType(source, R.id.aet_register_account, "field 'aetRegisterAccount'", CustomUnderlineEditText.class);
    target.aetRegisterPassword = Utils.findRequiredViewAsType(source, R.id.aet_register_password, "field 'aetRegisterPassword'", CustomUnderlineEditText.class);
    sourceView = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(sourceView, R.id.tv_register, "field 'tvRegister'", TextView.class);
    // Taps in quick succession are dropped, so a double tap calls onViewClicked once.
    sourceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second call fails instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aetRegisterAccount = null;
    target.aetRegisterPassword = null;
    target.tvRegister = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
