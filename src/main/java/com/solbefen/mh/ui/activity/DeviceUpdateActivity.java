/*
 * Shows update progress for one device, whose ID arrives as the "deviceId" intent extra. The SDK
 * listener is registered in onResume and removed in onPause. It ignores reports for other devices,
 * maps each status to a value on the progress bar and resets a shared countdown. A one-second
 * timer started in initViews decrements that countdown and shows a failure tip when it reaches
 * zero. An upgrade-success report stops the timer and closes the screen.
 */
package com.solbefen.mh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.ModuleUpdateStatus;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.ModuleUpdateProgress;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.widget.TextProgressBarView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceUpdateActivity extends BaseDeviceActivity {

    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tpv_device_update)
    TextProgressBarView tpvDeviceUpdate;

    /**
     * Set from the intent in initData; progress reports whose device ID differs from it are
     * ignored.
     */
    private String deviceId;
    private Disposable timerDisposable;
    /**
     * Seconds left before the timer reports a failure; each matching progress report resets it to
     * 10 and each timer tick lowers it by one.
     */
    private int countdown = 10;

    /**
     * Created once in initData so the same instance is passed to both setSdkListener and
     * removeSdkListener.
     */
    private ProgressListener sdkListener;

    private class ProgressListener extends RalvitraSDKListener {

        @Override
        public void onReceiveModuleUpdateProgress(ModuleUpdateProgress moduleUpdateProgress) {
            // Reports without a device ID are dropped before the equals comparison below.
            if (moduleUpdateProgress == null || moduleUpdateProgress.getDeviceId() == null) {
                return;
            }
            if (deviceId.equals(moduleUpdateProgress.getDeviceId())) {
                // any progress report restarts the timeout countdown
                synchronized (this) {
                    countdown = 10;
                }
                Logger.debug("__status__" + moduleUpdateProgress.getCurrentStatus()
                        + "_progress_" + moduleUpdateProgress.getCurrentProgress());

                // Made visible on every matching report, whatever its status.
                tpvDeviceUpdate.setVisibility(View.VISIBLE);

                ModuleUpdateStatus status = moduleUpdateProgress.getCurrentStatus();
                // The download and upgrade phases each start the bar at 0 and end at 100, so the
                // bar runs from 0 to 100 twice; the in-progress statuses show the reported
                // progress unchanged.
                if (status == ModuleUpdateStatus.START_DOWNLOAD) {
                    tpvDeviceUpdate.setValue(0);
                } else if (status == ModuleUpdateStatus.DOWNLOADING) {
                    tpvDeviceUpdate.setValue(moduleUpdateProgress.getCurrentProgress());
                } else if (status == ModuleUpdateStatus.DOWNLOAD_SUCCESS) {
                    tpvDeviceUpdate.setValue(100);
                } else if (status == ModuleUpdateStatus.DOWNLOAD_FAIL) {
                    tpvDeviceUpdate.setValue(0);
                    // A failed download or upgrade shows a tip but leaves the timer running and
                    // the screen open.
                    showTip(R.string.error_device_update_fail);
                } else if (status == ModuleUpdateStatus.START_UPGRADE) {
                    tpvDeviceUpdate.setValue(0);
                } else if (status == ModuleUpdateStatus.UPGRADING) {
                    tpvDeviceUpdate.setValue(moduleUpdateProgress.getCurrentProgress());
                } else if (status == ModuleUpdateStatus.UPGRADE_SUCCESS) {
                    tpvDeviceUpdate.setValue(100);
                    // Cancelled before finishing so the timer cannot report a failure after
                    // success.
                    cancelTimer();
                    showTip(R.string.tip_device_update_success);
                    activity.finish();
                } else if (status == ModuleUpdateStatus.UPGRADE_FAIL) {
                    tpvDeviceUpdate.setValue(0);
                    showTip(R.string.error_device_update_fail);
                }
            }
        }

        /**
         * Required by the listener type; upgrade requests are not handled on this screen.
         */
        @Override
        public void onRequestDeviceModuleUpgrade(Result result, ModuleVersionInfo moduleVersionInfo) {
        }
    }

    // reports a failure once no progress has arrived for ten seconds
    private void startTimer() {
        // Disposes any earlier timer so only one countdown runs at a time.
        cancelTimer();
        // The first tick comes after one second and ticks are delivered on the main thread, so the
        // views and tip can be updated directly.
        timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // Post-decrement returns the old value and leaves countdown one lower, so
                        // starting from 10 the tenth tick without progress sees 0, about ten
                        // seconds in; later ticks push it below zero, so the tip is not repeated
                        // until a progress report resets it to 10.
                        return countdown--;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (countdown == 0) {
                            tpvDeviceUpdate.setValue(0);
                            showTip(R.string.error_device_update_fail);
                        }
                    }
                });
    }

    /**
     * Can be called any number of times: it disposes only a live subscription and always clears
     * the reference.
     */
    private void cancelTimer() {
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_update;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_device_update);
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("deviceId");
        sdkListener = new ProgressListener();
    }

    @Override
    protected void initViews() {
        tvDeviceId.setText(AppUtils.formatDeviceId(deviceId));
        // The timeout starts as soon as the views are ready, before any progress has arrived.
        startTimer();
    }

    @Override
    protected void onDestroy() {
        // Stops the interval so it no longer touches the views once the activity is destroyed.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports arriving while paused are not received, but the timer keeps counting.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }
}
