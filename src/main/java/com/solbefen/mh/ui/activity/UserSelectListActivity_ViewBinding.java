/*
 * Connects UserSelectListActivity's rvUserList to the RecyclerView with id rv_user_list in the
 * source view at construction, and clears that field on unbind. unbind nulls target, so calling it
 * a second time throws IllegalStateException.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class UserSelectListActivity_ViewBinding implements Unbinder {
  private UserSelectListActivity target;

  public UserSelectListActivity_ViewBinding(UserSelectListActivity target, View source) {
    this.target = target;

    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserSelectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserList = null;
  }
}
