/*
 * Looks up the fragment's views in the source view by id, stores nine of them in the fragment's
 * fields and gives three of them a click listener that calls the fragment's onViewClicked. The
 * constructor must run after the layout is inflated. unbind then undoes the work: it nulls the
 * fragment's fields and removes the listeners. The binder keeps its own references to the three
 * clickable views, because aiv_previous has no field on the fragment and the fields are cleared
 * before the listeners are removed.
 */
package com.solbefen.mh.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.scrollVp.ScrollableLayout;

/**
 * This binder wires the views of SleepReportFragment. The three arrow and top buttons all route to
 * onViewClicked.
 */
public class SleepReportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind. A null value marks the binding as already cleared.
   */
  private SleepReportFragment target;

  private View nextView;

  private View toTopView;

  private View previousView;

  public SleepReportFragment_ViewBinding(final SleepReportFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // class. The quoted text names the field in that error.
    target.tlFragmentOne = Utils.findRequiredViewAsType(source, R.id.tl_fragment_one, "field 'tlFragmentOne'", TabLayout.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    // aiv_next is both stored in a field and given a click handler. Its view is kept so the
    // listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.aiv_next, "field 'aivNext' and method 'onViewClicked'");
    target.aivNext = Utils.castView(view, R.id.aiv_next, "field 'aivNext'", AppCompatImageView.class);
    nextView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not shift the
    // date twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners pass the clicked view to the same method, so onViewClicked tells the
        // buttons apart by that view.
        target.onViewClicked(v);
      }
    });
    target.rvFragmentOne = Utils.findRequiredViewAsType(source, R.id.rv_fragment_one, "field 'rvFragmentOne'", RecyclerView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", FrameLayout.class);
    target.vpFragmentOne = Utils.findRequiredViewAsType(source, R.id.vp_fragment_one, "field 'vpFragmentOne'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.aiv_to_top, "field 'aivToTop' and method 'onViewClicked'");
    target.aivToTop = Utils.castView(view, R.id.aiv_to_top, "field 'aivToTop'", AppCompatImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.slFragmentOne = Utils.findRequiredViewAsType(source, R.id.sl_fragment_one, "field 'slFragmentOne'", ScrollableLayout.class);
    target.srlFragmentOne = Utils.findRequiredViewAsType(source, R.id.srl_fragment_one, "field 'srlFragmentOne'", SwipeRefreshLayout.class);
    // aiv_previous has no field and is bound only for the click handler.
    view = Utils.findRequiredView(source, R.id.aiv_previous, "method 'onViewClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of unbind can still
    // clear the fragment's fields.
    SleepReportFragment target = this.target;
    // A second unbind call throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views once the binding is undone.
    target.tlFragmentOne = null;
    target.tvSelectDate = null;
    target.aivNext = null;
    target.rvFragmentOne = null;
    target.topView = null;
    target.vpFragmentOne = null;
    target.aivToTop = null;
    target.slFragmentOne = null;
    target.srlFragmentOne = null;

    // The listeners are cleared so the retained views no longer point back to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
    toTopView.setOnClickListener(null);
    toTopView = null;
    previousView.setOnClickListener(null);
    previousView = null;
  }
}
