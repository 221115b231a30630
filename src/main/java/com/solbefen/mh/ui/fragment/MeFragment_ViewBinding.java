/*
 * Connects a MeFragment to the views of its inflated layout. The constructor stores five views in
 * the fragment's fields and attaches click listeners to seven views, all of which forward to the
 * fragment's onViewClicked. The views that get listeners are also kept in this object's own
 * fields, so unbind can detach them after the fragment's fields are cleared. The constructor runs
 * once against the layout's root view, and unbind undoes everything it set.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.toggle.TemperatureToggleView;

/**
 * Binds MeFragment's five view fields and seven click handlers. unbind() reverses both and may
 * run only once.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and so marks the binding as spent.
   */
  private MeFragment target;

  /**
   * Only views that received a listener are kept here. aivAppUpdate, rvUserList, ttvSetting and
   * tvLoadFail need no detaching, so they have no field of their own.
   */
  private View viewAivRetry;

  private View viewLayoutAccountBind;

  private View viewLayoutHealth;

  private View viewLayoutHelp;

  private View viewLayoutAbout;

  private View viewLayoutFeedback;

  private View viewTvLogOut;

  /**
   * Every lookup is required, so the first missing or mistyped view throws and stops the
   * constructor, leaving the fields assigned before it set.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
    target.ttvSetting = Utils.findRequiredViewAsType(source, R.id.ttv_setting, "field 'ttvSetting'", TemperatureToggleView.class);
    target.tvLoadFail = Utils.findRequiredViewAsType(source, R.id.tv_load_fail, "field 'tvLoadFail'", TextView.class);
    // aiv_retry is both a field and a click target, so it is looked up once and then type-checked
    // by castView. A wrong type throws IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.aiv_retry, "field 'aivRetry' and method 'onViewClicked'");
    target.aivRetry = Utils.castView(view, R.id.aiv_retry, "field 'aivRetry'", AppCompatImageView.class);
    viewAivRetry = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the one it just delivered, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through unchanged, so the fragment can tell the seven sources
        // apart by id.
        target.onViewClicked(v);
      }
    });
    // A missing id throws IllegalStateException carrying the quoted field name.
    target.aivAppUpdate = Utils.findRequiredViewAsType(source, R.id.aiv_app_update, "field 'aivAppUpdate'", AppCompatImageView.class);
    // The remaining entries only get listeners. All seven handlers route to onViewClicked, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.layout_account_bind, "method 'onViewClicked'");
    viewLayoutAccountBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_health, "method 'onViewClicked'");
    viewLayoutHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onViewClicked'");
    viewLayoutHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
    viewLayoutAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onViewClicked'");
    viewLayoutFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onViewClicked'");
    viewTvLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The binding is read into a local before the field is cleared, because the fragment fields
    // below are still reached through it.
    MeFragment target = this.target;
    // target is nulled before anything is cleared, so a repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the views from the fragment, so they are not kept alive once
    // its view is gone.
    target.rvUserList = null;
    target.ttvSetting = null;
    target.tvLoadFail = null;
    target.aivRetry = null;
    target.aivAppUpdate = null;

    // Removing the listeners drops each view's reference back to the fragment held by its
    // anonymous listener.
    viewAivRetry.setOnClickListener(null);
    viewAivRetry = null;
    viewLayoutAccountBind.setOnClickListener(null);
    viewLayoutAccountBind = null;
    viewLayoutHealth.setOnClickListener(null);
    viewLayoutHealth = null;
    viewLayoutHelp.setOnClickListener(null);
    viewLayoutHelp = null;
    viewLayoutAbout.setOnClickListener(null);
    viewLayoutAbout = null;
    viewLayoutFeedback.setOnClickListener(null);
    viewLayoutFeedback = null;
    viewTvLogOut.setOnClickListener(null);
    viewTvLogOut = null;
  }
}
