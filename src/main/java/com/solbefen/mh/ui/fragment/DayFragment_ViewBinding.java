/*
 * Connects a fragment to its inflated layout. The constructor looks up each required view by
 * resource id under the given root and writes it straight into the matching field of the target
 * fragment. It also hooks five views so that a click on any of them calls the fragment's single
 * onViewClicked method, and it keeps those five views so their listeners can be removed later. The
 * constructor must run after the layout exists, and unbind must be called exactly once after that;
 * it nulls the fragment's fields and detaches the listeners.
 */
package com.solbefen.mh.ui.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.CarouselViewPager;
import com.solbefen.mh.widget.CustomIndicator;
import com.solbefen.mh.widget.EvaluateView;
import com.solbefen.mh.widget.SleepStandardView;
import com.solbefen.mh.widget.chart.DaySleepCycleChartView;

/**
 * One instance serves one fragment and one view tree, and it doubles as the Unbinder handle the
 * caller keeps until teardown.
 */
public class DayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses a null value here to detect
   * that bindings were already cleared.
   */
  private DayFragment target;

  /**
   * The clickable views are held here, not only in the fragment, because unbind needs them to
   * remove the listeners and the fragment has no fields for them.
   */
  private View viewLayoutPhysicalDetail;

  private View viewLayoutEnvironmentDetail;

  private View viewAivSleepKindMark;

  private View viewAivBreathStopHelp;

  private View viewAivLeaveBedHelp;

  /**
   * Each lookup is required: a missing id or a view of the wrong class makes the Butterknife
   * helper throw. The quoted "field '...'" or "method '...'" text is only used to name the failing
   * binding in that error.
   */
  public DayFragment_ViewBinding(final DayFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, which is then copied into its own field before
    // the listener is attached.
    View view;
    // Assigns straight into the fragment's fields, so those fields must be visible from this
    // package. The layout must contain a view with this id whose class is DaySleepCycleChartView
    // or a subclass of it.
    target.dscDayFragment = Utils.findRequiredViewAsType(source, R.id.dsc_day_fragment, "field 'dscDayFragment'", DaySleepCycleChartView.class);
    target.aivNoChartData = Utils.findRequiredViewAsType(source, R.id.aiv_no_chart_data, "field 'aivNoChartData'", AppCompatImageView.class);
    target.ssvDeepSleep = Utils.findRequiredViewAsType(source, R.id.ssv_deep_sleep, "field 'ssvDeepSleep'", SleepStandardView.class);
    target.tvDeepSleepDuration = Utils.findRequiredViewAsType(source, R.id.tv_deep_sleep_duration, "field 'tvDeepSleepDuration'", TextView.class);
    target.ssvLightSleep = Utils.findRequiredViewAsType(source, R.id.ssv_light_sleep, "field 'ssvLightSleep'", SleepStandardView.class);
    target.tvLightSleepDuration = Utils.findRequiredViewAsType(source, R.id.tv_light_sleep_duration, "field 'tvLightSleepDuration'", TextView.class);
    target.ssvRem = Utils.findRequiredViewAsType(source, R.id.ssv_rem, "field 'ssvRem'", SleepStandardView.class);
    target.tvRemDuration = Utils.findRequiredViewAsType(source, R.id.tv_rem_duration, "field 'tvRemDuration'", TextView.class);
    target.ssvAwake = Utils.findRequiredViewAsType(source, R.id.ssv_awake, "field 'ssvAwake'", SleepStandardView.class);
    target.tvAwakeDuration = Utils.findRequiredViewAsType(source, R.id.tv_awake_duration, "field 'tvAwakeDuration'", TextView.class);
    target.tvAvgHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'tvAvgHeartRate'", TextView.class);
    target.evHeartRate = Utils.findRequiredViewAsType(source, R.id.ev_heart_rate, "field 'evHeartRate'", EvaluateView.class);
    target.aivHeartRateStatus = Utils.findRequiredViewAsType(source, R.id.aiv_heart_rate_status, "field 'aivHeartRateStatus'", AppCompatImageView.class);
    target.tvAvgBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_breath_rate, "field 'tvAvgBreathRate'", TextView.class);
    target.evBreathRate = Utils.findRequiredViewAsType(source, R.id.ev_breath_rate, "field 'evBreathRate'", EvaluateView.class);
    target.aivBreathRateStatus = Utils.findRequiredViewAsType(source, R.id.aiv_breath_rate_status, "field 'aivBreathRateStatus'", AppCompatImageView.class);
    target.tvBodyMove = Utils.findRequiredViewAsType(source, R.id.tv_body_move, "field 'tvBodyMove'", TextView.class);
    target.aivBodyMoveStatus = Utils.findRequiredViewAsType(source, R.id.aiv_body_move_status, "field 'aivBodyMoveStatus'", AppCompatImageView.class);
    target.tvBodyRevolve = Utils.findRequiredViewAsType(source, R.id.tv_body_revolve, "field 'tvBodyRevolve'", TextView.class);
    target.evBodyMove = Utils.findRequiredViewAsType(source, R.id.ev_body_move, "field 'evBodyMove'", EvaluateView.class);
    target.aivBodyRevolveStatus = Utils.findRequiredViewAsType(source, R.id.aiv_body_revolve_status, "field 'aivBodyRevolveStatus'", AppCompatImageView.class);
    target.tvLeftTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_temp, "field 'tvLeftTemp'", TextView.class);
    target.tvLeftTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_left_temp_unit, "field 'tvLeftTempUnit'", TextView.class);
    target.tvRightTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_temp, "field 'tvRightTemp'", TextView.class);
    target.tvRightTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_right_temp_unit, "field 'tvRightTempUnit'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    target.tvWeatherHumidity = Utils.findRequiredViewAsType(source, R.id.tv_weather_humidity, "field 'tvWeatherHumidity'", TextView.class);
    target.tvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'tvWeatherCity'", TextView.class);
    target.tvWeatherDate = Utils.findRequiredViewAsType(source, R.id.tv_weather_date, "field 'tvWeatherDate'", TextView.class);
    target.aivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.aiv_weather_icon, "field 'aivWeatherIcon'", AppCompatImageView.class);
    target.tvAvgRoomTemp = Utils.findRequiredViewAsType(source, R.id.tv_avg_room_temp, "field 'tvAvgRoomTemp'", TextView.class);
    target.aivRoomTempStatus = Utils.findRequiredViewAsType(source, R.id.aiv_room_temp_status, "field 'aivRoomTempStatus'", AppCompatImageView.class);
    target.tvAvgBedTemp = Utils.findRequiredViewAsType(source, R.id.tv_avg_bed_temp, "field 'tvAvgBedTemp'", TextView.class);
    target.aivBedTempStatus = Utils.findRequiredViewAsType(source, R.id.aiv_bed_temp_status, "field 'aivBedTempStatus'", AppCompatImageView.class);
    target.tvAvgHumidity = Utils.findRequiredViewAsType(source, R.id.tv_avg_humidity, "field 'tvAvgHumidity'", TextView.class);
    target.aivHumidityStatus = Utils.findRequiredViewAsType(source, R.id.aiv_humidity_status, "field 'aivHumidityStatus'", AppCompatImageView.class);
    target.tvAvgNoise = Utils.findRequiredViewAsType(source, R.id.tv_avg_noise, "field 'tvAvgNoise'", TextView.class);
    target.evNoise = Utils.findRequiredViewAsType(source, R.id.ev_noise, "field 'evNoise'", EvaluateView.class);
    target.aivNoiseStatus = Utils.findRequiredViewAsType(source, R.id.aiv_noise_status, "field 'aivNoiseStatus'", AppCompatImageView.class);
    target.tvAvgLight = Utils.findRequiredViewAsType(source, R.id.tv_avg_light, "field 'tvAvgLight'", TextView.class);
    target.evLight = Utils.findRequiredViewAsType(source, R.id.ev_light, "field 'evLight'", EvaluateView.class);
    target.aivLightStatus = Utils.findRequiredViewAsType(source, R.id.aiv_light_status, "field 'aivLightStatus'", AppCompatImageView.class);
    target.tvDeepSleepPercent = Utils.findRequiredViewAsType(source, R.id.tv_deep_sleep_percent, "field 'tvDeepSleepPercent'", TextView.class);
    target.tvLightSleepPercent = Utils.findRequiredViewAsType(source, R.id.tv_light_sleep_percent, "field 'tvLightSleepPercent'", TextView.class);
    target.tvRemPercent = Utils.findRequiredViewAsType(source, R.id.tv_rem_percent, "field 'tvRemPercent'", TextView.class);
    target.tvAwakePercent = Utils.findRequiredViewAsType(source, R.id.tv_awake_percent, "field 'tvAwakePercent'", TextView.class);
    // The carousel pager and its indicator are bound as separate fields; nothing here links them,
    // so any pairing happens in the fragment.
    target.cvpFragmentDay = Utils.findRequiredViewAsType(source, R.id.cvp_fragment_day, "field 'cvpFragmentDay'", CarouselViewPager.class);
    target.cirFragmentDay = Utils.findRequiredViewAsType(source, R.id.cir_fragment_day, "field 'cirFragmentDay'", CustomIndicator.class);
    target.tvAvgRoomTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_avg_room_temp_unit, "field 'tvAvgRoomTempUnit'", TextView.class);
    target.tvAvgBedTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_avg_bed_temp_unit, "field 'tvAvgBedTempUnit'", TextView.class);
    // The view is found only as a plain View because it is never stored on the fragment; it only
    // needs a listener.
    view = Utils.findRequiredView(source, R.id.layout_physical_detail, "method 'onViewClicked'");
    // Kept so unbind can detach the listener below.
    viewLayoutPhysicalDetail = view;
    // Butterknife's debouncing listener drops a second click that arrives before the first has
    // been fully dispatched. Rapid double taps on any of these views therefore give at most one
    // onViewClicked call in that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners pass the clicked view itself, so onViewClicked has to tell them
        // apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    // The second click target is routed to the same handler in the same way as the first.
    view = Utils.findRequiredView(source, R.id.layout_environment_detail, "method 'onViewClicked'");
    viewLayoutEnvironmentDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The third click target is bound the same way; it is an image view, but its class is not
    // checked because only View methods are used.
    view = Utils.findRequiredView(source, R.id.aiv_sleep_kind_mark, "method 'onViewClicked'");
    viewAivSleepKindMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fourth click target is bound the same way as the others.
    view = Utils.findRequiredView(source, R.id.aiv_breath_stop_help, "method 'onViewClicked'");
    viewAivBreathStopHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fifth and last click target; unbind detaches these five in the same order.
    view = Utils.findRequiredView(source, R.id.aiv_leave_bed_help, "method 'onViewClicked'");
    viewAivLeaveBedHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases every reference this binding created, in both directions. Calling it a second time
   * throws instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below still reaches the
    // fragment.
    DayFragment target = this.target;
    // The guard against double unbind. With target already null, a repeat call fails fast rather
    // than dereferencing stale state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this Unbinder no longer keeps the fragment reachable, even though the
    // remaining steps still run.
    this.target = null;

    // Nulling each bound field lets the old view tree be garbage collected while the fragment
    // lives on, for example after its view is destroyed. Code in the fragment that touches these
    // fields after unbind will see null.
    target.dscDayFragment = null;
    target.aivNoChartData = null;
    target.ssvDeepSleep = null;
    target.tvDeepSleepDuration = null;
    target.ssvLightSleep = null;
    target.tvLightSleepDuration = null;
    target.ssvRem = null;
    target.tvRemDuration = null;
    target.ssvAwake = null;
    target.tvAwakeDuration = null;
    target.tvAvgHeartRate = null;
    target.evHeartRate = null;
    target.aivHeartRateStatus = null;
    target.tvAvgBreathRate = null;
    target.evBreathRate = null;
    target.aivBreathRateStatus = null;
    target.tvBodyMove = null;
    target.aivBodyMoveStatus = null;
    target.tvBodyRevolve = null;
    target.evBodyMove = null;
    target.aivBodyRevolveStatus = null;
    target.tvLeftTemp = null;
    target.tvLeftTempUnit = null;
    target.tvRightTemp = null;
    target.tvRightTempUnit = null;
    target.tvWindSpeed = null;
    target.tvWeatherHumidity = null;
    target.tvWeatherCity = null;
    target.tvWeatherDate = null;
    target.aivWeatherIcon = null;
    target.tvAvgRoomTemp = null;
    target.aivRoomTempStatus = null;
    target.tvAvgBedTemp = null;
    target.aivBedTempStatus = null;
    target.tvAvgHumidity = null;
    target.aivHumidityStatus = null;
    target.tvAvgNoise = null;
    target.evNoise = null;
    target.aivNoiseStatus = null;
    target.tvAvgLight = null;
    target.evLight = null;
    target.aivLightStatus = null;
    target.tvDeepSleepPercent = null;
    target.tvLightSleepPercent = null;
    target.tvRemPercent = null;
    target.tvAwakePercent = null;
    target.cvpFragmentDay = null;
    target.cirFragmentDay = null;
    target.tvAvgRoomTempUnit = null;
    target.tvAvgBedTempUnit = null;

    // Each anonymous listener captures the final target parameter. Leaving a listener on the view
    // would keep the fragment reachable from the view tree and could deliver clicks to an unbound
    // fragment, so each listener is removed before its field is cleared.
    viewLayoutPhysicalDetail.setOnClickListener(null);
    viewLayoutPhysicalDetail = null;
    viewLayoutEnvironmentDetail.setOnClickListener(null);
    viewLayoutEnvironmentDetail = null;
    viewAivSleepKindMark.setOnClickListener(null);
    viewAivSleepKindMark = null;
    viewAivBreathStopHelp.setOnClickListener(null);
    viewAivBreathStopHelp = null;
    // The last of the five detach-and-clear pairs, matching the order they were bound in the
    // constructor.
    viewAivLeaveBedHelp.setOnClickListener(null);
    viewAivLeaveBedHelp = null;
  }
}
