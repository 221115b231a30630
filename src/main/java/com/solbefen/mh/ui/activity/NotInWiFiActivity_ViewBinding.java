/*
 * Attaches NotInWiFiActivity's click handler to its skip and retry views. Both views are found by
 * id under source, each gets a debouncing listener that forwards to onViewClicked, and both are
 * kept here so unbind can detach them. No activity fields are assigned, since the activity only
 * declares the handler.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class NotInWiFiActivity_ViewBinding implements Unbinder {
  private NotInWiFiActivity target;

  private View viewTvSkip;

  private View viewTvRetry;

  public NotInWiFiActivity_ViewBinding(NotInWiFiActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method because there is no field to fill; a missing id throws
    // an IllegalStateException that quotes it.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    viewTvRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind works once: target is nulled here so a second call throws, and the listeners are then
    // removed so the views no longer call into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewTvRetry.setOnClickListener(null);
    viewTvRetry = null;
  }
}
