/*
 * Lets the user pick a heating duration and sends it back to the caller. initViews seeds the
 * picker with 08:00 and shows the matching stop time. Each picker change updates hour and minute
 * and recomputes the label. Tapping the enable text packs those values and the incoming side extra
 * into a result and closes the screen.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.widget.pop.TimePickerLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * 加热定时
 */
public class HeatingTimerActivity extends BaseDeviceActivity {
    @BindView(R.id.tpl_heating_timer)
    TimePickerLayout tplHeatingTimer;
    @BindView(R.id.tv_enable)
    TextView tvEnable;
    @BindView(R.id.tv_stop_heating_time)
    TextView tvStopHeatingTime;
    private int hour = 8; // the preset initViews shows
    /**
     * Starts at 0, so the default selection is 8 hours 0 minutes, which matches the picker seeded
     * in initViews.
     */
    private int minute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heating_timer;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_heating_timer);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        tplHeatingTimer.setType(1);
        tplHeatingTimer.setSelectedTime("08", "00");
        tvStopHeatingTime.setText(formatStopTime(8, 0));
        tplHeatingTimer.setOnSelectListener(new TimePickerLayout.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String hour, String minute) {
                // A blank value from the picker leaves that field as it was, so a callback with
                // only one part keeps the other.
                if (!TextUtils.isEmpty(hour)) {
                    HeatingTimerActivity.this.hour = Integer.parseInt(hour);
                }
                if (!TextUtils.isEmpty(minute)) {
                    HeatingTimerActivity.this.minute = Integer.parseInt(minute);
                }
                if (tvStopHeatingTime != null) {
                    tvStopHeatingTime.setText(
                            formatStopTime(HeatingTimerActivity.this.hour, HeatingTimerActivity.this.minute));
                }
            }
        });
    }

    /**
     * Treats the picked value as a duration, not a clock time. It adds hour * 60 + minute minutes
     * to the current moment and formats the resulting HH:mm, so 8:00 picked at 21:30 gives 05:30
     * the next day.
     */
    private String formatStopTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, hour * 60 + minute);

        int finalHour = calendar.get(Calendar.HOUR_OF_DAY);
        int finalMinute = calendar.get(Calendar.MINUTE);
        return getString(R.string.text_stop_heating_time,
                String.format(Locale.getDefault(), "%02d:%02d", finalHour, finalMinute));
    }

    @OnClick(R.id.tv_enable)
    public void onViewClicked() {
        Intent data = new Intent();
        data.putExtra("hour", hour);
        data.putExtra("minute", minute);
        // The side extra is passed through unchanged, or as -1 when the caller gave none.
        data.putExtra("side", getIntent().getIntExtra("side", -1));
        // The caller receives result code 5 with the last values the picker reported, or 8 and 0
        // if it never fired.
        setResult(5, data);
        activity.finish();
    }
}
