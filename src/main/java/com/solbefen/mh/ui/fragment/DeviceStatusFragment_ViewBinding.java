/*
 * Connects a DeviceStatusFragment to the views of its inflated layout. The constructor looks up
 * twenty views by id, stores each one in a field of the fragment, and attaches a click listener to
 * the heart rate and breath rate layouts. Both listeners forward to the fragment's onViewClicked.
 * The binding keeps the fragment and the two clickable views until unbind(). unbind() nulls the
 * fragment fields, detaches the listeners and drops its own references. Construction happens once,
 * followed by at most one unbind(); a second call throws.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;

/**
 * Binds the views of a DeviceStatusFragment layout onto its fields and wires two click layouts. unbind()
 * undoes this, and may be called only once.
 */
public class DeviceStatusFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). Its null state is what marks the binding
   * as spent.
   */
  private DeviceStatusFragment target;

  /**
   * These are kept only so unbind() can detach their click listeners.
   */
  private View heartRateLayout;
  private View breathRateLayout;

  /**
   * source must be the root of the inflated layout. Every lookup here is required, so a missing id
   * or a view of the wrong type makes Utils throw. Binding then stops partway and the later fields
   * stay unset.
   */
  public DeviceStatusFragment_ViewBinding(final DeviceStatusFragment target, View source) {
    // Stored so unbind() can later reach the same fragment's fields.
    this.target = target;

    View view;
    // The string argument only names the field in the exception message when the lookup fails.
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'tvHeartRate'", TextView.class);
    target.tvBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_breath_rate, "field 'tvBreathRate'", TextView.class);
    target.tvBodyMovement = Utils.findRequiredViewAsType(source, R.id.tv_body_movement, "field 'tvBodyMovement'", TextView.class);
    target.tvBedTemperature = Utils.findRequiredViewAsType(source, R.id.tv_bed_temperature, "field 'tvBedTemperature'", TextView.class);
    target.tvRoomTemperature = Utils.findRequiredViewAsType(source, R.id.tv_room_temperature, "field 'tvRoomTemperature'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvNoise = Utils.findRequiredViewAsType(source, R.id.tv_noise, "field 'tvNoise'", TextView.class);
    target.tvBright = Utils.findRequiredViewAsType(source, R.id.tv_bright, "field 'tvBright'", TextView.class);
    target.tvBedTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_bed_temperature_unit, "field 'tvBedTemperatureUnit'", TextView.class);
    target.tvRoomTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_room_temperature_unit, "field 'tvRoomTemperatureUnit'", TextView.class);
    target.tvLeftTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_temp, "field 'tvLeftTemp'", TextView.class);
    target.tvLeftTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_left_temp_unit, "field 'tvLeftTempUnit'", TextView.class);
    target.tvRightTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_temp, "field 'tvRightTemp'", TextView.class);
    target.tvRightTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_right_temp_unit, "field 'tvRightTempUnit'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    target.tvWeatherHumidity = Utils.findRequiredViewAsType(source, R.id.tv_weather_humidity, "field 'tvWeatherHumidity'", TextView.class);
    target.tvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'tvWeatherCity'", TextView.class);
    target.tvWeatherDate = Utils.findRequiredViewAsType(source, R.id.tv_weather_date, "field 'tvWeatherDate'", TextView.class);
    // The weather icon is the only image view here; the lookups above all expect TextView.
    target.aivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.aiv_weather_icon, "field 'aivWeatherIcon'", AppCompatImageView.class);
    target.srlDeviceStatus = Utils.findRequiredViewAsType(source, R.id.srl_device_status, "field 'srlDeviceStatus'", SwipeRefreshLayout.class);
    // Both layouts share target.onViewClicked, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_heart_rate, "method 'onViewClicked'");
    heartRateLayout = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reused for the second layout, while the first layout stays reachable through
    // heartRateLayout.
    view = Utils.findRequiredView(source, R.id.layout_breath_rate, "method 'onViewClicked'");
    breathRateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the method keep clearing the fragment's fields after this.target has
    // been set to null.
    DeviceStatusFragment target = this.target;
    // this.target is cleared just below, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.tvHeartRate = null;
    target.tvBreathRate = null;
    target.tvBodyMovement = null;
    target.tvBedTemperature = null;
    target.tvRoomTemperature = null;
    target.tvHumidity = null;
    target.tvNoise = null;
    target.tvBright = null;
    target.tvBedTemperatureUnit = null;
    target.tvRoomTemperatureUnit = null;
    target.tvLeftTemp = null;
    target.tvLeftTempUnit = null;
    target.tvRightTemp = null;
    target.tvRightTempUnit = null;
    target.tvWindSpeed = null;
    target.tvWeatherHumidity = null;
    target.tvWeatherCity = null;
    target.tvWeatherDate = null;
    target.aivWeatherIcon = null;
    target.srlDeviceStatus = null;

    // The listener is removed while the field still holds the view, because this is the only
    // reference kept here. After this no click reaches the unbound fragment.
    heartRateLayout.setOnClickListener(null);
    heartRateLayout = null;
    // Same order as above: detach the listener first, then drop the reference.
    breathRateLayout.setOnClickListener(null);
    breathRateLayout = null;
  }
}
