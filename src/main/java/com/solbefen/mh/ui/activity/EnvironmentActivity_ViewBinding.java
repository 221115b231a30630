/*
 * Binds the environment screen's views to fields of an EnvironmentActivity and routes its tap
 * targets to that activity's onViewClicked(View). The constructor looks up each view by resource
 * id inside the given source view, casts it to the field's declared type and stores it straight
 * into the activity. Seven clickable views are also kept here so their listeners can be removed
 * later. unbind() reverses all of it once: it nulls every activity field, detaches every listener
 * and drops its own references, so the activity may use these fields only between construction and
 * unbind().
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.EvaluateView;
import com.solbefen.mh.widget.chart.NoiseMirrorChartView;
import com.solbefen.mh.widget.chart.SignEnvironmentChartView;

public class EnvironmentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which checks it for null to reject a second call.
   */
  private EnvironmentActivity target;

  /**
   * Handles to the seven clickable views, kept only so unbind() can clear their listeners;
   * previous and the five mark buttons have no field on the activity, so these are the only
   * references to them.
   */
  private View nextView;
  private View previousView;
  private View roomTempMarkView;
  private View bedTempMarkView;
  private View humidityMarkView;
  private View noiseMarkView;
  private View lightMarkView;

  /**
   * If any id is missing from source, or is bound to a view of an incompatible class, the lookup
   * throws IllegalStateException with the quoted description in its message, so the layout must
   * contain every id below. The listeners capture the final target, which is why unbind() has to
   * detach them.
   */
  public EnvironmentActivity_ViewBinding(final EnvironmentActivity target, View source) {
    this.target = target;

    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    View view;
    // The next arrow is both a field and a click target, so it is found once as a plain View and
    // then cast, letting the same instance get the listener.
    view = Utils.findRequiredView(source, R.id.aiv_next, "field 'aivNext' and method 'onViewClicked'");
    target.aivNext = Utils.castView(view, R.id.aiv_next, "field 'aivNext'", AppCompatImageView.class);
    nextView = view;
    // After a debounced click, further clicks on any debounced view are ignored until the main
    // thread runs the re-enable step posted by the first, so a quick double tap reaches
    // onViewClicked once; the tapped view is passed on, so the activity must tell the buttons
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rest are field-only bindings: first the weather summary, then one group per reading
    // (room temperature, bed temperature, humidity, noise, light), each with a value, high, low
    // and status icon plus its chart or evaluation views.
    target.tvLeftTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_temp, "field 'tvLeftTemp'", TextView.class);
    target.tvRightTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_temp, "field 'tvRightTemp'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    target.tvWeatherHumidity = Utils.findRequiredViewAsType(source, R.id.tv_weather_humidity, "field 'tvWeatherHumidity'", TextView.class);
    target.tvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'tvWeatherCity'", TextView.class);
    target.tvWeatherDate = Utils.findRequiredViewAsType(source, R.id.tv_weather_date, "field 'tvWeatherDate'", TextView.class);
    target.aivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.aiv_weather_icon, "field 'aivWeatherIcon'", AppCompatImageView.class);
    target.tvRoomTemp = Utils.findRequiredViewAsType(source, R.id.tv_room_temp, "field 'tvRoomTemp'", TextView.class);
    target.tvRoomTempHigh = Utils.findRequiredViewAsType(source, R.id.tv_room_temp_high, "field 'tvRoomTempHigh'", TextView.class);
    target.tvRoomTempLow = Utils.findRequiredViewAsType(source, R.id.tv_room_temp_low, "field 'tvRoomTempLow'", TextView.class);
    target.aivRoomTempStatus = Utils.findRequiredViewAsType(source, R.id.aiv_room_temp_status, "field 'aivRoomTempStatus'", AppCompatImageView.class);
    target.secRoomTemp = Utils.findRequiredViewAsType(source, R.id.sec_room_temp, "field 'secRoomTemp'", SignEnvironmentChartView.class);
    target.tvBedTemp = Utils.findRequiredViewAsType(source, R.id.tv_bed_temp, "field 'tvBedTemp'", TextView.class);
    target.tvBedTempHigh = Utils.findRequiredViewAsType(source, R.id.tv_bed_temp_high, "field 'tvBedTempHigh'", TextView.class);
    target.tvBedTempLow = Utils.findRequiredViewAsType(source, R.id.tv_bed_temp_low, "field 'tvBedTempLow'", TextView.class);
    target.aivBedTempStatus = Utils.findRequiredViewAsType(source, R.id.aiv_bed_temp_status, "field 'aivBedTempStatus'", AppCompatImageView.class);
    target.secBedTemp = Utils.findRequiredViewAsType(source, R.id.sec_bed_temp, "field 'secBedTemp'", SignEnvironmentChartView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvHumidityHigh = Utils.findRequiredViewAsType(source, R.id.tv_humidity_high, "field 'tvHumidityHigh'", TextView.class);
    target.tvHumidityLow = Utils.findRequiredViewAsType(source, R.id.tv_humidity_low, "field 'tvHumidityLow'", TextView.class);
    target.aivHumidityStatus = Utils.findRequiredViewAsType(source, R.id.aiv_humidity_status, "field 'aivHumidityStatus'", AppCompatImageView.class);
    target.secHumidity = Utils.findRequiredViewAsType(source, R.id.sec_humidity, "field 'secHumidity'", SignEnvironmentChartView.class);
    target.tvNoise = Utils.findRequiredViewAsType(source, R.id.tv_noise, "field 'tvNoise'", TextView.class);
    target.tvNoiseHigh = Utils.findRequiredViewAsType(source, R.id.tv_noise_high, "field 'tvNoiseHigh'", TextView.class);
    target.tvNoiseLow = Utils.findRequiredViewAsType(source, R.id.tv_noise_low, "field 'tvNoiseLow'", TextView.class);
    target.aivNoiseStatus = Utils.findRequiredViewAsType(source, R.id.aiv_noise_status, "field 'aivNoiseStatus'", AppCompatImageView.class);
    // Noise, unlike the other readings, gets both an EvaluateView and a NoiseMirrorChartView;
    // light pairs an EvaluateView with the SignEnvironmentChartView type the other readings use.
    target.evNoise = Utils.findRequiredViewAsType(source, R.id.ev_noise, "field 'evNoise'", EvaluateView.class);
    target.nmcNoise = Utils.findRequiredViewAsType(source, R.id.nmc_noise, "field 'nmcNoise'", NoiseMirrorChartView.class);
    target.tvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'tvLight'", TextView.class);
    target.tvLightHigh = Utils.findRequiredViewAsType(source, R.id.tv_light_high, "field 'tvLightHigh'", TextView.class);
    target.tvLightLow = Utils.findRequiredViewAsType(source, R.id.tv_light_low, "field 'tvLightLow'", TextView.class);
    target.aivLightStatus = Utils.findRequiredViewAsType(source, R.id.aiv_light_status, "field 'aivLightStatus'", AppCompatImageView.class);
    target.evLight = Utils.findRequiredViewAsType(source, R.id.ev_light, "field 'evLight'", EvaluateView.class);
    target.secLight = Utils.findRequiredViewAsType(source, R.id.sec_light, "field 'secLight'", SignEnvironmentChartView.class);
    target.tvRoomTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_room_temp_unit, "field 'tvRoomTempUnit'", TextView.class);
    target.tvBedTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_bed_temp_unit, "field 'tvBedTempUnit'", TextView.class);
    target.tvLeftTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_left_temp_unit, "field 'tvLeftTempUnit'", TextView.class);
    target.tvRightTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_right_temp_unit, "field 'tvRightTempUnit'", TextView.class);
    // From here each view is bound only for its click, so the description names just the method
    // and the reference lives only in this class.
    view = Utils.findRequiredView(source, R.id.aiv_previous, "method 'onViewClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each mark button repeats the same pattern, in the order room temperature, bed temperature,
    // humidity, noise, light; adding one means a new View field here plus its matching detach in
    // unbind().
    view = Utils.findRequiredView(source, R.id.aiv_room_temp_mark, "method 'onViewClicked'");
    roomTempMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_bed_temp_mark, "method 'onViewClicked'");
    bedTempMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_humidity_mark, "method 'onViewClicked'");
    humidityMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_noise_mark, "method 'onViewClicked'");
    noiseMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_light_mark, "method 'onViewClicked'");
    lightMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EnvironmentActivity target = this.target;
    // A second call fails here because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, which uses the local copy, so the binding counts as cleared
    // from this point on.
    this.target = null;

    // After this the activity's view fields are null, so any activity code that touches them after
    // unbind() will throw NullPointerException.
    target.tvSelectDate = null;
    target.aivNext = null;
    target.tvLeftTemp = null;
    target.tvRightTemp = null;
    target.tvWindSpeed = null;
    target.tvWeatherHumidity = null;
    target.tvWeatherCity = null;
    target.tvWeatherDate = null;
    target.aivWeatherIcon = null;
    target.tvRoomTemp = null;
    target.tvRoomTempHigh = null;
    target.tvRoomTempLow = null;
    target.aivRoomTempStatus = null;
    target.secRoomTemp = null;
    target.tvBedTemp = null;
    target.tvBedTempHigh = null;
    target.tvBedTempLow = null;
    target.aivBedTempStatus = null;
    target.secBedTemp = null;
    target.tvHumidity = null;
    target.tvHumidityHigh = null;
    target.tvHumidityLow = null;
    target.aivHumidityStatus = null;
    target.secHumidity = null;
    target.tvNoise = null;
    target.tvNoiseHigh = null;
    target.tvNoiseLow = null;
    target.aivNoiseStatus = null;
    target.evNoise = null;
    target.nmcNoise = null;
    target.tvLight = null;
    target.tvLightHigh = null;
    target.tvLightLow = null;
    target.aivLightStatus = null;
    target.evLight = null;
    target.secLight = null;
    target.tvRoomTempUnit = null;
    target.tvBedTempUnit = null;
    target.tvLeftTempUnit = null;
    target.tvRightTempUnit = null;

    // Removing the listeners breaks the link from each view back to target held by the anonymous
    // listeners, so views that outlive this binding do not keep the activity reachable.
    nextView.setOnClickListener(null);
    nextView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    roomTempMarkView.setOnClickListener(null);
    roomTempMarkView = null;
    bedTempMarkView.setOnClickListener(null);
    bedTempMarkView = null;
    humidityMarkView.setOnClickListener(null);
    humidityMarkView = null;
    noiseMarkView.setOnClickListener(null);
    noiseMarkView = null;
    lightMarkView.setOnClickListener(null);
    lightMarkView = null;
  }
}
