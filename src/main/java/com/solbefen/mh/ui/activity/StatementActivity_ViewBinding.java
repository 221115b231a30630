/*
 * Binds StatementActivity's close icon, WebView and progress bar from its layout, forwarding
 * debounced clicks on the icon to onViewClicked. Unbinding clears those fields and the listener,
 * and a second unbind throws.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class StatementActivity_ViewBinding implements Unbinder {
  private StatementActivity target;

  private View aivActivityRightView;

  public StatementActivity_ViewBinding(final StatementActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field and method description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
    target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
    aivActivityRightView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.webViewStatement = Utils.findRequiredViewAsType(source, R.id.webView_statement, "field 'webViewStatement'", WebView.class);
    target.webLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.web_load_progressBar, "field 'webLoadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StatementActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aivActivityRight = null;
    target.webViewStatement = null;
    target.webLoadProgressBar = null;

    // Removes the click listener so the view no longer refers back to the activity.
    aivActivityRightView.setOnClickListener(null);
    aivActivityRightView = null;
  }
}
