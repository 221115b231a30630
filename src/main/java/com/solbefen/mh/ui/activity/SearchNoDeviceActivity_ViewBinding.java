/*
 * Attaches debounced click listeners to the skip and retry buttons of SearchNoDeviceActivity. Both
 * forward to onViewClicked(View), which tells them apart by id, and no view is stored on the
 * activity.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class SearchNoDeviceActivity_ViewBinding implements Unbinder {
    private SearchNoDeviceActivity target;

    private View skipView;
    private View retryView;

    public SearchNoDeviceActivity_ViewBinding(final SearchNoDeviceActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
        retryView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call. Since the activity has no bound fields, unbind() only clears
        // the target and detaches the two listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching each listener drops the anonymous listener that captured the activity, so the
        // views no longer keep it reachable.
        skipView.setOnClickListener(null);
        skipView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
