/*
 * Connects each view field of a device-list row holder to the view with the matching id inside the
 * row, and clears those fields again. The constructor looks up every id in the row view and stores
 * the result on the holder. A view that is missing or of the wrong type makes ButterKnife throw,
 * naming the field from the description string. unbind nulls the same fields and works once per
 * binding; a second call throws IllegalStateException.
 */
package com.solbefen.mh.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.SwipeMenu;

public class DeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; unbind sets it to null, which marks this binding as
   * cleared.
   */
  private DeviceListAdapter.ViewHolder target;

  public DeviceListAdapter$ViewHolder_ViewBinding(DeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches inside source, the row's root view, so ids only need to be unique
    // within one row layout.
    target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipeMenu, "field 'swipeMenu'", SwipeMenu.class);
    target.civDevice = Utils.findRequiredViewAsType(source, R.id.civ_device, "field 'civDevice'", CircleImageView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceOnLine = Utils.findRequiredViewAsType(source, R.id.tv_device_online, "field 'tvDeviceOnLine'", TextView.class);
    target.aivArrowRight = Utils.findRequiredViewAsType(source, R.id.aiv_arrow_right, "field 'aivArrowRight'", AppCompatImageView.class);
    target.civRightUser = Utils.findRequiredViewAsType(source, R.id.civ_right_user, "field 'civRightUser'", CircleImageView.class);
    target.civLeftUser = Utils.findRequiredViewAsType(source, R.id.civ_left_user, "field 'civLeftUser'", CircleImageView.class);
    target.aivDeviceStatus = Utils.findRequiredViewAsType(source, R.id.aiv_device_status, "field 'aivDeviceStatus'", AppCompatImageView.class);
    target.tvUpdatingText = Utils.findRequiredViewAsType(source, R.id.tv_updating_text, "field 'tvUpdatingText'", TextView.class);
    target.tvUpdating = Utils.findRequiredViewAsType(source, R.id.tv_updating, "field 'tvUpdating'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tvAddDevice'", TextView.class);
    target.aivAddDevice = Utils.findRequiredViewAsType(source, R.id.aiv_add_device, "field 'aivAddDevice'", AppCompatImageView.class);
    // These four fields are declared as plain View on the holder, so they use the lookup without a
    // type check.
    target.viewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
    target.layoutDevice = Utils.findRequiredView(source, R.id.layout_device, "field 'layoutDevice'");
    target.layoutAddDevice = Utils.findRequiredView(source, R.id.layout_add_device, "field 'layoutAddDevice'");
    target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.aivItemDelete = Utils.findRequiredViewAsType(source, R.id.aiv_item_delete, "field 'aivItemDelete'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DeviceListAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, because the field is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the guard above still catches a
    // repeat call if clearing fails partway.
    this.target = null;

    // The fields are cleared in the same order they were assigned, so the holder keeps no
    // reference to the row's views after unbinding.
    target.swipeMenu = null;
    target.civDevice = null;
    target.tvDeviceId = null;
    target.tvDeviceName = null;
    target.tvDeviceOnLine = null;
    target.aivArrowRight = null;
    target.civRightUser = null;
    target.civLeftUser = null;
    target.aivDeviceStatus = null;
    target.tvUpdatingText = null;
    target.tvUpdating = null;
    target.tvCancel = null;
    target.tvAddDevice = null;
    target.aivAddDevice = null;
    target.viewMask = null;
    target.layoutDevice = null;
    target.layoutAddDevice = null;
    target.layoutContent = null;
    target.aivItemDelete = null;
  }
}
