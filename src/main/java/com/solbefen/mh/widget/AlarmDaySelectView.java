/*
 * Shows the seven week days as a horizontal row of TextViews and keeps an alarm's repeat days as a
 * 7-bit mask held in repeatChars, a char array of '0' and '1'. The layout attribute napMode
 * chooses between two setups built by init: nap mode draws square day buttons that toggle on tap
 * and report the new mask to the listener; normal mode draws small labels with no click handling,
 * whose selection is shown only through text color set by setTextViewData. View i always
 * corresponds to repeatChars[6 - i], so the first view is the lowest bit of the mask: a mask of 5
 * ("0000101") selects views 0 and 2.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDaySelectView extends LinearLayout {
    private List<TextView> dayViews;
    private String[] weekDayNames;

    private int normalColor;     // 当前未选中的颜色
    private int normalBackground;  // 当前未选中的背景
    private int selectColor;     // 选中颜色
    private int selectBackground;  // 当前选中的背景

    private int textSize;       // 文字大小
    /**
     * Most significant bit first; parsed base 2 by getAlarmRepeat, so it always gives a value from
     * 0 to 127.
     */
    private char[] repeatChars; // 1,0.的二进制字符串表示的闹钟重复情况
    private OnSelectListener onSelectListener;

    /**
     * Only read by the nap-mode click handler; normal-mode views have no listener to block.
     */
    private boolean canClick; // 是否能点击
    private boolean napMode;  // 午睡模式

    public AlarmDaySelectView(Context context) {
        this(context, null);
    }

    public AlarmDaySelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmDaySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts with no days selected, so getAlarmRepeat returns 0 until a tap or setAlarmRepeat
        // changes it.
        repeatChars = new char[]{'0', '0', '0', '0', '0', '0', '0'};
        napMode = false;
        canClick = true;

        // 初始化界面扩展自定义属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlarmDaySelectView, defStyleAttr, 0);
        // Read before init because init branches on napMode to choose the colors, sizes and kind
        // of day views.
        napMode = array.getBoolean(R.styleable.AlarmDaySelectView_napMode, false);
        array.recycle();

        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        setHorizontalGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // One day view is created per entry; the 6 - i index mapping used throughout expects
        // exactly seven names.
        weekDayNames = getResources().getStringArray(R.array.chinaWeekDayArray);
        dayViews = new ArrayList<>();

        // Nap mode uses background drawables to mark selection and never assigns selectColor;
        // normal mode uses text colors and leaves both background fields at 0.
        if (napMode) {
            // 如果是午睡模式，文字为白色，选中和未选中使用不同的背景
            normalColor = getResources().getColor(R.color.white);
            normalBackground = R.drawable.shape_nap_normal;
            selectBackground = R.drawable.shape_nap_select;
            textSize = 14;
            initNapDays(context);
        } else {
            normalColor = getResources().getColor(R.color.grey_2);
            selectColor = getResources().getColor(R.color.purple_3);
            textSize = 12;
            initNormalDays(context);
        }
    }

    /**
     * 如果是午睡模式
     */
    private void initNapDays(Context context) {
        // Sizes come from the screen width: on a 1080 px screen each square is 1080*7/72 = 105 px
        // and each gap 1080/30 = 36 px, so seven squares and six gaps span 951 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int intervalWidth = width / 30;
        int tvWidth = width * 7 / 72;
        int tvHeight = tvWidth;
        LayoutParams layoutParams = new LayoutParams(tvWidth, tvHeight);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = intervalWidth;

        // The last day gets no right margin so the row ends on the last square rather than on a
        // gap.
        LayoutParams layoutParamsSpecial = new LayoutParams(tvWidth, tvHeight);
        layoutParamsSpecial.leftMargin = 0;
        layoutParamsSpecial.rightMargin = 0;
        for (int i = 0; i < weekDayNames.length; i++) {
            final TextView tv = new TextView(context);
            tv.setText(weekDayNames[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(normalColor);
            tv.setTextSize(textSize);
            tv.setBackgroundResource(normalBackground);

            final int dayIndex = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canClick) {
                        // Flips this day's bit; since only '0' and '1' are ever stored, one of the
                        // two cases always applies.
                        switch (repeatChars[6 - dayIndex]) {
                            case '0':
                                repeatChars[6 - dayIndex] = '1';
                                break;
                            case '1':
                                repeatChars[6 - dayIndex] = '0';
                                break;
                        }
                        // Background is chosen from the new bit, and the listener then receives
                        // the whole mask, not the tapped day's index.
                        tv.setBackgroundResource(repeatChars[6 - dayIndex] == '1' ? selectBackground : normalBackground);
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(getAlarmRepeat());
                        }
                    }
                }
            });
            if (i == weekDayNames.length - 1) {
                addView(tv, layoutParamsSpecial);
            } else {
                addView(tv, layoutParams);
            }
            dayViews.add(tv);
        }
    }

    /**
     * 如果是普通闹钟重复
     */
    private void initNormalDays(Context context) {
        // Fixed 30x20 dp labels that take no taps; use setTextViewData to show which days are
        // selected.
        LayoutParams layoutParams = new LayoutParams(AppUtils.dp2px(context, 30f), AppUtils.dp2px(context, 20f));

        for (String weekDay : weekDayNames) {
            TextView day = new TextView(context);
            day.setPadding(0, 0, 0, 0);
            day.setText(weekDay);
            day.setGravity(Gravity.CENTER);
            day.setTextColor(normalColor);
            day.setTextSize(textSize);
            addView(day, layoutParams);
            dayViews.add(day);
        }
    }

    /**
     * 获得闹钟重复
     */
    public int getAlarmRepeat() {
        return Integer.parseInt(String.valueOf(repeatChars), 2);
    }

    /**
     * 设置闹钟重复：0-127 二进制重复
     */
    public void setAlarmRepeat(int value) {
        // Padding with seven zeros and keeping the last seven chars keeps only the low 7 bits: 5
        // gives "0000101", and 130 ("10000010") gives "0000010".
        String src = "0000000" + Integer.toBinaryString(value);
        repeatChars = (src.substring(src.length() - 7)).toCharArray();
        for (int i = 0; i < repeatChars.length; i++) {
            // Same reversed mapping as the click handler: char i paints view 6 - i.
            dayViews.get(6 - i).setBackgroundResource(repeatChars[i] == '1' ? selectBackground : normalBackground);
        }

        invalidate();
    }

    /**
     * 设置是否可以进行点击
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * 设置未选中的文字颜色
     */
    public void setNormalColor(int color) {
        // Takes a color resource id and resolves it; only later setTextViewData calls use the
        // stored value.
        normalColor = getResources().getColor(color);
    }

    /**
     * 设置选中事件
     */
    public void setOnSelectListener(OnSelectListener selectListener) {
        onSelectListener = selectListener;
    }

    /**
     * 设置选中颜色
     */
    public void setSelectColor(int color) {
        selectColor = getResources().getColor(color);
    }

    /**
     * 设置文字描述
     */
    public void setText(String[] data) {
        weekDayNames = data;
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int sp) {
        textSize = sp;
        for (TextView textView : dayViews) {
            textView.setTextSize(sp);
        }
        this.invalidate();
    }

    /**
     * 根据01字串设置选中日期
     */
    public void setTextViewData(String data) {
        // Character i colors view 6 - i, the same order as the repeat mask; a null, empty or
        // wrongly sized string leaves all views unchanged.
        if (!TextUtils.isEmpty(data) && data.length() == 7) {
            for (int i = 0; i < 7; i++) {
                dayViews.get(6 - i).setTextColor('1' == data.charAt(i) ? selectColor : normalColor);
            }
        }
    }

    /**
     * 根据数组设置选中日期
     */
    public void setTextViewData(List<String> data) {
        // List form of the string overload: element i colors view 6 - i, and only the exact string
        // "1" counts as selected.
        if (data != null && data.size() == 7) {
            for (int i = 0; i < 7; i++) {
                dayViews.get(6 - i).setTextColor("1".equals(data.get(i)) ? selectColor : normalColor);
            }
            this.invalidate();
        }
    }


    /**
     * onSelect receives the full 0–127 repeat mask produced by getAlarmRepeat after a nap-mode
     * tap.
     */
    public interface OnSelectListener {
        public void onSelect(int day);
    }

}
