/*
 * Connects SleepFragment to its inflated layout by looking up the four value texts and four trend
 * icons by id and assigning them to the fragment's fields; unbind clears the same eight fields and
 * may run only once.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment; it is nulled on unbind, which marks the binding as
   * cleared.
   */
  private SleepFragment target;

  public SleepFragment_ViewBinding(SleepFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, so the
    // layout must contain all eight ids; the quoted text names the field in that error.
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_time, "field 'tvSleepTime'", TextView.class);
    target.aivSleepTimeStatus = Utils.findRequiredViewAsType(source, R.id.aiv_sleep_time_status, "field 'aivSleepTimeStatus'", AppCompatImageView.class);
    target.tvSleepDuration = Utils.findRequiredViewAsType(source, R.id.tv_sleep_duration, "field 'tvSleepDuration'", TextView.class);
    target.aivSleepDurationStatus = Utils.findRequiredViewAsType(source, R.id.aiv_sleep_duration_status, "field 'aivSleepDurationStatus'", AppCompatImageView.class);
    target.tvFallAsleep = Utils.findRequiredViewAsType(source, R.id.tv_fall_asleep, "field 'tvFallAsleep'", TextView.class);
    target.aivFallAsleepStatus = Utils.findRequiredViewAsType(source, R.id.aiv_fall_asleep_status, "field 'aivFallAsleepStatus'", AppCompatImageView.class);
    target.tvOnBed = Utils.findRequiredViewAsType(source, R.id.tv_on_bed, "field 'tvOnBed'", TextView.class);
    target.aivOnBedStatus = Utils.findRequiredViewAsType(source, R.id.aiv_on_bed_status, "field 'aivOnBedStatus'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SleepFragment target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so fragment code must not
    // touch these fields after unbind.
    target.tvSleepTime = null;
    target.aivSleepTimeStatus = null;
    target.tvSleepDuration = null;
    target.aivSleepDurationStatus = null;
    target.tvFallAsleep = null;
    target.aivFallAsleepStatus = null;
    target.tvOnBed = null;
    target.aivOnBedStatus = null;
  }
}
