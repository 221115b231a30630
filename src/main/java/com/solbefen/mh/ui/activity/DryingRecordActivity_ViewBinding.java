/*
 * Binds DryingRecordActivity's single RecyclerView by ID and nulls it on unbind; a missing or
 * mistyped view fails in the constructor, and a second unbind throws IllegalStateException.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class DryingRecordActivity_ViewBinding implements Unbinder {
    private DryingRecordActivity target;

    public DryingRecordActivity_ViewBinding(DryingRecordActivity target, View source) {
        this.target = target;

        target.rvDryingRecord = Utils.findRequiredViewAsType(source, R.id.rv_drying_record, "field 'rvDryingRecord'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DryingRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDryingRecord = null;
    }
}
