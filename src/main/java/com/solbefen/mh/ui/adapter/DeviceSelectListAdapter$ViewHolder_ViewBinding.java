/*
 * Connects the three view fields of a device-selection row holder to the views with matching ids
 * inside the row. ButterKnife throws, naming the field, if a view is missing or has the wrong
 * type. unbind nulls them and throws IllegalStateException if called a second time.
 */
package com.solbefen.mh.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;

public class DeviceSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceSelectListAdapter.ViewHolder target;

  public DeviceSelectListAdapter$ViewHolder_ViewBinding(DeviceSelectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.civDevice = Utils.findRequiredViewAsType(source, R.id.civ_device, "field 'civDevice'", CircleImageView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceSelectListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared after the target reference is dropped, so the holder keeps no link to the row's
    // views.
    target.civDevice = null;
    target.tvDeviceId = null;
    target.tvDeviceName = null;
  }
}
