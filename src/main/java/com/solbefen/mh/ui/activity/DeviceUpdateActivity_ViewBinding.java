/*
 * Binds DeviceUpdateActivity's two views by ID into its fields and nulls them on unbind;
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.TextProgressBarView;

public class DeviceUpdateActivity_ViewBinding implements Unbinder {
    private DeviceUpdateActivity target;

    public DeviceUpdateActivity_ViewBinding(DeviceUpdateActivity target, View source) {
        this.target = target;

        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        target.tpvDeviceUpdate = Utils.findRequiredViewAsType(source, R.id.tpv_device_update, "field 'tpvDeviceUpdate'", TextProgressBarView.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes a second unbind throw instead of passing
        // silently.
        DeviceUpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvDeviceId = null;
        target.tpvDeviceUpdate = null;
    }
}
