/*
 * Connects AboutActivity's annotated views to the inflated layout. The constructor looks up both
 * TextViews by id and fails with the quoted field name if one is missing or has the wrong type. It
 * also routes clicks on the update view to onViewClicked through a debouncing listener. unbind
 * reverses all of this, and only once.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Held only so that unbind can remove the click listener set in the constructor.
   */
  private View viewAppUpdate;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersionNumber = Utils.findRequiredViewAsType(source, R.id.tv_version_number, "field 'tvVersionNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_app_update, "field 'tvAppUpdate' and method 'onViewClicked'");
    target.tvAppUpdate = Utils.castView(view, R.id.tv_app_update, "field 'tvAppUpdate'", TextView.class);
    viewAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call finds target already null and fails here, so unbind must run at most
    // once.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionNumber = null;
    target.tvAppUpdate = null;

    viewAppUpdate.setOnClickListener(null);
    viewAppUpdate = null;
  }
}
