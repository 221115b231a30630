/*
 * Binds AlarmClockInfoActivity's layout views to its fields and routes clicks on the nap,
 * smart-awake, save and delete views to onViewClicked; unbind undoes all of this. The constructor
 * looks up each view by id in source, casts it to the field's type and, for clickable views,
 * installs a Butter Knife DebouncingOnClickListener that forwards the clicked view. The views that
 * carry listeners are kept in private fields because unbind needs them to detach those listeners.
 * unbind may run only once, and a second call throws.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbefen.mh.R;
import com.solbefen.mh.widget.AlarmDaySelectView;
import com.solbefen.mh.widget.pop.TimePickerLayout;
import com.solbefen.mh.widget.toggle.CommonToggleView;

public class AlarmClockInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here is how a repeated unbind is
     * detected.
     */
    private AlarmClockInfoActivity target;
    /**
     * These view references are held only so unbind can remove their click listeners; tvSaveView
     * has no matching activity field.
     */
    private View aivActivityRightView;
    private View tvNapFiveView;
    private View tvNapTenView;
    private View tvNapTwentyView;
    private View tvSmartTenView;
    private View tvSmartTwentyView;
    private View tvSmartThirtyView;
    private View tvSaveView;

    /**
     * Each lookup is a required-view call, which throws with the given description when the id is
     * missing from source. A layout that drops one of these ids therefore fails at bind time, with
     * an error naming the affected field and method.
     */
    public AlarmClockInfoActivity_ViewBinding(AlarmClockInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.aiv_activity_right, "field 'aivActivityRight' and method 'onViewClicked'");
        target.aivActivityRight = Utils.castView(view, R.id.aiv_activity_right, "field 'aivActivityRight'", AppCompatImageView.class);
        aivActivityRightView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself after the
        // first one, so a double tap on save or delete forwards only one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nap_five, "field 'tvNapFive' and method 'onViewClicked'");
        target.tvNapFive = Utils.castView(view, R.id.tv_nap_five, "field 'tvNapFive'", TextView.class);
        tvNapFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nap_ten, "field 'tvNapTen' and method 'onViewClicked'");
        target.tvNapTen = Utils.castView(view, R.id.tv_nap_ten, "field 'tvNapTen'", TextView.class);
        tvNapTenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nap_twenty, "field 'tvNapTwenty' and method 'onViewClicked'");
        target.tvNapTwenty = Utils.castView(view, R.id.tv_nap_twenty, "field 'tvNapTwenty'", TextView.class);
        tvNapTwentyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smart_ten, "field 'tvSmartTen' and method 'onViewClicked'");
        target.tvSmartTen = Utils.castView(view, R.id.tv_smart_ten, "field 'tvSmartTen'", TextView.class);
        tvSmartTenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smart_twenty, "field 'tvSmartTwenty' and method 'onViewClicked'");
        target.tvSmartTwenty = Utils.castView(view, R.id.tv_smart_twenty, "field 'tvSmartTwenty'", TextView.class);
        tvSmartTwentyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smart_thirty, "field 'tvSmartThirty' and method 'onViewClicked'");
        target.tvSmartThirty = Utils.castView(view, R.id.tv_smart_thirty, "field 'tvSmartThirty'", TextView.class);
        tvSmartThirtyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These five views get fields but no click listener; the activity attaches listeners to
        // the toggles, time picker and day view itself in initViews.
        target.tplAlarmClock = Utils.findRequiredViewAsType(source, R.id.tpl_alarm_clock, "field 'tplAlarmClock'", TimePickerLayout.class);
        target.ctvAlarmRepeat = Utils.findRequiredViewAsType(source, R.id.ctv_alarm_repeat, "field 'ctvAlarmRepeat'", CommonToggleView.class);
        target.ctvSmartAwake = Utils.findRequiredViewAsType(source, R.id.ctv_smart_awake, "field 'ctvSmartAwake'", CommonToggleView.class);
        target.adsAlarmClock = Utils.findRequiredViewAsType(source, R.id.ads_alarm_clock, "field 'adsAlarmClock'", AlarmDaySelectView.class);
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
        // tv_save is only a click source, and the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the target first, then nulls every view field on the activity so it holds no views
     * after teardown. It also removes all eight click listeners before dropping the stored views.
     */
    @Override
    public void unbind() {
        AlarmClockInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.aivActivityRight = null;
        target.tvNapFive = null;
        target.tvNapTen = null;
        target.tvNapTwenty = null;
        target.tvSmartTen = null;
        target.tvSmartTwenty = null;
        target.tvSmartThirty = null;
        target.tplAlarmClock = null;
        target.ctvAlarmRepeat = null;
        target.ctvSmartAwake = null;
        target.adsAlarmClock = null;
        target.svRoot = null;
        aivActivityRightView.setOnClickListener(null);
        aivActivityRightView = null;
        tvNapFiveView.setOnClickListener(null);
        tvNapFiveView = null;
        tvNapTenView.setOnClickListener(null);
        tvNapTenView = null;
        tvNapTwentyView.setOnClickListener(null);
        tvNapTwentyView = null;
        tvSmartTenView.setOnClickListener(null);
        tvSmartTenView = null;
        tvSmartTwentyView.setOnClickListener(null);
        tvSmartTwentyView = null;
        tvSmartThirtyView.setOnClickListener(null);
        tvSmartThirtyView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
