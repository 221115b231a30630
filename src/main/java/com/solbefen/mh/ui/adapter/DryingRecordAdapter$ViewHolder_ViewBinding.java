/*
 * Connects the time and date text fields of a drying-record row holder to the views with matching
 * ids, and nulls them on unbind. unbind throws IllegalStateException once the binding is already
 * cleared.
 */
package com.solbefen.mh.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

public class DryingRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DryingRecordAdapter.ViewHolder target;

  public DryingRecordAdapter$ViewHolder_ViewBinding(DryingRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", TextView.class);
  }

  @Override
  public void unbind() {
    DryingRecordAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordTime = null;
    target.tvRecordDate = null;
  }
}
