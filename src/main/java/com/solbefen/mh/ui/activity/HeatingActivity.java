/*
 * Shows and controls a heated bed device: room and bed temperatures, per-side on/off,
 * end-of-heating timers and a merge mode, in either a single-control or a dual-control layout.
 * Device state arrives as aid/value string pairs, from the session's cached map on resume or from
 * SDK device messages, and applyAidValue maps each pair onto views and fields. User actions
 * (toggles, temperature drags, timer results, the merge dialog) leave through sendCommand, which
 * shows loading and arms a 10-second timeout that finishes the screen unless a response message or
 * onPause cancels it first. Side codes 0, 1 and 2 mean left, middle (single control) and right
 * throughout.
 */
package com.solbefen.mh.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.TipDialog;
import com.solbefen.mh.widget.control.HeatingControlView;
import com.solbefen.mh.widget.control.ViewDragListener;
import com.solbefen.mh.widget.toggle.CheckedChangeListener;
import com.solbefen.mh.widget.toggle.CommonToggleView;
import com.solbefen.mh.widget.toggle.MergeToggleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class HeatingActivity extends BaseDeviceActivity {

    /**
     * Request code for the timer settings screen; onActivityResult acts only when this is paired
     * with RESULT_HEATING_TIMER.
     */
    private static final int REQUEST_HEATING_TIMER = 0x04;
    private static final int RESULT_HEATING_TIMER = 0x05;
    @BindView(R.id.aiv_activity_back)
    AppCompatImageView aivActivityBack;
    @BindView(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @BindView(R.id.civ_left_user)
    CircleImageView civLeftUser;
    @BindView(R.id.civ_right_user)
    CircleImageView civRightUser;
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.hcv_heating)
    HeatingControlView hcvHeating;
    @BindView(R.id.tv_left_timer)
    TextView tvLeftTimer;
    @BindView(R.id.tv_right_timer)
    TextView tvRightTimer;
    @BindView(R.id.ctv_left)
    CommonToggleView ctvLeft;
    @BindView(R.id.ctv_right)
    CommonToggleView ctvRight;
    @BindView(R.id.layout_two_user_toggle)
    LinearLayout layoutTwoUserToggle;
    @BindView(R.id.mtv_heating)
    MergeToggleView mtvHeating;
    @BindView(R.id.layout_double_control)
    LinearLayout layoutDoubleControl;
    @BindView(R.id.tv_middle_timer)
    TextView tvMiddleTimer;
    @BindView(R.id.ctv_middle)
    CommonToggleView ctvMiddle;
    @BindView(R.id.layout_single_control)
    RelativeLayout layoutSingleControl;
    @BindView(R.id.tv_room_temp)
    TextView tvRoomTemp;

    /**
     * Unit text appended to displayed temperatures, chosen in initData from the Celsius
     * preference.
     */
    private String unitSuffix = "";
    /**
     * True when the session side type is 1; it picks the visible layout and lets right-side and
     * merge aids be applied.
     */
    private boolean isDualUser = false;
    /**
     * In merged mode, turning the left or right side on or off carries the other side with it,
     * timer labels included.
     */
    private boolean isMerged = false;
    /**
     * Set from aid 117; while true, isDryingBlocked refuses to switch any side on.
     */
    private boolean isDrying = false;
    /**
     * Default timer label; setTimerView compares text against it to pick the background.
     */
    private String timerLabel;

    /**
     * End times in epoch seconds from aids 141 and 137; reset to -1 before each batch so a value
     * missing from the batch is not reused.
     */
    private int leftEndTime = -1;
    private int rightEndTime = -1;

    /**
     * Registered with the SDK in onResume and removed in onPause.
     */
    private DeviceMessageListener sdkListener;

    /**
     * Timeout armed by the most recent sendCommand; null when none is pending.
     */
    private Disposable timeoutDisposable;

    /**
     * Routes the three side toggles and the merge toggle; turning merge on only opens a
     * confirmation dialog, while turning it off applies locally at once and sends aid 120 with
     * value "0".
     */
    private CheckedChangeListener toggleListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.ctv_left:
                    onSideToggled(0, isChecked);
                    break;
                case R.id.ctv_right:
                    onSideToggled(2, isChecked);
                    break;
                case R.id.ctv_middle:
                    onSideToggled(1, isChecked);
                    break;
                case R.id.mtv_heating:
                    if (isChecked) {
                        showMergeDialog();
                    } else {
                        isMerged = false;
                        mtvHeating.setChecked(false);
                        hcvHeating.setMerge(false);

                        sendCommand("120", "0");
                    }
                    break;
            }
        }
    };

    // state 0: on/off aid of the side, otherwise its timer aid
    private String getAidCode(int side, int state) {
        // Sides 0 and 1 share aids 128 and 141, so single control drives the left channel; any
        // other side, such as -1, returns "".
        String aid = "";
        switch (side) {
            case 0:
            case 1:
                aid = state == 0 ? "128" : "141";
                break;
            case 2:
                aid = state == 0 ? "129" : "137";
                break;
        }

        return aid;
    }

    private ViewDragListener dragListener = new ViewDragListener() {
        @Override
        public void onDrag(int value, int target) {
            // Target 17 is the left handle (aid 144); every other target is treated as the right
            // (aid 146).
            String aid = target == 17 ? "144" : "146";

            // The drag value is in the display unit and is sent as Celsius tenths: in Celsius mode
            // 25 becomes "250"; in Fahrenheit mode it is converted first and the tenths are
            // truncated by the int cast.
            int temp = PrefsHelper.isCelsius() ? value * 10 : (int) (AppUtils.fahrenheitToCelsius(value) * 10);

            sendCommand(aid, temp + "");
        }
    };

    /**
     * Input is Celsius tenths as a decimal string; in Celsius mode "255" shows as 25 by integer
     * division, in Fahrenheit mode 25.5 °C is converted and rounded. A non-numeric value makes
     * parseInt throw.
     */
    private String formatTemperature(String value, boolean needUnit) {
        String temp;

        int intValue = Integer.parseInt(value);

        if (PrefsHelper.isCelsius()) {
            temp = (intValue / 10) + (needUnit ? unitSuffix : "");
        } else {
            int fah = Math.round(AppUtils.celsiusToFahrenheit(intValue / 10f));
            temp = fah + (needUnit ? unitSuffix : "");
        }

        return temp;
    }

    /**
     * Switching a side on does nothing at all while drying, so neither the view nor the device is
     * changed. In merged mode switching one side on also checks the other side and enables both
     * drag handles, yet only the touched side's aid is sent.
     */
    private void onSideToggled(int side, boolean isChecked) {
        switch (side) {
            case 0:
                if (isChecked) {
                    if (!isDryingBlocked()) {
                        setTimerView(true, tvLeftTimer, timerLabel);
                        ctvLeft.setChecked(true);

                        if (isMerged) {
                            setTimerView(true, tvRightTimer, timerLabel);
                            ctvRight.setChecked(true);

                            // Enables both handles at once, matching the merged state.
                            hcvHeating.setDragAble(true);
                        } else {
                            hcvHeating.setLeftDragAble(true);
                        }

                        sendCommand(getAidCode(side, 0), "1");
                    }
                } else {
                    if (isMerged) {
                        hcvHeating.setDragAble(false);
                    } else {
                        hcvHeating.setLeftDragAble(false);
                    }

                    // Resets the timer label to the default and, when merged, also turns the
                    // partner side off in the views.
                    turnOffSide(side);

                    sendCommand(getAidCode(side, 0), "0");
                }
                break;
            case 1:
                if (isChecked) {
                    if (!isDryingBlocked()) {
                        setTimerView(true, tvMiddleTimer, timerLabel);
                        ctvMiddle.setChecked(true);

                        hcvHeating.setLeftDragAble(true);

                        showLoading();

                        sendCommand(getAidCode(side, 0), "1");
                    }
                } else {
                    hcvHeating.setLeftDragAble(false);

                    turnOffSide(side);

                    sendCommand(getAidCode(side, 0), "0");
                }
                break;
            case 2:
                if (isChecked) {
                    if (!isDryingBlocked()) {
                        setTimerView(true, tvRightTimer, timerLabel);
                        ctvRight.setChecked(true);

                        if (isMerged) {
                            setTimerView(true, tvLeftTimer, timerLabel);
                            ctvLeft.setChecked(true);

                            hcvHeating.setDragAble(true);
                        } else {
                            hcvHeating.setRightDragAble(true);
                        }

                        sendCommand(getAidCode(side, 0), "1");
                    }
                } else {
                    if (isMerged) {
                        hcvHeating.setDragAble(false);
                    } else {
                        hcvHeating.setRightDragAble(false);
                    }

                    turnOffSide(side);

                    sendCommand(getAidCode(side, 0), "0");
                }
                break;
        }
    }

    /**
     * Empty values are ignored. The first switch covers aids used by both layouts, with aid 128
     * driving the left toggle in dual mode and the middle toggle otherwise; the second switch
     * applies right-side and merge aids only in dual mode. Aids 141 and 137 only store end times,
     * and callers apply them after the whole batch, once the toggle states from the same batch are
     * known.
     */
    private void applyAidValue(String aid, String value) {
        if (!TextUtils.isEmpty(value)) {
            switch (aid) {
                case "142":
                    tvRoomTemp.setText(formatTemperature(value, true));
                    break;
                case "143":
                    hcvHeating.setBedLeftTemp(formatTemperature(value, false));
                    break;
                case "144":
                    hcvHeating.setCurrLeftTemp(formatTemperature(value, false));
                    break;
                case "128":
                    boolean switchedOn = "1".equals(value);
                    if (isDualUser) {
                        if (switchedOn) {
                            ctvLeft.setChecked(true);
                        } else {
                            // turnOffSide reads isMerged, so when aid 120 arrives in the same
                            // batch, the order of the two affects whether the right side is
                            // cleared too.
                            turnOffSide(0);
                        }
                    } else {
                        if (switchedOn) {
                            ctvMiddle.setChecked(true);
                        } else {
                            turnOffSide(1);
                        }
                    }

                    // Drag enablement follows the reported state even while drying.
                    hcvHeating.setLeftDragAble(switchedOn);

                    break;
                case "117":
                    isDrying = "1".equals(value);
                    break;
                case "141":
                    leftEndTime = Integer.parseInt(value);
                    break;
            }

            if (isDualUser) {  //双控
                switch (aid) {
                    case "145":
                        hcvHeating.setBedRightTemp(formatTemperature(value, false));
                        break;
                    case "146":
                        hcvHeating.setCurrRightTemp(formatTemperature(value, false));
                        break;
                    case "129":
                        boolean switchedOn = "1".equals(value);
                        if (switchedOn) {
                            ctvRight.setChecked(true);
                        } else {
                            turnOffSide(2);
                        }

                        hcvHeating.setRightDragAble(switchedOn);

                        break;
                    case "120":
                        isMerged = "1".equals(value);
                        mtvHeating.setChecked(isMerged);

                        hcvHeating.setMerge(isMerged);

                        break;
                    case "137":
                        rightEndTime = Integer.parseInt(value);
                        break;
                }
            }
        }
    }

    /**
     * A response message (finishReq true) hides loading and cancels the timeout before anything
     * else, even when its list is empty. After applying every pair, each switched-on side gets its
     * end time; a side whose timer was absent keeps its label, because -1 never counts as a future
     * time.
     */
    private void applyAidStatuses(List<AidStatus> aids, boolean finishReq) {
        if (finishReq) {
            hideLoading();
            disposeTimeout();
        }

        if (aids == null || aids.isEmpty()) return;
        leftEndTime = -1;
        rightEndTime = -1;
        for (AidStatus item : aids) {
            String aid = item.getAid();
            String value = item.getValue();

            applyAidValue(aid, value);
        }

        if (isDualUser) {
            if (ctvLeft.isChecked()) {
                updateEndTime(0, leftEndTime);
            }

            if (ctvRight.isChecked()) {
                updateEndTime(2, rightEndTime);
            }
        } else {
            if (ctvMiddle.isChecked()) {
                updateEndTime(1, leftEndTime);
            }
        }
    }

    /**
     * Same as applyAidStatuses but fed from the cached session map, without touching loading or
     * the timeout. The map's iteration order is unspecified, so aids are applied in no fixed
     * order.
     */
    private void applyStatusMap(ConcurrentHashMap<String, String> map) {
        if (map == null || map.isEmpty()) return;

        leftEndTime = -1;
        rightEndTime = -1;

        for (String aid : map.keySet()) {
            String value = map.get(aid);
            applyAidValue(aid, value);
        }

        if (isDualUser) {
            if (ctvLeft.isChecked()) {
                updateEndTime(0, leftEndTime);
            }

            if (ctvRight.isChecked()) {
                updateEndTime(2, rightEndTime);
            }
        } else {
            if (ctvMiddle.isChecked()) {
                updateEndTime(1, leftEndTime);
            }
        }
    }

    /**
     * Off renders at half opacity; the normal background is used only when the text equals the
     * default label, any end-time text gets the selected one.
     */
    private void setTimerView(boolean isChecked, TextView tvTimer, String info) {
        tvTimer.setAlpha(isChecked ? 1f : 0.5f);
        tvTimer.setText(info);
        tvTimer.setBackgroundResource(timerLabel.equals(info) ? R.drawable.shape_heating_time_normal : R.drawable.shape_heating_time_select);
    }

    /**
     * Changes views only and sends nothing; callers send the command themselves.
     */
    private void turnOffSide(int side) {
        switch (side) {
            case 0:
                setTimerView(false, tvLeftTimer, timerLabel);
                ctvLeft.setChecked(false);

                if (isMerged) {
                    setTimerView(false, tvRightTimer, timerLabel);
                    ctvRight.setChecked(false);
                }
                break;
            case 1:
                setTimerView(false, tvMiddleTimer, timerLabel);
                ctvMiddle.setChecked(false);
                break;
            case 2:
                setTimerView(false, tvRightTimer, timerLabel);
                ctvRight.setChecked(false);

                if (isMerged) {
                    setTimerView(false, tvLeftTimer, timerLabel);
                    ctvLeft.setChecked(false);
                }
                break;
        }
    }

    /**
     * Updates labels only while the end time is still in the future; for endTime -1, curr - (-1)
     * is positive, so nothing changes. When merged, the left and right labels get the same text.
     */
    private void updateEndTime(int side, int endTime) {
        long curr = System.currentTimeMillis() / 1000;
        if (curr - endTime < 0) { //定时结束时间未到
            String text = formatEndTime(endTime);
            switch (side) {
                case 0:
                    setTimerView(true, tvLeftTimer, text);

                    if (isMerged) {
                        setTimerView(true, tvRightTimer, text);
                    }
                    break;
                case 1:
                    setTimerView(true, tvMiddleTimer, text);
                    break;
                case 2:
                    setTimerView(true, tvRightTimer, text);

                    if (isMerged) {
                        setTimerView(true, tvLeftTimer, text);
                    }
                    break;
            }
        }
    }

    /**
     * Any earlier timeout is replaced, so only the latest command is timed. If 10 seconds pass
     * with no response message and no pause, a toast is shown, loading hidden and the activity
     * finished on the main thread.
     */
    private void sendCommand(String aid, String value) {
        showLoading();

        AppUtils.sendAidValue(aid, value);

        disposeTimeout();

        timeoutDisposable = Observable.just(0)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        showLongToast(R.string.tip_load_fail_to_retry);

                        hideLoading();

                        activity.finish();
                    }
                });
    }

    private String formatEndTime(int endTime) {
        Calendar calendar = Calendar.getInstance();
        // Multiplying by 1000L makes the product a long, so seconds beyond the int millisecond
        // range do not overflow.
        calendar.setTimeInMillis(endTime * 1000L);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Hour and minute are in the device's default time zone, zero-padded, e.g. 7 and 5 give
        // "07:05".
        String timer = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);

        return getString(R.string.text_timer_stop, timer);
    }

    /**
     * The side is passed along and comes back in the result extras, so onActivityResult knows
     * which timer to set.
     */
    private void openTimerSettings(int side) {
        Intent intent = new Intent(activity, HeatingTimerActivity.class);
        intent.putExtra("side", side);
        startActivityForResult(intent, REQUEST_HEATING_TIMER);
    }

    private void showHeatingPrompt() {
        // The prompt appears on each visit until its checkbox is checked; the stored flag follows
        // every change of the checkbox.
        boolean promptHeating = PrefsHelper.getBoolean("prompt_heating", false);
        if (!promptHeating) {
            TipDialog.Builder builder = new TipDialog.Builder(activity, 8);
            builder.setMessage(getString(R.string.text_heating_prompt));
            builder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefsHelper.putValue("prompt_heating", isChecked);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Besides answering, shows the drying tip as a side effect whenever it blocks.
     */
    private boolean isDryingBlocked() {
        if (isDrying) {
            showTip(R.string.tip_drying);
        }

        return isDrying;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heating;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_heating);
    }

    @Override
    protected void initData() {
        super.initData();

        // Fields set here are read by initViews and by the aid handlers.
        unitSuffix = getString(PrefsHelper.isCelsius() ? R.string.tv_unit_c : R.string.tv_unit_f);

        isDualUser = SessionState.getInstance().getSideType() == 1;

        timerLabel = getString(R.string.text_timing);

        sdkListener = new DeviceMessageListener();
    }

    @Override
    protected void initViews() {
        // Exactly one of the two control layouts is visible.
        layoutSingleControl.setVisibility(isDualUser ? View.GONE : View.VISIBLE);
        layoutDoubleControl.setVisibility(isDualUser ? View.VISIBLE : View.GONE);

        // Avatars appear only in dual mode and only for a positive user id on that side.
        boolean hasLeftAvatar = isDualUser && SessionState.getInstance().getUserId() > 0;
        civLeftUser.setVisibility(hasLeftAvatar ? View.VISIBLE : View.GONE);
        if (hasLeftAvatar) {
            ImageLoader.loadAvatar(activity, SessionState.getInstance().getAvatar(), civLeftUser, 25);
        }

        boolean hasRightAvatar = isDualUser && SessionState.getInstance().getSideUserId() > 0;
        civRightUser.setVisibility(hasRightAvatar ? View.VISIBLE : View.GONE);
        if (hasRightAvatar) {
            ImageLoader.loadAvatar(activity, SessionState.getInstance().getSideAvatar(), civRightUser, 25);
        }

        hcvHeating.setShowMode(isDualUser ? 2 : 1);

        ctvLeft.setOnClickCheckedListener(toggleListener);
        ctvRight.setOnClickCheckedListener(toggleListener);
        ctvMiddle.setOnClickCheckedListener(toggleListener);
        hcvHeating.setOnViewDragListener(dragListener);
        mtvHeating.setOnClickCheckedListener(toggleListener);

        showHeatingPrompt();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The end time is now plus the chosen duration in epoch seconds, e.g. 1 hour 30 minutes
        // gives now plus 90 minutes. The label is updated before the command is sent, without
        // waiting for the device. A missing side extra gives -1, which updates no label and yields
        // an empty aid.
        if (requestCode == REQUEST_HEATING_TIMER && resultCode == RESULT_HEATING_TIMER) {
            int hour = data.getIntExtra("hour", 0);
            int minute = data.getIntExtra("minute", 0);
            int side = data.getIntExtra("side", -1);

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, hour * 60 + minute);
            int endTimer = (int) (calendar.getTimeInMillis() / 1000);

            updateEndTime(side, endTimer);

            String aid = getAidCode(side, 1);

            sendCommand(aid, "" + endTimer);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops live updates and cancels any pending timeout, so the timeout cannot finish this
        // screen after it has left the foreground.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);

        disposeTimeout();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cached statuses are applied before the listener is set, so later device messages
        // overwrite the cached values.
        applyStatusMap(SessionState.getInstance().getAidStatuses());

        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @OnClick({R.id.aiv_activity_right, R.id.tv_left_timer, R.id.tv_middle_timer, R.id.tv_right_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_activity_right:
                Intent intent = new Intent(activity, InstructionActivity.class);
                intent.putExtra("entrance", 1);
                startActivity(intent);
                break;
            case R.id.tv_left_timer:
                if (ctvLeft.isChecked()) {
                    openTimerSettings(0);
                }
                break;
            case R.id.tv_right_timer:
                if (ctvRight.isChecked()) {
                    openTimerSettings(2);
                }
                break;
            case R.id.tv_middle_timer:
                if (ctvMiddle.isChecked()) {
                    openTimerSettings(1);
                }
                break;
        }
    }

    /**
     * Only the confirm button acts: it marks merged, locks both drag handles, turns both sides off
     * in the views and sends aid 120 with value "1".
     */
    private void showMergeDialog() {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 1);
        builder.setContent(getString(R.string.text_merge_select), getString(R.string.tip_merge_clear_data));
        builder.setButtons(getString(R.string.tv_cancel), getString(R.string.tv_confirm));
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isMerged = true;
                mtvHeating.setChecked(true);

                hcvHeating.setMerge(true);
                hcvHeating.setDragAble(false);

                turnOffSide(0);
                turnOffSide(2);

                sendCommand("120", "1");
            }
        });
        builder.create().show();
    }

    private class DeviceMessageListener extends RalvitraSDKListener {
        @Override
        public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage message) {
            // Only a success code of 0 for the stored device id is applied; isRespMsg decides
            // whether the message ends the pending request.
            boolean isSuccess = result != null && result.getSuccess() == 0;
            if (isSuccess && message != null && message.getDeviceId().equals(PrefsHelper.getDeviceId())) {

                applyAidStatuses(message.getAidStatusList(), message.isRespMsg());

            }
        }
    }

    /**
     * Nulls the field after disposing, so later calls do nothing until sendCommand arms a new
     * timeout.
     */
    private void disposeTimeout() {
        if (timeoutDisposable != null) {
            if (!timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            timeoutDisposable = null;
        }
    }
}
