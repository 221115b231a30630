/*
 * Edits one alarm in a device's alarm list. Each alarm is a hex string that packs hour, minute,
 * option flags and repeat days into 32 bits. initData reads the list, mode and side from the
 * Intent; when editing, it expands the chosen entry to a 32-character binary string, which
 * initViews decodes into the pickers and fields. Saving rebuilds the entry with buildAlarmData,
 * re-sorts the list and sends the joined list to the device under aid "147" or "148"; deleting
 * sends the shortened list. After each send the screen waits for a matching device reply, heard
 * only between onResume and onPause, or gives up after 10 seconds; both paths finish the screen.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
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
import com.solbefen.mh.widget.AlarmDaySelectView;
import com.solbefen.mh.widget.pop.TimePickerLayout;
import com.solbefen.mh.widget.toggle.CheckedChangeListener;
import com.solbefen.mh.widget.toggle.CommonToggleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AlarmClockInfoActivity extends BaseDeviceActivity {
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.tv_nap_five)
    TextView tvNapFive;
    @BindView(R.id.tv_nap_ten)
    TextView tvNapTen;
    @BindView(R.id.tv_nap_twenty)
    TextView tvNapTwenty;
    @BindView(R.id.tv_smart_ten)
    TextView tvSmartTen;
    @BindView(R.id.tv_smart_twenty)
    TextView tvSmartTwenty;
    @BindView(R.id.tv_smart_thirty)
    TextView tvSmartThirty;
    @BindView(R.id.tpl_alarm_clock)
    TimePickerLayout tplAlarmClock;
    @BindView(R.id.ctv_alarm_repeat)
    CommonToggleView ctvAlarmRepeat;
    @BindView(R.id.ctv_smart_awake)
    CommonToggleView ctvSmartAwake;
    @BindView(R.id.ads_alarm_clock)
    AlarmDaySelectView adsAlarmClock;
    @BindView(R.id.sv_root)
    ScrollView svRoot;

    /** 进入方式 1：新增； 2：编辑 */
    private int entrance;
    /**
     * Selects the aid used for sends: 0 gives "147", and any other value, including the -1
     * default, gives "148".
     */
    private int side;
    /**
     * Alarm entries as hex strings taken from the Intent; save and delete change this list in
     * place, and the whole list is sent each time.
     */
    private List<String> alarmList;
    /**
     * In edit mode, after initData, the chosen entry as 32 binary characters: 0-7 hour, 8-15
     * minute, 16-17 smart-awake mode, 18-19 nap mode, 20-21 smart flag, 22-23 repeat flag, 24
     * enabled, 25-31 repeat days.
     */
    private String alarmData;
    /** 当前的闹钟数据在闹钟列表中的位置 */
    private int position;

    /**
     * Becomes the top bit (0x80) of the days byte; new alarms start enabled, and saving an edited
     * alarm sets it to true again.
     */
    private boolean enabled;
    private int hour;
    private int minute;
    /**
     * Seven-bit day mask, refreshed from the day view by buildAlarmData and decoded from the entry
     * when editing.
     */
    private int repeatDays;
    /**
     * Values 1 to 3 match the three smart-awake buttons and take two bits in the entry; 2 is
     * preselected.
     */
    private int smartAwakeMode = 2;
    /**
     * Values 1 to 3 match the three nap buttons and take two bits in the entry; 2 is preselected.
     */
    private int napMode = 2;

    private DeviceMessageListener sdkListener;
    /**
     * Pending 10-second timeout for the latest send; it is replaced on each send and disposed in
     * onDestroy.
     */
    private Disposable timeoutDisposable;

    /**
     * Mirrors a toggle click into the toggle's checked state; switching repeat off also clears
     * every selected day, so the saved mask becomes 0.
     */
    private CheckedChangeListener toggleListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View view, boolean checked) {
            switch (view.getId()) {
                case R.id.ctv_alarm_repeat:
                    ctvAlarmRepeat.setChecked(checked);
                    if (!checked) {
                        adsAlarmClock.setAlarmRepeat(0);
                    }
                    break;
                case R.id.ctv_smart_awake:
                    ctvSmartAwake.setChecked(checked);
                    break;
            }
        }
    };

    /**
     * Stores the picked time as ints; an empty string leaves the previous hour or minute
     * unchanged.
     */
    private TimePickerLayout.OnTimeSelectListener timeListener = new TimePickerLayout.OnTimeSelectListener() {
        @Override
        public void onTimeSelected(String hour, String minute) {
            if (!TextUtils.isEmpty(hour)) {
                AlarmClockInfoActivity.this.hour = Integer.parseInt(hour);
            }
            if (!TextUtils.isEmpty(minute)) {
                AlarmClockInfoActivity.this.minute = Integer.parseInt(minute);
            }
        }
    };

    /**
     * Picking days turns the repeat toggle on, which keeps the day mask and the repeat flag in
     * step with the repeat-off rule in toggleListener.
     */
    private AlarmDaySelectView.OnSelectListener dayListener = new AlarmDaySelectView.OnSelectListener() {
        @Override
        public void onSelect(int days) {
            ctvAlarmRepeat.setChecked(true);
        }
    };

    /**
     * Bubble sort, ascending by case-insensitive string comparison, done in place on the given
     * list, which is also returned. Entries of equal length begin with the hour and minute bytes,
     * so they end up in time order; for example ["0C00A59F", "081EA59F"] becomes ["081EA59F",
     * "0C00A59F"] because '8' sorts before 'C'.
     */
    private List<String> sortAlarms(List<String> alarmList) {
        int length = alarmList.size() - 1;
        for (int i = length; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (alarmList.get(j + 1).compareToIgnoreCase(alarmList.get(j)) < 0) {
                    String temp = alarmList.get(j);
                    alarmList.set(j, alarmList.get(j + 1));
                    alarmList.set(j + 1, temp);
                }
            }
        }
        return alarmList;
    }

    /**
     * Accepts a non-empty string of at most 8 characters whose first character is at most '7'. For
     * an 8-digit hex value this keeps it at or below 0x7FFFFFFF, so the signed
     * Integer.parseInt(..., 16) in initData fits an int.
     */
    private boolean isValidAlarm(String alarm) {
        return !TextUtils.isEmpty(alarm) && alarm.length() <= 8 && alarm.charAt(0) <= '7';
    }

    /**
     * Loading is shown and the value sent before any earlier timeout is disposed, so only the
     * newest send is timed. On success, DeviceMessageListener finishes the screen before the timer
     * fires, and onDestroy then disposes the timer.
     */
    private void sendAlarmRequest(String alarm) {
        activity.showLoading();
        AppUtils.sendAidValue(getAid(), alarm);
        cancelTimeout();
        // 10 秒内未收到设备响应则提示失败并关闭页面
        timeoutDisposable = Observable.just(0).delay(10L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

    /**
     * Highlights the nap button matching napMode 1, 2 or 3; any other value, such as 0 decoded
     * from an entry, leaves all three unselected.
     */
    private void updateNapButtons() {
        tvNapFive.setBackgroundResource(napMode == 1 ? R.drawable.shape_nap_select : R.drawable.shape_nap_normal);
        tvNapTen.setBackgroundResource(napMode == 2 ? R.drawable.shape_nap_select : R.drawable.shape_nap_normal);
        tvNapTwenty.setBackgroundResource(napMode == 3 ? R.drawable.shape_nap_select : R.drawable.shape_nap_normal);
    }

    /**
     * Highlights the smart-awake button matching smartAwakeMode 1, 2 or 3; any other value leaves
     * all three unselected.
     */
    private void updateSmartButtons() {
        tvSmartTen.setBackgroundResource(smartAwakeMode == 1 ? R.drawable.shape_nap_select : R.drawable.shape_nap_normal);
        tvSmartTwenty.setBackgroundResource(smartAwakeMode == 2 ? R.drawable.shape_nap_select : R.drawable.shape_nap_normal);
        tvSmartThirty.setBackgroundResource(smartAwakeMode == 3 ? R.drawable.shape_nap_select : R.drawable.shape_nap_normal);
    }

    private String getAid() {
        return side == 0 ? "147" : "148";
    }

    /**
     * Disposes a pending timer and clears the reference; with nothing pending it does nothing.
     */
    private void cancelTimeout() {
        if (timeoutDisposable != null) {
            if (!timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            timeoutDisposable = null;
        }
    }

    /**
     * Packs the screen state into four bytes, each formatted by AppUtils.toHexPadded with width 2:
     * hour, minute, an option byte and a days byte. The option byte holds smart-awake mode in bits
     * 7-6 and nap mode in bits 5-4, plus 0x04 when smart awake is on and 0x01 when repeat is on.
     * The days byte is the mask, plus 0x80 when enabled. Example: 08:30, both modes 2, both
     * toggles on, mask 0x1F, enabled gives 0x08, 0x1E, 0xA5 (0x80|0x20|0x04|0x01) and 0x9F.
     */
    public String buildAlarmData() {
        boolean isSmart = ctvSmartAwake.isChecked();
        boolean isRepeat = ctvAlarmRepeat.isChecked();
        repeatDays = adsAlarmClock.getAlarmRepeat();

        String hour = AppUtils.toHexPadded(this.hour, 2);
        String minute = AppUtils.toHexPadded(this.minute, 2);
        StringBuilder sb = new StringBuilder();

        int option = 0;
        option |= smartAwakeMode << 6;
        option |= napMode << 4;
        option |= isSmart ? 0x00000004 : 0x00000000;
        option |= isRepeat ? 0x00000001 : 0x00000000;

        sb.append(hour).append(minute).append(AppUtils.toHexPadded(option, 2));
        int daysIndex = repeatDays;
        daysIndex |= enabled ? 0x00000080 : 0x00000000;

        sb.append(AppUtils.toHexPadded(daysIndex, 2));
        return sb.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_clock_info;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_alarm_clock_info);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras fall back to -1, which matches neither mode for entrance and selects the
        // "148" aid for side.
        entrance = getIntent().getIntExtra("entrance", -1);
        side = getIntent().getIntExtra("side", -1);
        alarmList = getIntent().getStringArrayListExtra("alarmList");
        if (alarmList == null) {
            alarmList = new ArrayList<>();
        }
        // Drops the first "^" entry, so that entry is neither edited, sorted nor sent back.
        if (!alarmList.isEmpty() && alarmList.contains("^")) {
            alarmList.remove("^");
        }
        switch (entrance) {
            case 1:
                enabled = true;
                break;
            case 2:
                // position defaults to 0 when the extra is missing.
                position = getIntent().getIntExtra("position", 0);
                alarmData = alarmList.get(position);
                if (isValidAlarm(alarmData)) {
                    // The hex entry becomes a 32-character binary string, which initViews slices
                    // at fixed character positions.
                    alarmData = AppUtils.toBinaryPadded(Integer.parseInt(alarmData, 16), 32);
                } else {
                    // On an invalid entry, the user is told, the screen finishes, and the method
                    // returns before sdkListener is created.
                    showLongToast(R.string.tip_load_fail);
                    skipHeader = true;
                    activity.finish();
                    return;
                }
                break;
        }
        sdkListener = new DeviceMessageListener();
    }

    @Override
    protected void initViews() {
        // Only edit mode shows the delete icon in the title bar.
        if (entrance == 2) {
            aivActivityRight.setVisibility(View.VISIBLE);
            aivActivityRight.setImageResource(R.drawable.ic_delete);
        }
        // Defaults for a new alarm are 08:00 and smart awake on; edit mode overwrites them below.
        tplAlarmClock.setType(0);
        tplAlarmClock.setOnSelectListener(timeListener);
        tplAlarmClock.setSelectedTime("08", "00");
        ctvSmartAwake.setChecked(true);
        adsAlarmClock.setOnSelectListener(dayListener);
        ctvAlarmRepeat.setOnClickCheckedListener(toggleListener);
        ctvSmartAwake.setOnClickCheckedListener(toggleListener);
        // Worked decode of "081EA59F": 00001000 gives hour 8, 00011110 minute 30, 10 smart mode 2,
        // 10 nap mode 2, 01 smart on, 01 repeat on, 1 enabled, and 0011111 days 0x1F.
        if (entrance == 2 && alarmData.length() == 32) {
            hour = Integer.parseInt(alarmData.substring(0, 8), 2);
            minute = Integer.parseInt(alarmData.substring(8, 16), 2);
            smartAwakeMode = Integer.parseInt(alarmData.substring(16, 18), 2);
            napMode = Integer.parseInt(alarmData.substring(18, 20), 2);
            boolean isSmart = Integer.parseInt(alarmData.substring(20, 22), 2) == 1;
            ctvSmartAwake.setChecked(isSmart);
            boolean isRepeat = Integer.parseInt(alarmData.substring(22, 24), 2) == 1;
            ctvAlarmRepeat.setChecked(isRepeat);
            enabled = "1".equals(alarmData.substring(24, 25));
            repeatDays = Integer.parseInt(alarmData.substring(25), 2);

            // Zero-padded to two digits, in the same "08" form as the default time.
            tplAlarmClock.setSelectedTime(String.format(Locale.getDefault(), "%02d", hour), String.format(Locale.getDefault(), "%02d", minute));
            adsAlarmClock.setAlarmRepeat(repeatDays);
            updateNapButtons();
            updateSmartButtons();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the timer so it cannot show a toast or finish the screen after teardown.
        cancelTimeout();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is registered only while the screen is resumed, so replies that arrive
        // while it is paused are not delivered here.
        RalvitraSDK.getInstance()
                .removeSdkListener(sdkListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RalvitraSDK.getInstance()
                .setSdkListener(sdkListener);
    }

    /**
     * Nap and smart-awake buttons only change state and highlighting; save and delete send the
     * whole list to the device.
     */
    @OnClick({R.id.tv_nap_five, R.id.tv_nap_ten, R.id.tv_nap_twenty, R.id.tv_smart_ten,
            R.id.tv_smart_twenty, R.id.tv_smart_thirty, R.id.tv_save, R.id.aiv_activity_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_nap_five:
                napMode = 1;
                updateNapButtons();
                break;
            case R.id.tv_nap_ten:
                napMode = 2;
                updateNapButtons();
                break;
            case R.id.tv_nap_twenty:
                napMode = 3;
                updateNapButtons();
                break;
            case R.id.tv_smart_ten:
                smartAwakeMode = 1;
                updateSmartButtons();
                break;
            case R.id.tv_smart_twenty:
                smartAwakeMode = 2;
                updateSmartButtons();
                break;
            case R.id.tv_smart_thirty:
                smartAwakeMode = 3;
                updateSmartButtons();
                break;
            case R.id.tv_save:
                switch (entrance) {
                    case 1:
                        // A new alarm is appended; an edit replaces the entry at position and
                        // re-enables it. Any other entrance value sends the list unchanged.
                        alarmList.add(buildAlarmData());
                        break;
                    case 2:
                        enabled = true;
                        alarmList.set(position, buildAlarmData());
                        break;
                }
                if (alarmList.size() >= 2) {
                    // 按闹钟数据升序排列
                    alarmList = sortAlarms(alarmList);
                }
                String alarm = AppUtils.joinAlarms(alarmList);
                sendAlarmRequest(alarm);
                break;
            case R.id.aiv_activity_right:
                // Delete sends the remaining list, or the tv_empty_clock string when nothing is
                // left.
                alarmList.remove(position);
                String tipClock = getString(R.string.tv_empty_clock);
                sendAlarmRequest(!alarmList.isEmpty() ? AppUtils.joinAlarms(alarmList) : tipClock);
                break;
        }
    }

    /**
     * Acts only on a successful result (a null result counts as failure code 1) for a response
     * message from the device id stored in PrefsHelper that reports this screen's aid. It then
     * hides loading and finishes the screen.
     */
    private class DeviceMessageListener extends RalvitraSDKListener {
        @Override
        public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage deviceMessage) {
            int code = result != null ? result.getSuccess() : 1;
            if (code == 0 && deviceMessage != null && PrefsHelper.getDeviceId().equals(deviceMessage.getDeviceId()) && deviceMessage.isRespMsg()) {
                List<AidStatus> aidStatusList = deviceMessage.getAidStatusList();
                if (aidStatusList != null && !aidStatusList.isEmpty()) {
                    for (AidStatus aidStatus : aidStatusList) {
                        if (getAid().equals(aidStatus.getAid())) {
                            hideLoading();
                            activity.finish();
                            break;
                        }
                    }
                }
            }
        }
    }
}
