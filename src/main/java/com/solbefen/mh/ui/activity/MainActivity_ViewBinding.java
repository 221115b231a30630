/*
 * Connects MainActivity's fields to the views of its inflated layout and wires its click handling.
 * The constructor finds each view by id under source, casts it to the field's type and stores it
 * in the activity. Nine of the fourteen views also get a debouncing click listener that forwards
 * to the activity's onViewClicked, and those nine are kept in this object's own fields. unbind
 * reverses all of this and may be called only once, after the constructor has finished.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.drawer.ManualDrawerLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private MainActivity target;

  /**
   * This field and the eight like it below hold the clickable views, so unbind can still remove
   * their listeners after the activity's own fields have been cleared.
   */
  private View viewCivDeviceList;

  private View viewCivLeftUser;

  private View viewCivRightUser;

  private View viewAivDrop;

  private View viewAivTabOne;

  private View viewAivTabTwo;

  private View viewAivTabThree;

  private View viewAivTabFour;

  private View viewAivTabFive;

  /**
   * Every lookup here is required: a missing id or a view of another type throws an
   * IllegalStateException whose message quotes the description string, and the constructor stops
   * there with the activity only partly bound.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rvSwipeHead = Utils.findRequiredViewAsType(source, R.id.rv_swipe_head, "field 'rvSwipeHead'", RecyclerView.class);
    // One local is reused for each clickable view: findRequiredView fetches it untyped, castView
    // checks its type for the activity field, and the same reference then gets the listener and is
    // kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.civ_device_list, "field 'civDeviceList' and method 'onViewClicked'");
    target.civDeviceList = Utils.castView(view, R.id.civ_device_list, "field 'civDeviceList'", CircleImageView.class);
    viewCivDeviceList = view;
    // The debouncing listener drops a repeat click until the previous one has been handled on the
    // main thread, so a fast double tap calls onViewClicked once. All nine listeners call the same
    // method, which must tell the views apart by the v it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_left_user, "field 'civLeftUser' and method 'onViewClicked'");
    target.civLeftUser = Utils.castView(view, R.id.civ_left_user, "field 'civLeftUser'", CircleImageView.class);
    viewCivLeftUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_right_user, "field 'civRightUser' and method 'onViewClicked'");
    target.civRightUser = Utils.castView(view, R.id.civ_right_user, "field 'civRightUser'", CircleImageView.class);
    viewCivRightUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view, like rvSwipeHead, mdlMain, civMiddleUser and layoutUserHead, gets only a typed
    // lookup and no listener, so clicks on it never reach onViewClicked.
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aiv_drop, "field 'aivDrop' and method 'onViewClicked'");
    target.aivDrop = Utils.castView(view, R.id.aiv_drop, "field 'aivDrop'", AppCompatImageView.class);
    viewAivDrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mdlMain = Utils.findRequiredViewAsType(source, R.id.mdl_main, "field 'mdlMain'", ManualDrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.aiv_tab_one, "field 'aivTabOne' and method 'onViewClicked'");
    target.aivTabOne = Utils.castView(view, R.id.aiv_tab_one, "field 'aivTabOne'", AppCompatImageView.class);
    viewAivTabOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_tab_two, "field 'aivTabTwo' and method 'onViewClicked'");
    target.aivTabTwo = Utils.castView(view, R.id.aiv_tab_two, "field 'aivTabTwo'", AppCompatImageView.class);
    viewAivTabTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_tab_three, "field 'aivTabThree' and method 'onViewClicked'");
    target.aivTabThree = Utils.castView(view, R.id.aiv_tab_three, "field 'aivTabThree'", AppCompatImageView.class);
    viewAivTabThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_tab_four, "field 'aivTabFour' and method 'onViewClicked'");
    target.aivTabFour = Utils.castView(view, R.id.aiv_tab_four, "field 'aivTabFour'", AppCompatImageView.class);
    viewAivTabFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_tab_five, "field 'aivTabFive' and method 'onViewClicked'");
    target.aivTabFive = Utils.castView(view, R.id.aiv_tab_five, "field 'aivTabFive'", AppCompatImageView.class);
    viewAivTabFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.civMiddleUser = Utils.findRequiredViewAsType(source, R.id.civ_middle_user, "field 'civMiddleUser'", CircleImageView.class);
    target.layoutUserHead = Utils.findRequiredViewAsType(source, R.id.layout_user_head, "field 'layoutUserHead'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled first, so a second call fails fast with the
    // exception instead of repeating the clearing.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree, so the old views are
    // not reached through them after unbinding.
    target.rvSwipeHead = null;
    target.civDeviceList = null;
    target.civLeftUser = null;
    target.civRightUser = null;
    target.tvMainTitle = null;
    target.aivDrop = null;
    target.mdlMain = null;
    target.aivTabOne = null;
    target.aivTabTwo = null;
    target.aivTabThree = null;
    target.aivTabFour = null;
    target.aivTabFive = null;
    target.civMiddleUser = null;
    target.layoutUserHead = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep a
    // listener that still calls back into the activity.
    viewCivDeviceList.setOnClickListener(null);
    viewCivDeviceList = null;
    viewCivLeftUser.setOnClickListener(null);
    viewCivLeftUser = null;
    viewCivRightUser.setOnClickListener(null);
    viewCivRightUser = null;
    viewAivDrop.setOnClickListener(null);
    viewAivDrop = null;
    viewAivTabOne.setOnClickListener(null);
    viewAivTabOne = null;
    viewAivTabTwo.setOnClickListener(null);
    viewAivTabTwo = null;
    viewAivTabThree.setOnClickListener(null);
    viewAivTabThree = null;
    viewAivTabFour.setOnClickListener(null);
    viewAivTabFour = null;
    viewAivTabFive.setOnClickListener(null);
    viewAivTabFive = null;
  }
}
