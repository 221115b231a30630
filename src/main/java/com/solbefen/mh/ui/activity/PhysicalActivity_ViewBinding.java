/*
 * Wires a PhysicalActivity to its inflated layout. The constructor looks up each required view by
 * id, casts it and stores it in the activity's fields. It also attaches click listeners to five
 * views, and every one forwards to the single onViewClicked(View) handler, which must tell them
 * apart by the view it receives. unbind() reverses this and may run only once, after the
 * constructor. The binding keeps its own references to the clickable views so that unbind() can
 * detach their listeners, including for views the activity never stores.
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
import com.solbefen.mh.widget.chart.BodyMoveMirrorChartView;
import com.solbefen.mh.widget.chart.SignEnvironmentChartView;

public class PhysicalActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(); a null value marks the binding as already
     * released.
     */
    private PhysicalActivity target;

    /**
     * Held only so unbind() can remove the listener; aivNext is also stored on the target, while
     * the previous and mark views exist only here.
     */
    private View aivNextView;
    private View aivPreviousView;
    private View aivHeartRateMarkView;
    private View aivBreathRateMarkView;
    private View aivBodyMoveMarkView;

    public PhysicalActivity_ViewBinding(final PhysicalActivity target, View source) {
        this.target = target;

        target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
        // One lookup serves both the aivNext field and the click handler, and the description
        // names both, so the exception for a missing view says what needed it.
        View view = Utils.findRequiredView(source, R.id.aiv_next, "field 'aivNext' and method 'onViewClicked'");
        target.aivNext = Utils.castView(view, R.id.aiv_next, "field 'aivNext'", AppCompatImageView.class);
        aivNextView = view;
        // The debouncing listener drops further clicks that arrive before the first one has been
        // handled and clicks are re-enabled, so a quick double tap does not call onViewClicked
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAvgHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'tvAvgHeartRate'", TextView.class);
        target.tvMaxHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_max_heart_rate, "field 'tvMaxHeartRate'", TextView.class);
        target.tvMinHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_min_heart_rate, "field 'tvMinHeartRate'", TextView.class);
        target.aivHeartRateStatus = Utils.findRequiredViewAsType(source, R.id.aiv_heart_rate_status, "field 'aivHeartRateStatus'", AppCompatImageView.class);
        target.evHeartRate = Utils.findRequiredViewAsType(source, R.id.ev_heart_rate, "field 'evHeartRate'", EvaluateView.class);
        target.secHeartRate = Utils.findRequiredViewAsType(source, R.id.sec_heart_rate, "field 'secHeartRate'", SignEnvironmentChartView.class);
        target.tvBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_breath_rate, "field 'tvBreathRate'", TextView.class);
        target.tvMaxBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_max_breath_rate, "field 'tvMaxBreathRate'", TextView.class);
        target.tvMinBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_min_breath_rate, "field 'tvMinBreathRate'", TextView.class);
        target.aivBreathRateStatus = Utils.findRequiredViewAsType(source, R.id.aiv_breath_rate_status, "field 'aivBreathRateStatus'", AppCompatImageView.class);
        target.evBreathRate = Utils.findRequiredViewAsType(source, R.id.ev_breath_rate, "field 'evBreathRate'", EvaluateView.class);
        target.secBreath = Utils.findRequiredViewAsType(source, R.id.sec_breath, "field 'secBreath'", SignEnvironmentChartView.class);
        target.tvBodyMove = Utils.findRequiredViewAsType(source, R.id.tv_body_move, "field 'tvBodyMove'", TextView.class);
        target.tvBodyRevolve = Utils.findRequiredViewAsType(source, R.id.tv_body_revolve, "field 'tvBodyRevolve'", TextView.class);
        target.aivBodyMoveStatus = Utils.findRequiredViewAsType(source, R.id.aiv_body_move_status, "field 'aivBodyMoveStatus'", AppCompatImageView.class);
        target.evBodyMove = Utils.findRequiredViewAsType(source, R.id.ev_body_move, "field 'evBodyMove'", EvaluateView.class);
        target.bmcBodyMove = Utils.findRequiredViewAsType(source, R.id.bmc_body_move, "field 'bmcBodyMove'", BodyMoveMirrorChartView.class);
        // aiv_previous and the three mark icons are click-only: they are never cast or assigned to
        // an activity field, so the layout only has to contain them, with any view type.
        View view2 = Utils.findRequiredView(source, R.id.aiv_previous, "method 'onViewClicked'");
        aivPreviousView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.aiv_heart_rate_mark, "method 'onViewClicked'");
        aivHeartRateMarkView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.aiv_breath_rate_mark, "method 'onViewClicked'");
        aivBreathRateMarkView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.aiv_body_move_mark, "method 'onViewClicked'");
        aivBodyMoveMarkView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PhysicalActivity target = this.target;
        // A second call fails fast here instead of going on to touch views whose references were
        // already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be collected even if the activity object lives on;
        // any later use of these fields in the activity sees null.
        target.tvSelectDate = null;
        target.aivNext = null;
        target.tvAvgHeartRate = null;
        target.tvMaxHeartRate = null;
        target.tvMinHeartRate = null;
        target.aivHeartRateStatus = null;
        target.evHeartRate = null;
        target.secHeartRate = null;
        target.tvBreathRate = null;
        target.tvMaxBreathRate = null;
        target.tvMinBreathRate = null;
        target.aivBreathRateStatus = null;
        target.evBreathRate = null;
        target.secBreath = null;
        target.tvBodyMove = null;
        target.tvBodyRevolve = null;
        target.aivBodyMoveStatus = null;
        target.evBodyMove = null;
        target.bmcBodyMove = null;

        // Removing each listener breaks the link from the view back to the anonymous listener,
        // which captures the target activity; the stored view references are then dropped as well.
        aivNextView.setOnClickListener(null);
        aivNextView = null;
        aivPreviousView.setOnClickListener(null);
        aivPreviousView = null;
        aivHeartRateMarkView.setOnClickListener(null);
        aivHeartRateMarkView = null;
        aivBreathRateMarkView.setOnClickListener(null);
        aivBreathRateMarkView = null;
        aivBodyMoveMarkView.setOnClickListener(null);
        aivBodyMoveMarkView = null;
    }
}
