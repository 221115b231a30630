/*
 * Shows one user's heart rate, breathing rate and body movement for a selected day and lets the
 * user step that day backward and forward. initData reads the user id and date from the intent and
 * gives each of three loaders a callback; initViews formats the date, fills placeholders and
 * starts the first load. All three callbacks return the shared requestParams, which
 * fillRequestParams refills before every load, and each callback writes its result into the text,
 * trend icon, rating view and chart of its own section. Heart-rate results for the stored main
 * user may also be uploaded to Google Fit on a background task.
 */
package com.solbefen.mh.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.GoogleFitManager;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.BodySignBreathBean;
import com.solbefen.mh.service.entity.BodySignHeartBean;
import com.solbefen.mh.service.entity.BodySignMoveBean;
import com.solbefen.mh.service.entity.TimeValueBean;
import com.solbefen.mh.service.loader.BreathDataLoader;
import com.solbefen.mh.service.loader.HeartDataLoader;
import com.solbefen.mh.service.loader.MoveDataLoader;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.widget.EvaluateView;
import com.solbefen.mh.widget.TipDialog;
import com.solbefen.mh.widget.chart.BodyMoveMirrorChartView;
import com.solbefen.mh.widget.chart.SignEnvironmentChartView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 身体体征（包含 心律/呼吸/体动）
 */

public class PhysicalActivity extends BaseDeviceActivity {
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.aiv_next)
    AppCompatImageView aivNext;
    @BindView(R.id.tv_max_heart_rate)
    TextView tvMaxHeartRate;
    @BindView(R.id.ev_heart_rate)
    EvaluateView evHeartRate;
    @BindView(R.id.sec_heart_rate)
    SignEnvironmentChartView secHeartRate;
    @BindView(R.id.aiv_heart_rate_status)
    AppCompatImageView aivHeartRateStatus;
    @BindView(R.id.tv_avg_heart_rate)
    TextView tvAvgHeartRate;
    @BindView(R.id.tv_min_heart_rate)
    TextView tvMinHeartRate;
    @BindView(R.id.tv_max_breath_rate)
    TextView tvMaxBreathRate;
    @BindView(R.id.ev_breath_rate)
    EvaluateView evBreathRate;
    @BindView(R.id.sec_breath)
    SignEnvironmentChartView secBreath;
    @BindView(R.id.aiv_breath_rate_status)
    AppCompatImageView aivBreathRateStatus;
    @BindView(R.id.tv_breath_rate)
    TextView tvBreathRate;
    @BindView(R.id.tv_min_breath_rate)
    TextView tvMinBreathRate;
    @BindView(R.id.bmc_body_move)
    BodyMoveMirrorChartView bmcBodyMove;
    @BindView(R.id.tv_body_revolve)
    TextView tvBodyRevolve;
    @BindView(R.id.ev_body_move)
    EvaluateView evBodyMove;
    @BindView(R.id.tv_body_move)
    TextView tvBodyMove;
    @BindView(R.id.aiv_body_move_status)
    AppCompatImageView aivBodyMoveStatus;
    private TipDialog tipDialog;//提示弹框
    /**
     * All three loader callbacks return this map from getParams. fillRequestParams refills it in
     * place before each load.
     */
    private Map<String, String> requestParams;
    /**
     * -1 means no user id came with the intent; reloadData loads nothing while it stays -1.
     */
    private int currentUserId = -1;
    private String emptyText;
    /**
     * year, month and day hold the selected date with month counted from 1 rather than from 0 as
     * Calendar does; shiftDate moves them and the Google Fit task reads them when it timestamps
     * points.
     */
    private int year;
    private int month;
    private int day;
    /**
     * yyyy-MM-dd text of the fields above, written only by shiftDate and sent to the loaders as
     * the "day" parameter.
     */
    private String selectedDate;

    private HeartDataLoader  heartRateLoader;
    private BreathDataLoader breathRateLoader;
    private MoveDataLoader   bodyMoveLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_physical);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras fall back to today, with Calendar's 0-based month shifted to 1-based to
        // match the fields.
        currentUserId = getIntent().getIntExtra("currUserId", -1);
        year = getIntent().getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH) + 1);
        day = getIntent().getIntExtra("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        // reloadData and onDestroy call these loaders, so they rely on initData having created
        // them first.
        heartRateLoader = new HeartDataLoader();
        heartRateLoader.setView(heartRateCallback);

        breathRateLoader = new BreathDataLoader();
        breathRateLoader.setView(breathRateCallback);

        bodyMoveLoader = new MoveDataLoader();
        bodyMoveLoader.setView(bodyMoveCallback);
    }

    @Override
    protected void initViews() {
        // emptyText is the placeholder shown before any result arrives; the highest and lowest
        // rows are prefilled with it and their unit strings.
        emptyText = getString(R.string.tv_empty);
        // shiftDate(0) keeps the date but still builds selectedDate and sets the next arrow's
        // state, and reloadData needs selectedDate to be non-empty.
        tvSelectDate.setText(shiftDate(0));
        tvMaxHeartRate.setText(getString(R.string.tv_highest, emptyText, getString(R.string.tv_heart_rate_unit)));
        tvMinHeartRate.setText(getString(R.string.tv_lowest, emptyText, getString(R.string.tv_heart_rate_unit)));
        tvMaxBreathRate.setText(getString(R.string.tv_highest, emptyText, getString(R.string.tv_avg_unit)));
        tvMinBreathRate.setText(getString(R.string.tv_lowest, emptyText, getString(R.string.tv_avg_unit)));

        reloadData();
    }

    @Override
    protected void onDestroy() {
        // All three loaders are disposed before the base class is torn down.
        heartRateLoader.dispose();
        breathRateLoader.dispose();
        bodyMoveLoader.dispose();
        super.onDestroy();
    }

    @OnClick({R.id.aiv_previous, R.id.aiv_next,
              R.id.aiv_heart_rate_mark, R.id.aiv_breath_rate_mark, R.id.aiv_body_move_mark})
    public void onViewClicked(View view) {
        // Previous and next move the date by one day and reload all three sections; the three mark
        // icons only open an explanation dialog and load nothing.
        switch (view.getId()) {
            case R.id.aiv_previous:
                tvSelectDate.setText(shiftDate(-1));
                reloadData();
                break;
            case R.id.aiv_next:
                tvSelectDate.setText(shiftDate(1));
                reloadData();
                break;
            case R.id.aiv_heart_rate_mark:
                showTipDialog(getString(R.string.text_heart_rate), getString(R.string.tip_physical_heart));
                break;
            case R.id.aiv_breath_rate_mark:
                showTipDialog(getString(R.string.text_breath_rate), getString(R.string.tip_physical_breath));
                break;
            case R.id.aiv_body_move_mark:
                showTipDialog(getString(R.string.text_body_movement), getString(R.string.tip_physical_body_move));
                break;
        }
    }

    /**
     * 显示提示对话框
     */
    public void showTipDialog(String title, String msg) {
        // A new dialog is built on every call. tipDialog always refers to the latest one, which
        // its positive button dismisses.
        TipDialog.Builder builder = new TipDialog.Builder(activity, 5);
        builder.setContent(title, msg);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tipDialog.dismiss();
            }
        });
        tipDialog = builder.create();
        // A freshly built dialog is not yet showing; the finishing check skips show() while the
        // activity is closing, when its window can no longer host a dialog.
        if (!tipDialog.isShowing() && !activity.isFinishing()) {
            tipDialog.show();
        }
    }

    /**
     * 计算对应的日期
     *
     * @param days 天数差
     * @return 日期
     */
    private String shiftDate(int days) {
        // Today's date is captured before the calendar is moved, for the comparison below.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.add carries across month and year ends: with month 1, day 31 and days = 1, the
        // calendar is set to index 0 day 31, moves to index 1 day 1, and the fields become month
        // 2, day 1.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // When the new date is today, the next arrow is dimmed to half opacity and made
        // unclickable so forward stepping stops at today; any other date restores it.
        if (currentYear == year && currentMonth == month && currentDay == day) {
            aivNext.setClickable(false);
            aivNext.setAlpha(0.5f);
        } else {
            aivNext.setClickable(true);
            aivNext.setAlpha(1f);
        }

        // Locale.US keeps ASCII digits whatever the device language, and the padding gives fixed
        // widths, e.g. month 3 and day 5 become "-03-05".
        selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        return selectedDate;
    }

    private void fillRequestParams() {
        // The map is made once and cleared before refilling, so no key from an earlier call
        // survives; only user_id and day are ever put in it.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        requestParams.clear();
        requestParams.put("user_id", "" + currentUserId);
        requestParams.put("day", selectedDate);
    }

    /**
     * 获取所有需要的数据
     */
    private void reloadData() {
        // Loading needs both a user id and a formatted date; otherwise the sections keep their
        // placeholders.
        if (-1 != currentUserId && !TextUtils.isEmpty(selectedDate)) {
            fillRequestParams();
            heartRateLoader.loadHeart(activity);
            breathRateLoader.loadBreath(activity);
            bodyMoveLoader.loadMove(activity);
        }
    }

    private void syncHeartRatesToFit(List<TimeValueBean> timeValues) {
        // The Google Fit preference is checked again here, so the upload task runs only while it
        // is on.
        if (PrefsHelper.getBoolean("conn_google_fit", false)) {
            new HeartRateSaveTask(timeValues).execute();
        }
    }

    private String formatValue(int value) {
        // -1 marks a missing value: 72 is shown as "72", while -1 is shown as the placeholder
        // text.
        return value == -1 ? getString(R.string.tv_empty) : "" + value;
    }

    private MapProvider<BodySignHeartBean> heartRateCallback = new MapProvider<BodySignHeartBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(BodySignHeartBean result) {
            // A null result leaves the whole section as it was.
            if (result != null) {
                tvAvgHeartRate.setText(formatValue(result.getHeartbeat_avg()));
                tvMaxHeartRate.setText(getString(R.string.tv_highest,
                                                 formatValue(result.getHeartbeat_top()),
                                                 getString(R.string.tv_heart_rate_unit)));
                tvMinHeartRate.setText(getString(R.string.tv_lowest,
                                                 formatValue(result.getHeartbeat_bottom()),
                                                 getString(R.string.tv_heart_rate_unit)));
                setStatusIcon(aivHeartRateStatus, result.getTend());
                evHeartRate.setShowText(result.getRank());
                // Without sleep_data the chart is cleared with two nulls; otherwise it gets the
                // sleep fragment and this result's heart-rate fragment.
                if (result.getSleep_data() == null) {
                    secHeartRate.setData(null, null);
                } else {
                    secHeartRate.setData(result.getSleep_data().getFragment(), result.getFragment());
                    // Upload needs heart-rate points, the viewed user being the stored main user,
                    // the Google Fit preference on, and a result text that differs from the last
                    // one stored under DayReportInfo.
                    if (result.getFragment() != null && !result.getFragment().isEmpty()) {
                        int mainUserId = PrefsHelper.getInt("main_user_id", -1);
                        if (mainUserId == currentUserId) {
                            //报告与上次同步的不同时才同步到谷歌fit
                            if (PrefsHelper.getBoolean("conn_google_fit", false) &&
                                    !PrefsHelper.getString("DayReportInfo", "").equals(result.toString())) {
                                // The report text is stored before the task starts, so reloading
                                // the same day with an unchanged result does not queue a second
                                // upload.
                                PrefsHelper.putValue("DayReportInfo", result.toString());
                                syncHeartRatesToFit(result.getFragment());
                            }
                        }
                    }
                }
            }
        }
    };

    private MapProvider<BodySignBreathBean> breathRateCallback = new MapProvider<BodySignBreathBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(BodySignBreathBean result) {
            if (result != null) {
                // The breathing section is filled the same way as the heart-rate section, but its
                // result is never sent to Google Fit.
                tvBreathRate.setText(formatValue(result.getBreathrate_avg()));
                tvMaxBreathRate.setText(getString(R.string.tv_highest,
                                                  formatValue(result.getBreathrate_top()),
                                                  getString(R.string.tv_avg_unit)));
                tvMinBreathRate.setText(getString(R.string.tv_lowest,
                                                  formatValue(result.getBreathrate_bottom()),
                                                  getString(R.string.tv_avg_unit)));
                setStatusIcon(aivBreathRateStatus, result.getTend());
                evBreathRate.setShowText(result.getRank());
                if (result.getSleep_data() == null) {
                    secBreath.setData(null, null);
                } else {
                    secBreath.setData(result.getSleep_data().getFragment(), result.getFragment());
                }
            }
        }
    };

    private MapProvider<BodySignMoveBean> bodyMoveCallback = new MapProvider<BodySignMoveBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(BodySignMoveBean result) {
            if (result != null) {
                // Trend icon and rating come from the revolve fields, and the chart takes the
                // sleep fragment plus separate movement and revolve lists, or three nulls when
                // sleep_data is missing.
                tvBodyMove.setText(formatValue(result.getBody_move()));
                tvBodyRevolve.setText(formatValue(result.getBody_revolve()));
                setStatusIcon(aivBodyMoveStatus, result.getBody_revolve_tend());
                evBodyMove.setShowText(result.getBody_revolve_rank());
                if (result.getSleep_data() == null) {
                    bmcBodyMove.setData(null, null, null);
                } else {
                    bmcBodyMove.setData(result.getSleep_data().getFragment(),
                            result.getFragment_move(),
                            result.getFragment_revolve());
                }
            }
        }
    };

    /**
     * Maps a trend string to an icon: "up", "down" and "-" each pick one drawable. Null is turned
     * into "" first because switching on a null String throws a NullPointerException; any
     * unmatched value hides the icon with INVISIBLE, which keeps its space in the layout.
     */
    private void setStatusIcon(AppCompatImageView status, String revolve) {
        int resId = -1;
        switch (revolve == null ? "" : revolve) {
            case "up":
                resId = R.drawable.ic_arrow_up;
                break;
            case "down":
                resId = R.drawable.ic_arrow_down;
                break;
            case "-":
                resId = R.drawable.ic_flat;
                break;
        }
        if (resId == -1) {
            status.setVisibility(View.INVISIBLE);
        } else {
            status.setVisibility(View.VISIBLE);
            status.setImageResource(resId);
        }
    }

    /**
     * The task is an inner class, so it holds the activity and reads its year, month and day
     * fields while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class HeartRateSaveTask extends AsyncTask<Void, Void, Void> {
        /**
         * The heart-rate fragment handed over from the result callback.
         */
        private List<TimeValueBean> timeValues;

        HeartRateSaveTask(List<TimeValueBean> timeValues) {
            this.timeValues = timeValues;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The data source names this app's heart-rate stream; every point below is created
            // from it, since a DataSet takes only points of its own source.
            final DataSource heartRate = new DataSource.Builder()
                    .setAppPackageName(activity)
                    .setDataType(DataType.TYPE_HEART_RATE_BPM)
                    .setStreamName("solbefen_heart_rate")
                    .setType(0)
                    .build();
            DataSet dataSet = DataSet.create(heartRate);
            for (TimeValueBean timeValue : timeValues) {
                // Entries with no time or no colon are skipped, since the hour is read from the
                // text before the colon.
                if (TextUtils.isEmpty(timeValue.getTime()) || !timeValue.getTime().contains(":")) {
                    continue;
                }
                // Only the hour is used, so minutes in the time text are dropped and every point
                // falls on a whole hour.
                int hour = Integer.parseInt(timeValue.getTime().substring(0, timeValue.getTime().indexOf(":")));
                //19点到23点算所选日期当天，其余时间算次日
                Calendar calendar = Calendar.getInstance();
                // Hours 19 to 23 stay on the selected day and all others move to the next: "21:40"
                // is stamped at 21:00 on the selected day, "03:10" at 03:00 on the next. A day + 1
                // past the month's end is normalised by the calendar when the time is read.
                if (hour < 24 && hour > 18) {
                    calendar.set(year, month - 1, day, hour, 0);
                } else {
                    calendar.set(year, month - 1, day + 1, hour, 0);
                }
                long time = calendar.getTimeInMillis();
                DataPoint dataPoint = DataPoint.create(heartRate);
                dataPoint.setTimestamp(time, TimeUnit.MILLISECONDS);
                dataPoint.getValue(Field.FIELD_BPM).setFloat(timeValue.getValue());
                dataSet.add(dataPoint);
            }
            // An empty set skips the Google Fit call entirely.
            if (!dataSet.isEmpty()) {
                // await blocks this background thread for up to one minute; the outcome is only
                // logged and nothing is shown to the user.
                com.google.android.gms.common.api.Status status = Fitness.HistoryApi.insertData(
                        GoogleFitManager.getInstance(activity).getClient(), dataSet).await(1L, TimeUnit.MINUTES);
                if (status.isSuccess()) {
                    Logger.debug("-- 插入成功 --");
                } else {
                    status.isCanceled();
                    Logger.debug("-- 插入失败 code --" + status.toString());
                }
            }
            return null;
        }
    }

}
