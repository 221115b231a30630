/*
 * Binds DeviceManageActivity's five view fields to views in the inflated layout and sends clicks
 * on the skip text and the retry icon to onViewClicked. The constructor looks up each view by id
 * and casts it to the field's type. It keeps the two clickable views so that unbind can detach
 * their listeners. unbind must run at most once: it clears target first, so a second call throws
 * IllegalStateException, then it nulls every field and listener.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class DeviceManageActivity_ViewBinding implements Unbinder {
  private DeviceManageActivity target;

  /**
   * Kept only so unbind can remove their click listeners after the target fields are cleared.
   */
  private View tvActivityRightView;
  private View aivRetryView;

  public DeviceManageActivity_ViewBinding(DeviceManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_activity_right, "field 'tvActivityRight' and method 'onViewClicked'");
    target.tvActivityRight = Utils.castView(view, R.id.tv_activity_right, "field 'tvActivityRight'", TextView.class);
    tvActivityRightView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);
    target.layoutNoDevice = Utils.findRequiredViewAsType(source, R.id.layout_no_device, "field 'layoutNoDevice'", LinearLayout.class);
    target.tvLoadFail = Utils.findRequiredViewAsType(source, R.id.tv_load_fail, "field 'tvLoadFail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aiv_retry, "field 'aivRetry' and method 'onViewClicked'");
    target.aivRetry = Utils.castView(view, R.id.aiv_retry, "field 'aivRetry'", AppCompatImageView.class);
    aivRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActivityRight = null;
    target.rvDeviceList = null;
    target.layoutNoDevice = null;
    target.tvLoadFail = null;
    target.aivRetry = null;

    // Detaching the listeners drops the views' references to this binding.
    tvActivityRightView.setOnClickListener(null);
    tvActivityRightView = null;
    aivRetryView.setOnClickListener(null);
    aivRetryView = null;
  }
}
