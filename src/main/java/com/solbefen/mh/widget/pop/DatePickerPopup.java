/*
 * Builds a year/month/day picker on PickerPopup and keeps the choice as zero-padded strings. The
 * day list is recomputed from the month, and for February from whether the year is a leap year.
 * This happens when the year or month wheel reports a selection and when setDate runs. createBody,
 * reached through show, builds the wheels from the stored selection, so setDate must come before
 * show to take effect. On confirm, the three strings go to the OnDateSelectListener.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePickerPopup extends PickerPopup {
    //大月，31天
    private final List<String> longMonths = Arrays.asList("01", "03", "05", "07", "08", "10", "12");
    //小月，30天
    private final List<String> shortMonths = Arrays.asList("04", "06", "09", "11");
    /**
     * Hold the current selection; the wheel listeners keep them in step and createBody reads them.
     */
    private String selectedYear = "";
    private String selectedMonth = "";
    private String selectedDay = "";
    private List<String> years;
    private List<String> months;
    private List<String> days;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private OnDateSelectListener dateListener;

    public DatePickerPopup(Context context) {
        super(context);
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();
        setYearRange(1900, Calendar.getInstance().get(Calendar.YEAR));
        // The year list starts at 1900, so index 80 is "1980", the default year.
        selectedYear = years.get(80);
        for (int i = 1; i <= 12; i++) {
            months.add(String.format(Locale.getDefault(), "%02d", i));
        }
        selectedMonth = months.get(0);
        // Starts with January's 31 days, matching the default month.
        updateDays(31);
        selectedDay = days.get(0);
    }

    /**
     * 更新selectedDay的数字列表
     *
     * @param dayCount 总天数
     */
    private void updateDays(int dayCount) {
        // Rebuilds only when the count changes; moving from March to May keeps the same 31
        // entries. The list is refilled in place, so the same list object is handed to the day
        // wheel each time.
        if (days.size() != dayCount) {
            days.clear();
            for (int i = 1; i <= dayCount; i++) {
                days.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
    }

    /**
     * 是否为闰年
     *
     * @param year 目标年数
     * @return true表示为闰年
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    private void bindListeners() {
        //年组件监听器
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedYear = item;
                //这是二月，重新计算天数
                if (selectedMonth.equals("02")) {
                    int year = Integer.parseInt(item);
                    if (isLeapYear(year)) {
                        updateDays(29);
                    } else {
                        updateDays(28);
                    }
                    // When the flag is true, the day wheel keeps its current index; otherwise it
                    // is set back to the stored selectedDay by value.
                    if (isUserScroll) {
                        dayWheel.setItems(days, dayWheel.getSelectedIndex());
                    } else {
                        dayWheel.setItems(days, selectedDay);
                    }
                }
            }
        });
        //月组件监听器
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedMonth = item;
                //是大月
                if (longMonths.contains(selectedMonth)) {
                    updateDays(31);
                }
                //是小月
                else if (shortMonths.contains(selectedMonth)) {
                    updateDays(30);
                }
                //是二月
                else {
                    // Any month found in neither list is treated as February.
                    int year = Integer.parseInt(selectedYear);
                    if (isLeapYear(year)) {
                        updateDays(29);
                    } else {
                        updateDays(28);
                    }
                }
                //年月日之间的位置协调
                if (isUserScroll) {
                    dayWheel.setItems(days, dayWheel.getSelectedIndex());
                } else {
                    dayWheel.setItems(days, selectedDay);
                }
            }
        });
        //日组建监听器
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedDay = item;
            }
        });
    }

    public void setYearRange(int startYear, int endYear) {
        // Both ends are included and start must be lower: setYearRange(2000, 2002) gives "2000",
        // "2001" and "2002".
        if (startYear >= endYear) {
            throw new IllegalArgumentException("the range bound is illegal");
        }
        // The list is replaced, but selectedYear is left as it was.
        years.clear();
        while (startYear <= endYear) {
            years.add(startYear + "");
            startYear++;
        }
    }

    @Override
    protected void onViewCreated(View content) {
        super.onViewCreated(content);
        // Runs on every build, so this replaces any listener set earlier through
        // setConfirmListener.
        super.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (dateListener != null) {
                    dateListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        dateListener = listener;
    }

    public void setDate(String date) {
        //拆分出年
        selectedYear = date.substring(0, 4);
        if (!years.contains(selectedYear)) {
            // Falls back to index 80, which needs at least 81 years in the current range.
            selectedYear = years.get(80);
        }
        //拆分出月
        selectedMonth = date.substring(5, 7);
        if (!months.contains(selectedMonth)) {
            selectedMonth = months.get(0);
        }
        //拆分出日
        selectedDay = date.substring(8);
        // The day is checked against the day list recomputed for the month just parsed.
        if (longMonths.contains(selectedMonth)) {
            updateDays(31);
        } else if (shortMonths.contains(selectedMonth)) {
            updateDays(30);
        } else {
            updateDays(isLeapYear(Integer.parseInt(selectedYear)) ? 29 : 28);
        }
        // For "2001-02-30", 2001 is not a leap year, so the list has 28 days; "30" is missing and
        // the day becomes "01".
        if (!days.contains(selectedDay)) {
            selectedDay = days.get(0);
        }
    }

    @Override
    protected View createBody() {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        // The three containers share these params with weight 1, so each column takes an equal
        // share of the width.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);//1.0f
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//高度自适应，宽度自适应
        //年
        LinearLayout yearContainer = new LinearLayout(context);
        yearContainer.setLayoutParams(containerParams);
        yearContainer.setGravity(Gravity.CENTER);
        yearWheel = new WheelView(context);
        yearWheel.setLayoutParams(wheelParams);
        yearWheel.setSizes(16, 40);
        yearWheel.setColors(Color.WHITE, 0xff7d55ff);
        yearWheel.setOffSet(1);
        yearWheel.setMaskColor(0xffc0c0c0);
        yearWheel.setMaskVisible(false);
        yearContainer.addView(yearWheel);
        contentView.addView(yearContainer);
        // Each wheel opens at the stored selection, which is why setDate has to run before show.
        yearWheel.setItems(years, selectedYear);
        //月
        LinearLayout monthContainer = new LinearLayout(context);
        monthContainer.setLayoutParams(containerParams);
        monthContainer.setGravity(Gravity.CENTER);
        monthWheel = new WheelView(context);
        monthWheel.setLayoutParams(wheelParams);
        monthWheel.setSizes(16, 40);
        monthWheel.setColors(Color.WHITE, 0xff7d55ff);
        monthWheel.setOffSet(1);
        monthWheel.setMaskColor(0xffc0c0c0);
        monthWheel.setMaskVisible(false);
        monthContainer.addView(monthWheel);
        contentView.addView(monthContainer);
        monthWheel.setItems(months, selectedMonth);
        //日
        LinearLayout dayContainer = new LinearLayout(context);
        dayContainer.setLayoutParams(containerParams);
        dayContainer.setGravity(Gravity.CENTER);
        dayWheel = new WheelView(context);
        dayWheel.setLayoutParams(wheelParams);
        dayWheel.setSizes(16, 40);
        dayWheel.setColors(Color.WHITE, 0xff7d55ff);
        dayWheel.setOffSet(1);
        dayWheel.setMaskColor(0xffc0c0c0);
        dayWheel.setMaskVisible(false);
        dayContainer.addView(dayWheel);
        contentView.addView(dayContainer);
        dayWheel.setItems(days, selectedDay);
        // Bound only after all three wheels exist, because the year and month listeners update
        // dayWheel.
        bindListeners();
        return contentView;
    }

    public interface OnDateSelectListener {

        /**
         * Values arrive exactly as stored in the lists, for example "1980", "01", "01" by default.
         */
        void onDateSelected(String year, String month, String day);
    }
}
