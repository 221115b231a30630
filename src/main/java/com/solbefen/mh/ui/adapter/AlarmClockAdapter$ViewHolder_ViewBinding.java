/*
 * Fills each field of an alarm row holder with the view found by id in that row's inflated layout,
 * and unbind sets all seven fields back to null. A lookup fails with an exception that names the
 * field when the id is missing or the view has the wrong type.
 */
package com.solbefen.mh.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.AlarmDaySelectView;
import com.solbefen.mh.widget.toggle.CommonToggleView;

public class AlarmClockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmClockAdapter.ViewHolder target;

  public AlarmClockAdapter$ViewHolder_ViewBinding(AlarmClockAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tvAlarmTime'", TextView.class);
    target.adsAlarmItem = Utils.findRequiredViewAsType(source, R.id.ads_alarm_item, "field 'adsAlarmItem'", AlarmDaySelectView.class);
    target.tvSmartText = Utils.findRequiredViewAsType(source, R.id.tv_smart_text, "field 'tvSmartText'", TextView.class);
    target.ctvAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.ctv_alarm_switch, "field 'ctvAlarmSwitch'", CommonToggleView.class);
    target.ctvSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ctv_smart_switch, "field 'ctvSmartSwitch'", CommonToggleView.class);
    // The add-alarm and alarm-info layouts are bound as plain Views, since the adapter only
    // switches their visibility.
    target.layoutAddAlarm = Utils.findRequiredView(source, R.id.layout_add_alarm, "field 'layoutAddAlarm'");
    target.layoutAlarmInfo = Utils.findRequiredView(source, R.id.layout_alarm_info, "field 'layoutAlarmInfo'");
  }

  @Override
  public void unbind() {
    AlarmClockAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second call throws rather than running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmTime = null;
    target.adsAlarmItem = null;
    target.tvSmartText = null;
    target.ctvAlarmSwitch = null;
    target.ctvSmartSwitch = null;
    target.layoutAddAlarm = null;
    target.layoutAlarmInfo = null;
  }
}
