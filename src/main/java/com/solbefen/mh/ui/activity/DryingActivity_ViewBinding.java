/*
 * Binds DryingActivity's six views by ID and routes clicks on the record and help icons to
 * onViewClicked through debouncing listeners. The two clickable views are also kept in fields so
 * unbind can detach their listeners. unbind then nulls every field it set, and it throws if called
 * a second time.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.control.DryingControlView;
import com.solbefen.mh.widget.toggle.CommonToggleView;

public class DryingActivity_ViewBinding implements Unbinder {
    private DryingActivity target;

    /**
     * Held only so that unbind can remove the click listeners from these views.
     */
    private View viewDryingRecord;
    private View viewActivityRight;

    public DryingActivity_ViewBinding(DryingActivity target, View source) {
        this.target = target;

        target.dcvDrying = Utils.findRequiredViewAsType(source, R.id.dcv_drying, "field 'dcvDrying'", DryingControlView.class);
        target.ctvDrying = Utils.findRequiredViewAsType(source, R.id.ctv_drying, "field 'ctvDrying'", CommonToggleView.class);
        target.ctvSmartDrying = Utils.findRequiredViewAsType(source, R.id.ctv_smart_drying, "field 'ctvSmartDrying'", CommonToggleView.class);
        // Each clickable view is looked up once and then cast into its field and given its
        // listener, so the field and the listener use the same view.
        View view;
        view = Utils.findRequiredView(source, R.id.aiv_drying_record, "field 'aivDryingRecord' and method 'onViewClicked'");
        target.aivDryingRecord = Utils.castView(view, R.id.aiv_drying_record, "field 'aivDryingRecord'", AppCompatImageView.class);
        viewDryingRecord = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap does not open the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
        target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
        viewActivityRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBedTemp = Utils.findRequiredViewAsType(source, R.id.tv_bed_temp, "field 'tvBedTemp'", TextView.class);
    }

    @Override
    public void unbind() {
        DryingActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dcvDrying = null;
        target.ctvDrying = null;
        target.ctvSmartDrying = null;
        target.aivDryingRecord = null;
        target.aivActivityRight = null;
        target.tvBedTemp = null;

        // Removing the listeners stops these views from calling back into the unbound activity.
        viewDryingRecord.setOnClickListener(null);
        viewDryingRecord = null;
        viewActivityRight.setOnClickListener(null);
        viewActivityRight = null;
    }
}
