/*
 * Finds the RadarView in the fragment's inflated layout and assigns it to the fragment field,
 * failing if it is missing or of another type; unbind clears that field.
 */
package com.solbefen.mh.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.RadarView;

public class RadarFragment_ViewBinding implements Unbinder {
  private RadarFragment target;

  public RadarFragment_ViewBinding(RadarFragment target, View source) {
    this.target = target;

    target.radarFragmentDay = Utils.findRequiredViewAsType(source, R.id.radar_fragment_day, "field 'radarFragmentDay'", RadarView.class);
  }

  @Override
  public void unbind() {
    RadarFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarFragmentDay = null;
  }
}
