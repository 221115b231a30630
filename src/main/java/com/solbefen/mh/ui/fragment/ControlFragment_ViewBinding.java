/*
 * Writes layoutTwo into ControlFragment and gives the heating and drying layouts debounced click
 * listeners that call onViewClicked. Both views are kept so unbind can detach their listeners. A
 * second unbind throws.
 */
package com.solbefen.mh.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

/**
 * Binds layoutTwo and routes the heating and drying layouts to onViewClicked, which switches on
 * the view id.
 */
public class ControlFragment_ViewBinding implements Unbinder {
  private ControlFragment target;

  /**
   * Kept only so that unbind can clear their click listeners.
   */
  private View heatingLayout;
  private View dryingLayout;

  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    target.layoutTwo = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layoutTwo'", LinearLayout.class);
    // findRequiredView throws when the id is missing, and its message names the onViewClicked
    // method it was needed for.
    view = Utils.findRequiredView(source, R.id.layout_heating, "method 'onViewClicked'");
    heatingLayout = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // does not open two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_drying, "method 'onViewClicked'");
    dryingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ControlFragment target = this.target;
    // this.target is nulled just below, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled before the listeners are cleared. The fragment keeps no reference into the old
    // hierarchy.
    target.layoutTwo = null;

    // The listener is removed while the field still holds the view, because it is the only
    // reference kept here.
    heatingLayout.setOnClickListener(null);
    heatingLayout = null;
    dryingLayout.setOnClickListener(null);
    dryingLayout = null;
  }
}
