/*
 * Runs a 30-minute drying countdown for the device saved in PrefsHelper and shows its bed
 * temperature and state. Status values arrive keyed by aid strings, either from the cached
 * SessionState map in onResume or from SDK device messages. applyAidStatus writes each value into
 * a view or into the shared fields isHeatingUp, isCoolingDown, startTimeSeconds and dryingStatus.
 * After each batch, dryingStatus decides whether the countdown view is reset or resumed from the
 * saved start time. Toggle clicks send aid values through AppUtils and start a ten-second timeout
 * that a response message cancels.
 */
package com.solbefen.mh.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.TipDialog;
import com.solbefen.mh.widget.control.DryingControlView;
import com.solbefen.mh.widget.toggle.CheckedChangeListener;
import com.solbefen.mh.widget.toggle.CommonToggleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class DryingActivity extends BaseDeviceActivity {

    @BindView(R.id.dcv_drying)
    DryingControlView dcvDrying;
    @BindView(R.id.ctv_drying)
    CommonToggleView ctvDrying;
    @BindView(R.id.ctv_smart_drying)
    CommonToggleView ctvSmartDrying;
    @BindView(R.id.aiv_drying_record)
    AppCompatImageView aivDryingRecord;
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.tv_bed_temp)
    TextView tvBedTemp;

    private DeviceMessageListener sdkListener;
    private Disposable timerDisposable;

    /**
     * Either flag blocks the drying toggle; both are set only from reported status values.
     */
    private boolean isHeatingUp = false;
    private boolean isCoolingDown = false;
    /**
     * Epoch seconds at which drying started, taken from "127" reports or set locally when drying
     * is switched on; 0 until either happens.
     */
    private int startTimeSeconds = 0;
    /**
     * -1 means the current batch carried no "117" value; 0 leads to stopDrying and 1 to
     * resumeTimer.
     */
    private int dryingStatus = -1;

    private void applyAidStatusList(List<AidStatus> aidStatuses, boolean isResponse) {
        // Only replies to a sent command clear the loading state and timeout, and they do so even
        // when the list is empty.
        if (isResponse) {
            hideLoading();
            cancelLoadTimeout();
        }

        if (aidStatuses == null || aidStatuses.isEmpty()) return;

        // Reset for each batch so that a batch without "117" leaves the countdown untouched.
        dryingStatus = -1;
        for (AidStatus aidStatus : aidStatuses) {
            applyAidStatus(aidStatus.getAid(), aidStatus.getValue());
        }

        // Checked after the loop so a "127" start time in the same batch is already stored when
        // resumeTimer reads it, whatever order the entries come in.
        if (dryingStatus == 0) {
            stopDrying();
        } else if (dryingStatus == 1) {
            resumeTimer();
        }
    }

    private void applyStatusMap(ConcurrentHashMap<String, String> statuses) {
        // Applies the cached map the same way as applyAidStatusList, without touching the loading
        // state.
        if (statuses == null || statuses.isEmpty()) return;

        dryingStatus = -1;
        for (String aid : statuses.keySet()) {
            applyAidStatus(aid, statuses.get(aid));
        }

        if (dryingStatus == 0) {
            stopDrying();
        } else if (dryingStatus == 1) {
            resumeTimer();
        }
    }

    /**
     * aid must not be null, since a String switch throws NullPointerException on null, and the
     * numeric aids need values that Integer.parseInt accepts or it throws NumberFormatException;
     * empty values and unknown aids are ignored.
     */
    private void applyAidStatus(String aid, String value) {
        if (TextUtils.isEmpty(value)) return;

        switch (aid) {
            case "121":
                ctvSmartDrying.setChecked("1".equals(value));
                break;

            case "117":
                dryingStatus = Integer.parseInt(value);
                break;

            case "143":
                // reported in tenths of a degree Celsius
                int data = Integer.parseInt(value);
                if (PrefsHelper.isCelsius()) {
                    // Integer division truncates: "365" shows 36 in Celsius, while the Fahrenheit
                    // branch converts 36.5 and rounds the result.
                    tvBedTemp.setText((data / 10) + getString(R.string.tv_unit_c));
                } else {
                    int fahData = Math.round(AppUtils.celsiusToFahrenheit(data / 10.0f));
                    tvBedTemp.setText(fahData + getString(R.string.tv_unit_f));
                }
                break;

            case "128":
                isHeatingUp = "1".equals(value);
                break;

            case "129":
                isCoolingDown = "1".equals(value);
                break;

            case "127":
                startTimeSeconds = Integer.parseInt(value);
                break;
        }
    }

    // sends the value and closes the screen if no response arrives within ten seconds
    private void sendCommandWithTimeout(String aid, String value) {
        // The loading state stays on until a reply arrives or the timeout fires.
        showLoading();

        AppUtils.sendAidValue(aid, value);

        // Replaces any pending timeout, so only the latest command is timed; its reply cancels the
        // timeout through applyAidStatusList.
        cancelLoadTimeout();
        timerDisposable = Observable.just(0)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        showLongToast(R.string.tip_load_fail_to_retry);
                        hideLoading();
                        // On timeout the screen is closed rather than the command being retried.
                        activity.finish();
                    }
                });
    }

    private void showStopDialog() {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 4);
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        // Elapsed whole minutes for the dialog; a start 125 seconds ago gives 2.
        int minutes = (currentTimeSeconds - startTimeSeconds) / 60;
        builder.setArgument(1, minutes + "");
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The local view is reset before the device confirms the stop.
                stopDrying();
                sendCommandWithTimeout("117", "0");
            }
        });
        builder.create().show();
    }

    private void showWarningDialog() {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 3);
        builder.setArgument(1, "30");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.create().show();
    }

    private void resumeTimer() {
        // 30 minutes in seconds, the same length as the 1800 set when drying is switched on.
        int maxDuration = 60 * 30;
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        // Example: a start 600 seconds ago leaves 1200 seconds; a start time still at 0 gives a
        // large negative value and stops drying.
        int remainingTime = maxDuration - (currentTimeSeconds - startTimeSeconds);
        if (remainingTime <= 0) {
            stopDrying();
        } else {
            // Caps the value when the start time lies in the future, which would otherwise give
            // more than 30 minutes.
            if (remainingTime > maxDuration) remainingTime = maxDuration;
            ctvDrying.setChecked(true);
            dcvDrying.setRemainingTime(remainingTime);
        }
    }

    private void stopDrying() {
        dcvDrying.reset();
        ctvDrying.setChecked(false);
    }

    private void cancelLoadTimeout() {
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
    }

    private DryingControlView.DryingFinishedListener controlListener = new DryingControlView.DryingFinishedListener() {
        @Override
        public void onFinished() {
            // Called when the countdown view finishes; the toggle is unchecked locally and no
            // command is sent here.
            showWarningDialog();
            ctvDrying.setChecked(false);
        }
    };

    private class DeviceMessageListener extends RalvitraSDKListener {

        @Override
        public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage message) {
            // A null result counts as failure, so only messages with success code 0 for the saved
            // device are applied.
            int code = result != null ? result.getSuccess() : 1;
            if (code == 0
                    && message != null
                    && message.getDeviceId().equals(PrefsHelper.getDeviceId())) {
                applyAidStatusList(message.getAidStatusList(), message.isRespMsg());
            }
        }
    }

    private CheckedChangeListener toggleListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View v, boolean isChecked) {
            switch (v.getId()) {
                case R.id.ctv_smart_drying:
                    ctvSmartDrying.setChecked(isChecked);
                    sendCommandWithTimeout("121", isChecked ? "1" : "0");
                    break;

                case R.id.ctv_drying:
                    // While the device reports heating or cooling, the click sends no command.
                    if (isHeatingUp || isCoolingDown) {
                        showTip(R.string.tip_heating);
                        return;
                    }

                    if (isChecked) {
                        ctvDrying.setChecked(true);
                        dcvDrying.setRemainingTime(1800);
                        // The start value is sent without its own timeout; only the start-time
                        // command that follows is timed.
                        AppUtils.sendAidValue("117", "1");

                        // Stored locally so resumeTimer and the stop dialog can measure elapsed
                        // time before the device reports it back.
                        startTimeSeconds = (int) (System.currentTimeMillis() / 1000);
                        sendCommandWithTimeout("127", "" + startTimeSeconds);
                    } else {
                        // Unchecking only opens a confirmation; the stop command is sent from the
                        // dialog's positive button.
                        showStopDialog();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drying;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_drying);
    }

    @Override
    protected void initData() {
        super.initData();
        sdkListener = new DeviceMessageListener();
    }

    @Override
    protected void initViews() {
        aivActivityRight.setVisibility(View.VISIBLE);
        aivActivityRight.setImageResource(R.drawable.ic_question_white);

        ctvDrying.setOnClickCheckedListener(toggleListener);
        ctvSmartDrying.setOnClickCheckedListener(toggleListener);
        dcvDrying.setOnDryingListener(controlListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
        // Drops a pending timeout so it cannot close the screen while it is paused.
        cancelLoadTimeout();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cached statuses are applied before the listener is registered, so the views show the
        // last known state before live messages arrive.
        applyStatusMap(SessionState.getInstance().getAidStatuses());
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @OnClick({R.id.aiv_activity_right, R.id.aiv_drying_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_activity_right:
                Intent intent = new Intent(activity, InstructionActivity.class);
                intent.putExtra("entrance", 2);
                startActivity(intent);
                break;

            case R.id.aiv_drying_record:
                startActivity(new Intent(activity, DryingRecordActivity.class));
                break;
        }
    }
}
