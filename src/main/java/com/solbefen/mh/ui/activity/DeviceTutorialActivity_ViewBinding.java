/*
 * Binds DeviceTutorialActivity's help icon, next button and introduction text to the inflated
 * layout. Clicks on the first two go to onViewClicked through ButterKnife's debouncing listener.
 * The two clickable views are kept so that unbind can remove their listeners. unbind clears target
 * first, so calling it a second time throws IllegalStateException.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class DeviceTutorialActivity_ViewBinding implements Unbinder {
  private DeviceTutorialActivity target;

  /**
   * Retained only for unbind, which detaches their click listeners after nulling the target
   * fields.
   */
  private View aivActivityRightView;
  private View tvNextView;

  public DeviceTutorialActivity_ViewBinding(DeviceTutorialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
    target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
    aivActivityRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Reuses the local view variable; the previous view is already saved in aivActivityRightView.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The introduction text is display-only, so it gets no listener and is not retained.
    target.tvDeviceTutorialIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_device_tutorial_introduce, "field 'tvDeviceTutorialIntroduce'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceTutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aivActivityRight = null;
    target.tvNext = null;
    target.tvDeviceTutorialIntroduce = null;

    aivActivityRightView.setOnClickListener(null);
    aivActivityRightView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
