/*
 * Binds HelpActivity's close icon, WebView and progress bar from the inflated layout and sends
 * taps on the close icon to onViewClicked. A missing or mistyped view fails in the constructor.
 * unbind clears the fields and the listener and may run only once.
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

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;
    /**
     * Held so unbind can remove the listener from the close icon after the target's fields are set
     * to null.
     */
    private View closeView;

    public HelpActivity_ViewBinding( final HelpActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
        target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
        closeView = view;
        // Debounced, so a quick double tap on the close icon calls finishSelf only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onViewClicked();
            }
        });
        target.webViewHelp = Utils.findRequiredViewAsType(source, R.id.webView_help, "field 'webViewHelp'", WebView.class);
        target.webLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.web_load_progressBar, "field 'webLoadProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        HelpActivity target = this.target;
        // Throws on a second call, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.aivActivityRight = null;
            target.webViewHelp = null;
            target.webLoadProgressBar = null;

            closeView.setOnClickListener(null);
            closeView = null;
        }
    }
}
