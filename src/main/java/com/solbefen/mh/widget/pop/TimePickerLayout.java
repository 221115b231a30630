/*
 * A horizontal hour/minute picker made of two WheelViews, with a label after the hour wheel and,
 * in type 1, another after the minute wheel. The constructor only sets defaults and fills the
 * value lists. The wheels exist only after setType calls buildWheels, so setType must come before
 * setSelectedTime. Each wheel selection updates the stored hour or minute and reports both values
 * to the OnTimeSelectListener.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimePickerLayout extends LinearLayout {
    /**
     * 0 puts a colon between the wheels; 1 uses hour and minute words from resources and changes
     * label size, margin and colors.
     */
    private int type;
    private String hourLabel;
    private int labelSize;
    private int labelColor;
    private int wheelSelectedColor;
    private int wheelColor;
    private String minuteLabel;
    private int itemHeight;
    /**
     * Empty until the matching wheel reports or setSelectedTime runs, so an early report can carry
     * "" for the other part.
     */
    private String selectedHour;
    private String selectedMinute;
    private OnTimeSelectListener selectListener;
    private List<String> hours;
    private List<String> minutes;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private int wheelTextSize;
    private int labelPadding;
    private int labelMargin;

    public TimePickerLayout(Context context) {
        this(context, null);
    }

    public TimePickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        type = 0;
        selectedHour = "";
        selectedMinute = "";
        hours = null;
        minutes = null;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        labelColor = Color.WHITE;
        labelSize = 40;
        wheelSelectedColor = Color.WHITE;
        wheelColor = 0xff7d55ff;
        itemHeight = 60;
        wheelTextSize = 16;
        labelPadding = AppUtils.dp2px(getContext(), 10);
        labelMargin = AppUtils.dp2px(getContext(), 5);
        initValues();
    }

    private void initValues() {
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Zero-padded values "00" to "23" and "00" to "59"; setSelectedTime has to pass
            // strings in this form.
            hours.add(String.format(Locale.getDefault(), "%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format(Locale.getDefault(), "%02d", i));
        }
    }

    private void buildWheels(Context context) {
        // Nothing is built in the layout editor preview, so the layout stays empty there.
        if (isInEditMode()) return;
        // setType can run more than once, so old wheels and labels are removed before rebuilding.
        removeAllViews();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//高度自适应，宽度自适应
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//高度自适应，宽度自适应
        // Read at build time, so the 20 dp margin set by setType(1) applies to both labels.
        labelParams.topMargin = labelMargin;
        //hours
        LinearLayout hourContainer = new LinearLayout(context);
        hourContainer.setLayoutParams(itemParams);
        hourContainer.setGravity(Gravity.CENTER);
        hourWheel = new WheelView(context);
        hourWheel.setLayoutParams(itemParams);
        hourWheel.setSizes(wheelTextSize, itemHeight);
        hourWheel.setColors(wheelSelectedColor, wheelColor);
        hourWheel.setOffSet(1);
        hourWheel.setMaskColor(0xffc0c0c0);
        hourWheel.setMaskVisible(false);
        hourContainer.addView(hourWheel);
        addView(hourContainer);
        // Both wheels start at index 0 ("00") whatever value is stored.
        hourWheel.setItems(hours, 0);
        //冒号或小时文字
        TextView hourLabelText = new TextView(context);
        hourLabelText.setLayoutParams(labelParams);
        hourLabelText.setTextColor(labelColor);
        hourLabelText.setTextSize(labelSize);
        hourLabelText.setText(hourLabel);
        // Padding is added only when there is text, so an empty label takes no extra width.
        if (!TextUtils.isEmpty(hourLabel)) {
            hourLabelText.setPadding(labelPadding, 0, labelPadding, 0);
        }
        addView(hourLabelText);
        //分钟
        LinearLayout minuteContainer = new LinearLayout(context);
        minuteContainer.setLayoutParams(itemParams);
        minuteContainer.setGravity(Gravity.CENTER);
        minuteWheel = new WheelView(context);
        minuteWheel.setLayoutParams(itemParams);
        minuteWheel.setSizes(wheelTextSize, itemHeight);
        minuteWheel.setColors(wheelSelectedColor, wheelColor);
        minuteWheel.setOffSet(1);
        minuteWheel.setMaskColor(0xffc0c0c0);
        minuteWheel.setMaskVisible(false);
        minuteContainer.addView(minuteWheel);
        addView(minuteContainer);
        minuteWheel.setItems(minutes, 0);
        // Only type 1 gets a label after the minute wheel.
        if (type == 1) {
            TextView minuteLabelText = new TextView(context);
            minuteLabelText.setLayoutParams(labelParams);
            minuteLabelText.setTextColor(labelColor);
            minuteLabelText.setTextSize(labelSize);
            minuteLabelText.setText(minuteLabel);
            if (!TextUtils.isEmpty(minuteLabel)) {
                minuteLabelText.setPadding(labelPadding, 0, labelPadding, 0);
            }
            addView(minuteLabelText);
        }
        // Attached after setItems; each listener reports the pair, with the other value as last
        // stored.
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onItemSelected(boolean isSessionEnd, int index, String item) {
                selectedHour = item;
                if (selectListener != null) {
                    selectListener.onTimeSelected(selectedHour, selectedMinute);
                }
            }
        });
        minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onItemSelected(boolean isSessionEnd, int index, String item) {
                selectedMinute = item;
                if (selectListener != null) {
                    selectListener.onTimeSelected(selectedHour, selectedMinute);
                }
            }
        });
    }

    public void setSelectedTime(String hour, String minute) {
        // The assignment inside the call stores the value and passes it on, so fields and wheels
        // agree; the wheels must already be built by setType.
        hourWheel.setSelectedItem(selectedHour = hour);
        minuteWheel.setSelectedItem(selectedMinute = minute);
    }

    public void setOnSelectListener(OnTimeSelectListener listener) {
        selectListener = listener;
    }

    public void setType(int type) {
        this.type = type;
        // For type 0 only the hour label changes; size, margin and colors keep the constructor
        // values or those left by an earlier setType(1).
        hourLabel = type == 0 ? ":" : getContext().getString(R.string.tv_hour);
        if (type == 1) {
            minuteLabel = getContext().getString(R.string.tv_minute);
            labelSize = 12;
            labelMargin = AppUtils.dp2px(getContext(), 20);
            wheelSelectedColor = 0xff7d55ff;
            wheelColor = Color.WHITE;
        }
        buildWheels(getContext());
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(String hour, String minute);
    }
}
