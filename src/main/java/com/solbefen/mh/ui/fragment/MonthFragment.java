/*
 * Shows one user's month of sleep statistics: a score calendar, sleep time and sleep cycle charts,
 * and heart rate, breath rate and body movement charts. Nothing loads until an RxBus event of type
 * 6 delivers a user id, year and month. That event fills one shared request map and starts six
 * loaders. Each loader is paired with a callback that returns the shared map as its parameters and
 * writes its result into its own text views and chart. setStatText formats every average and turns
 * -1 into the empty-data text. The loaders and the event subscription are disposed when the view
 * is destroyed.
 */
package com.solbefen.mh.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.MonthBreathBean;
import com.solbefen.mh.service.entity.MonthHeartBean;
import com.solbefen.mh.service.entity.MonthSummaryBean;
import com.solbefen.mh.service.entity.MoveRevolveBean;
import com.solbefen.mh.service.entity.MoveRevolveChartBean;
import com.solbefen.mh.service.entity.SleepCycleBean;
import com.solbefen.mh.service.entity.SleepTimeBean;
import com.solbefen.mh.service.entity.TwoValueChartBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SafeConsumer;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.MonthBreathRequest;
import com.solbefen.mh.service.loader.MonthHeartTask;
import com.solbefen.mh.service.loader.SleepTimeTask;
import com.solbefen.mh.service.loader.MonthSummaryTask;
import com.solbefen.mh.service.loader.MoveRevolveChartTask;
import com.solbefen.mh.service.loader.SleepCycleTask;
import com.solbefen.mh.ui.base.AlertFragment;
import com.solbefen.mh.widget.chart.MonthSignChartView;
import com.solbefen.mh.widget.chart.MonthSleepCycleChartView;
import com.solbefen.mh.widget.chart.MonthSleepTimeChartView;
import com.solbefen.mh.widget.chart.SleepEvaluateCalendarView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MonthFragment extends AlertFragment {

    @BindView(R.id.tv_best_sleep_evaluate) TextView tvBestSleepEvaluate;
    @BindView(R.id.sec_month_fragment) SleepEvaluateCalendarView secMonthFragment;
    @BindView(R.id.tv_avg_score) TextView tvAvgScore;
    @BindView(R.id.tv_work_day_score) TextView tvWorkDayScore;
    @BindView(R.id.tv_weekend_score) TextView tvWeekendScore;
    @BindView(R.id.tv_avg_sleep_time) TextView tvAvgSleepTime;
    @BindView(R.id.mtc_month_fragment) MonthSleepTimeChartView mtcMonthFragment;
    @BindView(R.id.tv_avg_sleep_cycle) TextView tvAvgSleepCycle;
    @BindView(R.id.mcc_sleep_cycle) MonthSleepCycleChartView mccSleepCycle;
    @BindView(R.id.tv_avg_heart_rate) TextView tvAvgHeartRate;
    @BindView(R.id.msc_heart_rate) MonthSignChartView mscHeartRate;
    @BindView(R.id.tv_avg_breath_rate) TextView tvAvgBreathRate;
    @BindView(R.id.msc_breath_rate) MonthSignChartView mscBreathRate;
    @BindView(R.id.tv_avg_body_move) TextView tvAvgBodyMove;
    @BindView(R.id.tv_avg_body_revolve) TextView tvAvgBodyRevolve;
    @BindView(R.id.msc_body_move) MonthSignChartView mscBodyMove;

    /**
     * A userId of -1 together with an empty yearMonth means no month has been chosen yet.
     * loadAllData does nothing until an event sets both.
     */
    private int userId = -1;
    /**
     * Sent as the "month" parameter: a four-digit year, a hyphen and a two-digit month.
     */
    private String yearMonth = "";
    /**
     * Kept so that a repeat registration and onDestroyView can remove this subscription from
     * SubscriptionManager.
     */
    private Disposable eventDisposable;
    private MonthSummaryTask summaryLoader;
    private SleepTimeTask sleepTimeLoader;
    private SleepCycleTask sleepCycleLoader;
    private MonthHeartTask heartLoader;
    private MonthBreathRequest breathLoader;
    private MoveRevolveChartTask moveRevolveLoader;

    /**
     * Reused for every body movement result: it is cleared, refilled and handed to the chart, so
     * the chart always receives the same list instance.
     */
    private List<TwoValueChartBean> bodyMoveList;//身体移动
    private List<TwoValueChartBean> chartList;
    /**
     * One map shared by all six callbacks. buildRequestParams refills it in place, so getParams
     * returns null before the first load and afterwards always the latest user and month.
     */
    private Map<String, String> requestParams;
    /**
     * Read by setStatText. It is set in initViews, so no result can be formatted properly before
     * initViews has run.
     */
    private String emptyText;

    /**
     * Each callback passes the shared parameters to its loader and receives the parsed result. A
     * null result changes nothing, so the previous values stay on screen.
     */
    private MapProvider<MonthSummaryBean> summaryCallback = new MapProvider<MonthSummaryBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(MonthSummaryBean entity) {
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getBest_date()))
                    tvBestSleepEvaluate.setText(entity.getBest_date().substring(8));
                setStatText(tvAvgScore, entity.getScore_avg(), 0);
                setStatText(tvWorkDayScore, entity.getScore_weekday(), 0);
                setStatText(tvWeekendScore, entity.getScore_weekend(), 0);
                secMonthFragment.setScoreData(entity.getChart_data(), entity.getBest_date());
            }
        }
    };
    private MapProvider<SleepTimeBean> sleepTimeCallback = new MapProvider<SleepTimeBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(SleepTimeBean entity) {
            if (entity != null) {
                // The average arrives as a string and is parsed to minutes for setStatText type 1.
                // A non-numeric value throws NumberFormatException here before any view is
                // updated.
                int avgDuration = Integer.parseInt(entity.getSleep_duration_avg_minute());
                setStatText(tvAvgSleepTime, avgDuration, 1);
                mtcMonthFragment.setChartData(entity.getChart_data());
            }
        }
    };
    private MapProvider<SleepCycleBean> sleepCycleCallback = new MapProvider<SleepCycleBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(SleepCycleBean entity) {
            if (entity != null) {
                // Works like the sleep time result: the deep sleep average is parsed to minutes
                // and shown as a duration.
                int avgCycle = Integer.parseInt(entity.getSleep_deep_duration_avg_minute());
                setStatText(tvAvgSleepCycle, avgCycle, 1);
                mccSleepCycle.setChartData(entity.getChart_data());
            }
        }
    };
    private MapProvider<MonthHeartBean> heartCallback = new MapProvider<MonthHeartBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(MonthHeartBean entity) {
            if (entity != null) {
                // Type 2 appends the rate unit even when the value is -1, which then shows as the
                // empty text followed by the unit.
                setStatText(tvAvgHeartRate, entity.getHeartrate_avg(), 2);
                mscHeartRate.setRoundRectData(entity.getChart_data());
            }
        }
    };
    private MapProvider<MonthBreathBean> breathCallback = new MapProvider<MonthBreathBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(MonthBreathBean entity) {
            if (entity != null) {
                setStatText(tvAvgBreathRate, entity.getBreathrate_avg(), 2);
                mscBreathRate.setRoundRectData(entity.getChart_data());
            }
        }
    };
    private MapProvider<MoveRevolveChartBean> moveRevolveCallback = new MapProvider<MoveRevolveChartBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(MoveRevolveChartBean entity) {
            if (entity != null) {
                // Both the move and revolve averages use type 3, the body movement unit.
                setStatText(tvAvgBodyMove, entity.getBody_move_avg(), 3);
                setStatText(tvAvgBodyRevolve, entity.getBody_revolve_avg(), 3);
                // Clearing first stops points from an earlier month carrying over into this one.
                bodyMoveList.clear();
                if (entity.getChart_data() != null && !entity.getChart_data().isEmpty()) {
                    // Each item is cast to MoveRevolveBean and split into a date, a left value
                    // (move count) and a right value (revolve count). For example, an item with 5
                    // moves and 2 revolves becomes one point with left 5 and right 2.
                    for (int i = 0; i < entity.getChart_data().size(); i++) {
                        TwoValueChartBean bodyMove = new TwoValueChartBean();
                        bodyMove.setDate(((MoveRevolveBean) entity.getChart_data().get(i)).getDate());
                        bodyMove.setLeftValue(((MoveRevolveBean) entity.getChart_data().get(i)).getMove_times());
                        bodyMove.setRightValue(((MoveRevolveBean) entity.getChart_data().get(i)).getRevolve_times());
                        bodyMoveList.add(bodyMove);
                    }
                    mscBodyMove.setTwoColumnData(bodyMoveList);
                } else {
                    // An absent or empty chart list passes null to the chart instead of the
                    // cleared list.
                    mscBodyMove.setTwoColumnData(null);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_month;
    }

    @Override
    protected void initViews() {
        // Creates each loader and attaches its callback. The event handler calls load on these
        // loaders, so they must exist before any type 6 event arrives.
        bodyMoveList = new ArrayList<>();
        chartList = new ArrayList<>();
        emptyText = getString(R.string.tv_empty);
        summaryLoader = new MonthSummaryTask();
        summaryLoader.setView(summaryCallback);
        sleepTimeLoader = new SleepTimeTask();
        sleepTimeLoader.setView(sleepTimeCallback);
        sleepCycleLoader = new SleepCycleTask();
        sleepCycleLoader.setView(sleepCycleCallback);
        heartLoader = new MonthHeartTask();
        heartLoader.setView(heartCallback);
        breathLoader = new MonthBreathRequest();
        breathLoader.setView(breathCallback);
        moveRevolveLoader = new MoveRevolveChartTask();
        moveRevolveLoader.setView(moveRevolveCallback);
    }

    @Override
    protected void initData() {
        // Only subscribes here. Data loads when the month event arrives, not at this point.
        registerEventListener();
    }


    // type: 0 score, 1 duration in minutes, 2 rate, 3 body movement count
    private void setStatText(TextView textView, Object value, int type) {
        // value must hold an Integer, because the (int) cast unboxes it; any other type throws
        // ClassCastException. A type outside 0 to 3 sets empty text.
        String text = "";
        int intValue = (int) value;
        switch (type) {
            case 0:
                // Only exactly -1 maps to the empty text here; other negative scores print as
                // numbers.
                text = intValue == -1? emptyText: (intValue + "");
                break;
            case 1:
                // For durations, any value at or below -1 counts as missing.
                if (intValue <= -1) {
                    text = emptyText;
                } else if (intValue >= 60) {
                    // For example, 135 minutes passes 2 hours and 15 minutes to the duration
                    // format string, and 60 passes 1 and 0. Anything under 60, such as 45, takes
                    // the branch below and shows as "45" plus the unit.
                    text = getString(R.string.tv_avg_sleep_duration, intValue/60, intValue%60);
                } else {
                    text = intValue + " " + getString(R.string.tv_sleep_unit);
                }
                break;
            case 2:
                // For example, 62 becomes "62 " plus the unit. The space and unit are added in
                // both branches.
                text = (intValue == -1? emptyText: intValue) + " " + getString(R.string.tv_avg_unit);
                break;
            case 3:
                text = (intValue == -1? emptyText: intValue) + " " + getString(R.string.tv_body_unit_1);
                break;
        }
        textView.setText(text);
    }

    private Map<String, String> buildRequestParams() {
        // Created lazily and then reused, so every callback returns the same map object.
        if (requestParams == null) requestParams = new HashMap<>();
        requestParams.clear();
        // Stored as a decimal string, for example userId 42 becomes "42".
        requestParams.put("user_id", "" + userId);
        requestParams.put("month", yearMonth);
        return requestParams;
    }

    private void registerEventListener() {
        // Removing the previous subscription first stops repeated calls from piling up listeners
        // that would each trigger a full reload.
        SubscriptionManager.remove(eventDisposable);
        eventDisposable = RxBus.getInstance().toObservable(OneEvent.class)
                .subscribe(new SafeConsumer<OneEvent>() {
                    @Override
                    protected void consume(OneEvent event) {
                        // Only type 6 events carry a month selection; all other events and null
                        // events are ignored.
                        if (event != null && event.getType() == 6) {
                            // The params values must be Integers. A missing key yields null, and
                            // unboxing it throws NullPointerException.
                            userId = (int) event.getParams().get("userId");
                            int year = (int) event.getParams().get("year");
                            int month = (int) event.getParams().get("month");
                            // Locale.US keeps the digits ASCII. Zero padding turns month 3 into
                            // "03", so the key always has the fixed four-digit, hyphen, two-digit
                            // shape.
                            yearMonth = String.format(Locale.US, "%04d-%02d", year, month);
                            loadAllData();
                        }
                    }
                });
        SubscriptionManager.add(eventDisposable);
    }

    private void loadAllData() {
        // Skips the load until an event has supplied both a user and a month.
        if (userId == -1 || TextUtils.isEmpty(yearMonth)) return;
        // Must run before the loads so each loader's getParams sees the current user and month.
        buildRequestParams();
        // Each callback updates only its own views, so the six loads do not depend on each other's
        // results.
        summaryLoader.load(parentActivity);
        sleepTimeLoader.load(parentActivity);
        sleepCycleLoader.load(parentActivity);
        heartLoader.load(parentActivity);
        breathLoader.load(parentActivity);
        moveRevolveLoader.load(parentActivity);
    }

    @Override
    public void onDestroyView() {
        // The loaders and the event subscription are disposed before the base class tears down the
        // view.
        summaryLoader.dispose();
        sleepTimeLoader.dispose();
        sleepCycleLoader.dispose();
        heartLoader.dispose();
        breathLoader.dispose();
        moveRevolveLoader.dispose();
        SubscriptionManager.remove(eventDisposable);
        super.onDestroyView();
    }

    @OnClick({R.id.aiv_sleep_evaluate_mark, R.id.aiv_sleep_time_mark, R.id.aiv_sleep_cycle_mark,
            R.id.aiv_heart_rate_mark, R.id.aiv_breath_rate_mark, R.id.aiv_body_move_mark,
            R.id.aiv_record_mark})
    public void onViewClicked(View view) {
        // Each help icon opens a dialog titled with its section name and showing that section's
        // monthly tip, through showDialog from AlertFragment.
        switch (view.getId()) {
            case R.id.aiv_sleep_evaluate_mark: {
                showDialog(getString(R.string.text_sleep_evaluate), getString(R.string.tip_month_sleep_evaluate));
                break;
            }
            case R.id.aiv_sleep_time_mark: {
                showDialog(getString(R.string.text_sleep_time_distribution), getString(R.string.tip_month_sleep_time));
                break;
            }
            case R.id.aiv_sleep_cycle_mark: {
                showDialog(getString(R.string.text_sleep_cycle_analysis), getString(R.string.tip_month_sleep_cycle));
                break;
            }
            case R.id.aiv_heart_rate_mark: {
                showDialog(getString(R.string.text_heart_rate), getString(R.string.tip_month_heart));
                break;
            }
            case R.id.aiv_breath_rate_mark: {
                showDialog(getString(R.string.text_breath_rate), getString(R.string.tip_month_breath));
                break;
            }
            case R.id.aiv_body_move_mark: {
                showDialog(getString(R.string.text_body_movement), getString(R.string.tip_month_body));
                break;
            }
            case R.id.aiv_record_mark: {
                showDialog(getString(R.string.text_record), getString(R.string.tip_month_record));
                break;
            }
        }
    }
}
