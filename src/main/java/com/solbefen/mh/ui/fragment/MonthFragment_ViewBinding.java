/*
 * Fills MonthFragment's sixteen bound text and chart views from a layout and attaches click
 * listeners to seven help icons. All seven icons call onViewClicked, which tells them apart by
 * view id. The icons are not stored in the fragment; this class keeps them in its own fields so
 * unbind can remove their listeners later. unbind clears the fragment's fields and these
 * listeners, and may run only once.
 */
package com.solbefen.mh.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.chart.MonthSignChartView;
import com.solbefen.mh.widget.chart.MonthSleepCycleChartView;
import com.solbefen.mh.widget.chart.MonthSleepTimeChartView;
import com.solbefen.mh.widget.chart.SleepEvaluateCalendarView;

public class MonthFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null is how a second unbind call is detected.
     */
    private MonthFragment target;
    /**
     * The seven icon fields exist only here, so that unbind can reach the icons to detach their
     * listeners.
     */
    private View vSleepEvaluateMark;
    private View vSleepTimeMark;
    private View vSleepCycleMark;
    private View vHeartRateMark;
    private View vBreathRateMark;
    private View vBodyMoveMark;
    private View vRecordMark;

    public MonthFragment_ViewBinding(final MonthFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // description string names the field in that error message.
        target.tvBestSleepEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_best_sleep_evaluate, "field 'tvBestSleepEvaluate'", TextView.class);
        target.secMonthFragment =
                Utils.findRequiredViewAsType(source, R.id.sec_month_fragment, "field 'secMonthFragment'", SleepEvaluateCalendarView.class);
        target.tvAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_avg_score, "field 'tvAvgScore'", TextView.class);
        target.tvWorkDayScore = Utils.findRequiredViewAsType(source, R.id.tv_work_day_score, "field 'tvWorkDayScore'", TextView.class);
        target.tvWeekendScore = Utils.findRequiredViewAsType(source, R.id.tv_weekend_score, "field 'tvWeekendScore'", TextView.class);
        target.tvAvgSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_avg_sleep_time, "field 'tvAvgSleepTime'", TextView.class);
        target.mtcMonthFragment =
                Utils.findRequiredViewAsType(source, R.id.mtc_month_fragment, "field 'mtcMonthFragment'", MonthSleepTimeChartView.class);
        target.tvAvgSleepCycle = Utils.findRequiredViewAsType(source, R.id.tv_avg_sleep_cycle, "field 'tvAvgSleepCycle'", TextView.class);
        target.mccSleepCycle = Utils.findRequiredViewAsType(source, R.id.mcc_sleep_cycle, "field 'mccSleepCycle'", MonthSleepCycleChartView.class);
        target.tvAvgHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'tvAvgHeartRate'", TextView.class);
        target.mscHeartRate = Utils.findRequiredViewAsType(source, R.id.msc_heart_rate, "field 'mscHeartRate'", MonthSignChartView.class);
        target.tvAvgBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_breath_rate, "field 'tvAvgBreathRate'", TextView.class);
        target.mscBreathRate = Utils.findRequiredViewAsType(source, R.id.msc_breath_rate, "field 'mscBreathRate'", MonthSignChartView.class);
        target.tvAvgBodyMove = Utils.findRequiredViewAsType(source, R.id.tv_avg_body_move, "field 'tvAvgBodyMove'", TextView.class);
        target.tvAvgBodyRevolve = Utils.findRequiredViewAsType(source, R.id.tv_avg_body_revolve, "field 'tvAvgBodyRevolve'", TextView.class);
        target.mscBodyMove = Utils.findRequiredViewAsType(source, R.id.msc_body_move, "field 'mscBodyMove'", MonthSignChartView.class);
        // This variable is reused for each icon in turn, so each icon is saved to its own field
        // before the variable moves on.
        View view;
        view = Utils.findRequiredView(source, R.id.aiv_sleep_evaluate_mark, "method 'onViewClicked'");
        vSleepEvaluateMark = view;
        // A debouncing listener drops a second tap that arrives before the first is handled, so
        // one help dialog opens per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_sleep_time_mark, "method 'onViewClicked'");
        vSleepTimeMark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_sleep_cycle_mark, "method 'onViewClicked'");
        vSleepCycleMark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_heart_rate_mark, "method 'onViewClicked'");
        vHeartRateMark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_breath_rate_mark, "method 'onViewClicked'");
        vBreathRateMark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_body_move_mark, "method 'onViewClicked'");
        vBodyMoveMark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aiv_record_mark, "method 'onViewClicked'");
        vRecordMark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MonthFragment target = this.target;
        // A second unbind call fails here instead of acting on views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the sixteen fields lets the fragment drop its references to the destroyed
        // layout.
        target.tvBestSleepEvaluate = null;
        target.secMonthFragment = null;
        target.tvAvgScore = null;
        target.tvWorkDayScore = null;
        target.tvWeekendScore = null;
        target.tvAvgSleepTime = null;
        target.mtcMonthFragment = null;
        target.tvAvgSleepCycle = null;
        target.mccSleepCycle = null;
        target.tvAvgHeartRate = null;
        target.mscHeartRate = null;
        target.tvAvgBreathRate = null;
        target.mscBreathRate = null;
        target.tvAvgBodyMove = null;
        target.tvAvgBodyRevolve = null;
        target.mscBodyMove = null;

        // Each listener is removed before its reference is dropped; afterwards taps on a
        // still-attached icon no longer reach the fragment.
        vSleepEvaluateMark.setOnClickListener(null);
        vSleepEvaluateMark = null;
        vSleepTimeMark.setOnClickListener(null);
        vSleepTimeMark = null;
        vSleepCycleMark.setOnClickListener(null);
        vSleepCycleMark = null;
        vHeartRateMark.setOnClickListener(null);
        vHeartRateMark = null;
        vBreathRateMark.setOnClickListener(null);
        vBreathRateMark = null;
        vBodyMoveMark.setOnClickListener(null);
        vBodyMoveMark = null;
        vRecordMark.setOnClickListener(null);
        vRecordMark = null;
    }
}
