/*
 * Finds the layout_connect_google view in source and sends its clicks to
 * ConnectGoogleActivity.onViewClicked through a debouncing listener. unbind removes that listener
 * and drops both references, and throws IllegalStateException if called again.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class ConnectGoogleActivity_ViewBinding implements Unbinder {
    private ConnectGoogleActivity target;

    private View layoutConnectGoogle;

    public ConnectGoogleActivity_ViewBinding(final ConnectGoogleActivity target, View source) {
        this.target = target;

        View view;
        // This is a required lookup: a layout without this id makes construction fail with a
        // message naming onViewClicked.
        view = Utils.findRequiredView(source, R.id.layout_connect_google, "method 'onViewClicked'");
        layoutConnectGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        layoutConnectGoogle.setOnClickListener(null);
        layoutConnectGoogle = null;
    }
}
