/*
 * Binds GuideActivity's ViewPager and CustomIndicator by id, with no click handling; a missing id
 * or wrong view type throws IllegalStateException at construction, and unbind() nulls both fields
 * and throws if called a second time.
 */
package com.solbefen.mh.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CustomIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.indicatorGuide = Utils.findRequiredViewAsType(source, R.id.indicator_guide, "field 'indicatorGuide'", CustomIndicator.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.indicatorGuide = null;
  }
}
