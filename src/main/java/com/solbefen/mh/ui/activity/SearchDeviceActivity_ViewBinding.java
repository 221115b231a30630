/*
 * Binds SearchDeviceActivity's single SearchDeviceView from the layout and clears it in unbind(),
 * which throws if called a second time.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.SearchDeviceView;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
    private SearchDeviceActivity target;

    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks sdv_search_device or that view is not a SearchDeviceView.
        target.sdvSearchDevice = Utils.findRequiredViewAsType(source, R.id.sdv_search_device, "field 'sdvSearchDevice'", SearchDeviceView.class);
    }

    @Override
    public void unbind() {
        SearchDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvSearchDevice = null;
    }
}
