/*
 * Connects a WeekFragment to the views inside a source view: the constructor looks up each
 * required view by resource id, stores it in the fragment's fields, and routes clicks on seven
 * mark views to the fragment's single onViewClicked handler. The binding keeps the fragment and
 * the seven clickable views so that unbind can later clear the fields and remove the listeners.
 * Call unbind at most once after construction; a second call throws IllegalStateException because
 * the fragment reference is already gone.
 */
package com.solbefen.mh.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.chart.EvaluateChartView;
import com.solbefen.mh.widget.chart.WeekSignChartView;
import com.solbefen.mh.widget.chart.WeekSleepCycleChartView;
import com.solbefen.mh.widget.chart.WeekSleepTimeChartView;

public class WeekFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and later cleared; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private WeekFragment target;

  /**
   * The seven mark views are kept only so unbind can detach their click listeners; the other views
   * are reached through the fragment's fields.
   */
  private View viewSleepTimeMark;

  private View viewSleepCycleMark;

  private View viewHeartRateMark;

  private View viewBreathRateMark;

  private View viewBodyMoveMark;

  private View viewRecordMark;

  private View viewSleepEvaluateMark;

  public WeekFragment_ViewBinding(final WeekFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup; the plain findRequiredView is enough here because these
    // views are only given listeners, never cast or stored in the fragment.
    View view;
    // Each description string names the field being bound, so a missing id or a view of the wrong
    // class produces an error that points at that field.
    target.tvBestSleepDay = Utils.findRequiredViewAsType(source, R.id.tv_best_sleep_day, "field 'tvBestSleepDay'", TextView.class);
    target.ecvWeekFragment = Utils.findRequiredViewAsType(source, R.id.ecv_week_fragment, "field 'ecvWeekFragment'", EvaluateChartView.class);
    target.tvAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_avg_score, "field 'tvAvgScore'", TextView.class);
    target.tvWorkDayScore = Utils.findRequiredViewAsType(source, R.id.tv_work_day_score, "field 'tvWorkDayScore'", TextView.class);
    target.tvWeekendScore = Utils.findRequiredViewAsType(source, R.id.tv_weekend_score, "field 'tvWeekendScore'", TextView.class);
    target.tvAvgSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_avg_sleep_time, "field 'tvAvgSleepTime'", TextView.class);
    target.stcWeekFragment = Utils.findRequiredViewAsType(source, R.id.stc_week_fragment, "field 'stcWeekFragment'", WeekSleepTimeChartView.class);
    target.tvAvgSleepCycle = Utils.findRequiredViewAsType(source, R.id.tv_avg_sleep_cycle, "field 'tvAvgSleepCycle'", TextView.class);
    target.wccSleepCycle = Utils.findRequiredViewAsType(source, R.id.wcc_sleep_cycle, "field 'wccSleepCycle'", WeekSleepCycleChartView.class);
    target.tvAvgHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'tvAvgHeartRate'", TextView.class);
    target.wscHeartRate = Utils.findRequiredViewAsType(source, R.id.wsc_heart_rate, "field 'wscHeartRate'", WeekSignChartView.class);
    target.tvAvgBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_breath_rate, "field 'tvAvgBreathRate'", TextView.class);
    target.wscBreathRate = Utils.findRequiredViewAsType(source, R.id.wsc_breath_rate, "field 'wscBreathRate'", WeekSignChartView.class);
    target.tvAvgBodyMove = Utils.findRequiredViewAsType(source, R.id.tv_avg_body_move, "field 'tvAvgBodyMove'", TextView.class);
    target.tvAvgBodyRevolve = Utils.findRequiredViewAsType(source, R.id.tv_avg_body_revolve, "field 'tvAvgBodyRevolve'", TextView.class);
    target.wscBodyMove = Utils.findRequiredViewAsType(source, R.id.wsc_body_move, "field 'wscBodyMove'", WeekSignChartView.class);
    // All seven listeners call the same onViewClicked and pass the clicked view, so the fragment
    // must tell the marks apart by the view it receives, typically by its id.
    view = Utils.findRequiredView(source, R.id.aiv_sleep_time_mark, "method 'onViewClicked'");
    viewSleepTimeMark = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter rather than this.target, so these listeners keep
        // working without reading the field and stop only when unbind removes them.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_sleep_cycle_mark, "method 'onViewClicked'");
    viewSleepCycleMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_heart_rate_mark, "method 'onViewClicked'");
    viewHeartRateMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_breath_rate_mark, "method 'onViewClicked'");
    viewBreathRateMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_body_move_mark, "method 'onViewClicked'");
    viewBodyMoveMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_record_mark, "method 'onViewClicked'");
    viewRecordMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aiv_sleep_evaluate_mark, "method 'onViewClicked'");
    viewSleepEvaluateMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, because the fields below are still nulled
    // through this reference.
    WeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes the method one-shot: any later call sees null and throws.
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment object
    // lives on, and makes any later use of them fail fast.
    target.tvBestSleepDay = null;
    target.ecvWeekFragment = null;
    target.tvAvgScore = null;
    target.tvWorkDayScore = null;
    target.tvWeekendScore = null;
    target.tvAvgSleepTime = null;
    target.stcWeekFragment = null;
    target.tvAvgSleepCycle = null;
    target.wccSleepCycle = null;
    target.tvAvgHeartRate = null;
    target.wscHeartRate = null;
    target.tvAvgBreathRate = null;
    target.wscBreathRate = null;
    target.tvAvgBodyMove = null;
    target.tvAvgBodyRevolve = null;
    target.wscBodyMove = null;

    // The anonymous listeners hold the fragment, so each listener is removed before its view
    // reference is dropped; otherwise a view would keep the fragment reachable.
    viewSleepTimeMark.setOnClickListener(null);
    viewSleepTimeMark = null;
    viewSleepCycleMark.setOnClickListener(null);
    viewSleepCycleMark = null;
    viewHeartRateMark.setOnClickListener(null);
    viewHeartRateMark = null;
    viewBreathRateMark.setOnClickListener(null);
    viewBreathRateMark = null;
    viewBodyMoveMark.setOnClickListener(null);
    viewBodyMoveMark = null;
    viewRecordMark.setOnClickListener(null);
    viewRecordMark = null;
    viewSleepEvaluateMark.setOnClickListener(null);
    viewSleepEvaluateMark = null;
  }
}
