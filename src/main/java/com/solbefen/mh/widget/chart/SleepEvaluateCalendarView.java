/*
 * Builds a Sunday-first month calendar out of child views: a header row of seven weekday labels,
 * then one DayScoreView per day with a divider View after each week. The day list holds either the
 * current month or the beans the caller supplies. Days from the neighbouring months pad it before
 * its first entry back to a Sunday, and after it from the matching day of the next month up to the
 * next Sunday. addDayViews turns that list into children in a fixed order, and onMeasure and
 * onLayout both walk the children in that order. setScoreData replaces the list and rebuilds every
 * child.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.DayScoreBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 睡眠评价页面日历
 */
public class SleepEvaluateCalendarView extends ViewGroup {
    private final int daysInWeek = 7;

    //日期每行的数量
    private final static int DAYS_IN_WEEK = 7;
    //行间距
    private int paddingOfRow;
    //间隔线左右边距
    private int paddingOfLR;

    //行数
    private int rowCount = 6;

    /**
     * Date string in yyyy-MM-dd form. The day whose date equals it is flagged as best score in
     * addDayViews. It stays null until setScoreData runs, so nothing is flagged at construction.
     */
    private String selectedDate;

    //日期集合,包含非当前月
    private List<DayScoreBean> dayList;


    private int intervalLineColor;
    //间隔线高度
    private int intervalLineHeight;
    //星期颜色
    private int weekdayColor;
    /**
     * Colour of the Sunday and Saturday header labels; it comes from a resource, not from a styled
     * attribute.
     */
    private int weekendColor;
    //星期描述
    private String[] weekDayNames;

    //星期描述字体大小
    private int weekdayTextSize;

    /**
     * Kept from construction and passed to every DayScoreView that addDayViews creates, so each
     * cell sees the same XML attributes as this view.
     */
    private AttributeSet attrs;
    private int styleAttr;

    //View大小
    private int cellWidth;
    /**
     * cellWidth and cellHeight size the view only when a measure spec is UNSPECIFIED; otherwise
     * cells get an equal share of the size they are given.
     */
    private int cellHeight;
    /**
     * Height of the weekday header row, also subtracted from the total before onMeasure splits the
     * rest among the week rows.
     */
    private int headerHeight;

    public SleepEvaluateCalendarView(Context context) {
        this(context,null);
    }

    public SleepEvaluateCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Reads colours and sizes, then builds the current month and its children, so a calendar shows
     * even before setScoreData is called. fillCurrentMonth must run before addDayViews, because
     * addDayViews derives rowCount and the children from dayList.
     */
    public SleepEvaluateCalendarView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        this.attrs = attrs;
        this.styleAttr = styleAttr;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SleepEvaluateCalendar, styleAttr, 0);
        // The AND with 0x19FFFFFF keeps the RGB of white and cuts the alpha byte to 0xFF & 0x19 =
        // 0x19, giving a faint translucent line.
        intervalLineColor = a.getColor(R.styleable.SleepEvaluateCalendar_intervalLineColor, getResources().getColor(R.color.white) & 0x19FFFFFF);
        intervalLineHeight = a.getDimensionPixelOffset(R.styleable.SleepEvaluateCalendar_intervalLineHeight, AppUtils.dp2px(context, 0.5f));
        weekdayColor = a.getColor(R.styleable.SleepEvaluateCalendar_weekdayColor, getResources().getColor(R.color.white_half));
        weekdayTextSize = a.getDimensionPixelSize(R.styleable.SleepEvaluateCalendar_weekdayTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        a.recycle();
        weekendColor = getResources().getColor(R.color.purple_3);
        // addDayViews indexes this array from 0 to 6, with column 0 as Sunday, so it needs at
        // least seven entries.
        weekDayNames = getResources().getStringArray(R.array.weekDayArray);

        //行间距
        paddingOfRow = AppUtils.dp2px(context, 5.0f);
        paddingOfLR = AppUtils.dp2px(context,10.0f);
        cellWidth = AppUtils.dp2px(getContext(), 48.0f);
        cellHeight = AppUtils.dp2px(getContext(),67.0f);
        headerHeight = AppUtils.dp2px(getContext(),40.0f);
        dayList = new ArrayList<>();

        fillCurrentMonth();
        addDayViews();
    }
    /**
     * Appends one bean per day of the month taken from the system clock, each with its date and
     * weekend flag, then pads to whole weeks. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    private void fillCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        /* 设置当月第一天,并取当月第一天为星期几 */
        calendar.set(year, month - 1, 1);//这里month需要-1,即5月,实际需要传入4
        // Weekday of the 1st; every later day is offset from it.
        int monthFirstDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 1,monthDay = AppUtils.getDaysInMonth(year, month);i <= monthDay; i++) {
            DayScoreBean day = new DayScoreBean();

            // 设置每一天的日期格式为2017-01-01这样
            String date = String.format(Locale.US,"%04d-%02d-%02d", year, month, i);
            day.setDate(date);
            // 求每天是星期几
            int dayOfWeek = (i - 1) % DAYS_IN_WEEK + monthFirstDayWeek;
            // 以周日为起始点
            while (dayOfWeek > DAYS_IN_WEEK) {
                dayOfWeek -= DAYS_IN_WEEK;
            }
            // addDayViews sets this flag again from the column position, including for the padded
            // days.
            day.setWeekend(dayOfWeek == 1 || dayOfWeek == 7);
            dayList.add(day);

        }
        // Padding has to wait until the month is complete, because it works outward from the first
        // entry's date.
        getCompleteMonthData();
    }


    /**
     * Creates a bean for a day of a neighbouring month, flagged as not in the current month.
     * getCompleteMonthData walks backwards when it inserts at index 0, so each insert still leaves
     * the list in date order.
     */
    private void addOutOfMonthDay(long dayTime, boolean addFirstFlag){
        // 设置非当月日期
        String date = AppUtils.formatDate(dayTime,"yyyy-MM-dd");
        DayScoreBean day = new DayScoreBean();
        day.setDate(date);
        day.setCurrMonth(false);
        if (addFirstFlag){
            dayList.add(0,day);
        }else {
            dayList.add(day);
        }
    }

    /**
     * 添加View
     */
    private void addDayViews(){
        // Integer division. It relies on getCompleteMonthData having padded the list to a multiple
        // of seven, and onMeasure divides by this value.
        rowCount = dayList.size() / DAYS_IN_WEEK;
        DayScoreView itemView;
        // The header TextViews must be the first seven children, because onLayout places children
        // in order and wraps after every seventh.
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(weekDayNames[i]);
            int color = weekdayColor;
            // Columns 0 and 6 are Sunday and Saturday in this Sunday-first grid.
            if (i == 0 || i == 6) {
                color = weekendColor;
            }
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekdayTextSize);
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }

        //日期
        for (int i = 0; i < dayList.size(); i++) {
            // The weekend flag follows the column, so padded days from other months are marked as
            // well.
            if (i % DAYS_IN_WEEK == 0 || i % DAYS_IN_WEEK == DAYS_IN_WEEK - 1){
                dayList.get(i).setWeekend(true);
            }
            // This changes the bean itself. With data from setScoreData these are the caller's
            // objects, because addAll stores the same references.
            if (dayList.get(i).getDate().equals(selectedDate)){
                dayList.get(i).setBestScore(true);
            }
            itemView = new DayScoreView(getContext(), attrs, styleAttr);
            itemView.setDayAndScore(dayList.get(i));
            addView(itemView);
            // A divider View follows every seventh cell, including after the last row. onLayout
            // handles it in the branch for children that are neither TextView nor DayScoreView.
            if ((i + 1) % DAYS_IN_WEEK == 0) {
                //行间隔
                View view = new View(getContext());
                view.setBackgroundColor(intervalLineColor);
                addView(view);
            }
        }
    }

    /**
     * 获取整月 包括非本月
     */
    private void getCompleteMonthData(){
        // The first entry's date is the anchor, so dayList must not be empty here. After
        // fillCurrentMonth that entry is the 1st of the month.
        String date = dayList.get(0).getDate();
        int[] dates = AppUtils.parseDate(date);
        int year = dates[0];
        int month = dates[1];
        int day = dates[2];
        Calendar calendar = Calendar.getInstance();
        // month - 1 because Calendar months are 0-based while the parsed yyyy-MM-dd month is
        // 1-based, matching how fillCurrentMonth calls set.
        calendar.set(year,month -1,day);
        //向前加日期
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Steps back one day at a time and inserts each day at the front until a Sunday is
        // reached. A month starting on Sunday gets no leading days; one starting on Wednesday gets
        // Tuesday, Monday and Sunday.
        while (dayWeek != 1){
            calendar.add(Calendar.DAY_OF_MONTH, - 1);
            long dayTime = calendar.getTimeInMillis();
            addOutOfMonthDay(dayTime,true);
            dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }
        //向后加日期
        calendar.set(year,month,day);
        dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        while (dayWeek != 1){
            long dayTime = calendar.getTimeInMillis();
            addOutOfMonthDay(dayTime,false);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }

    }
    /**
     * A null or empty list falls back to the current month. Otherwise the given beans are used in
     * their order and padded from the first entry's date, so a list starting on the 1st pads
     * exactly like the current month.
     */
    public void setScoreData(List<DayScoreBean> scoreDataList, final String selectedDate){
        this.selectedDate = selectedDate;
        if (dayList == null){
            dayList = new ArrayList<>();
        }
        dayList.clear();
        if (scoreDataList == null || scoreDataList.isEmpty()){
            fillCurrentMonth();
        }else {
            dayList.addAll(scoreDataList);
            getCompleteMonthData();
        }
        // The old children must be removed before addDayViews, because onMeasure and onLayout walk
        // every child in order.
        removeAllViews();
        addDayViews();

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Walks the children in creation order with a cursor. Header labels and day cells move the
        // cursor right by their width and wrap after every seventh, with weekCount counting both
        // kinds together. A divider moves the cursor down by its padded height. Positions start at
        // 0,0 and ignore the view's padding.
        int defLeft = 0;
        int defTop = 0;
        int childCount = getChildCount();
        int weekCount = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child instanceof TextView){
                child.layout(defLeft, defTop,defLeft + childWidth,defTop+childHeight);
                // 自增
                defLeft += childWidth;
                if (weekCount % DAYS_IN_WEEK == DAYS_IN_WEEK - 1){
                    defLeft = 0;
                    defTop += childHeight;
                }
                weekCount++;
            }else if (child instanceof DayScoreView){
                child.layout(defLeft,defTop,defLeft + childWidth,defTop+childHeight);
                defLeft += childWidth;
                if (weekCount % DAYS_IN_WEEK == DAYS_IN_WEEK - 1){
                    defLeft = 0;
                    defTop += childHeight;
                }
                weekCount++;
            }else {
                //横线
                child.layout(paddingOfLR + defLeft, paddingOfRow + defTop, defLeft + childWidth - paddingOfLR, defTop + childHeight + paddingOfRow);
                defTop += paddingOfRow * 2 + intervalLineHeight;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY and AT_MOST sizes are used as given; only an UNSPECIFIED dimension falls back to
        // the fixed cell sizes. Examples: width 7 × 48dp = 336dp; for five rows, height 5 × 67dp +
        // 40dp = 375dp.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        //获取宽高模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //如果有至少一个不是有具体的值
        if (heightMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.UNSPECIFIED){
            if (widthMode == MeasureSpec.UNSPECIFIED){
                maxWidth = cellWidth * DAYS_IN_WEEK;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED){
                maxHeight = cellHeight * rowCount + headerHeight;
            }
        }
        // Each column gets an equal share of the width, and each week row an equal share of the
        // height left under the header.
        int childMaxWidth = maxWidth / DAYS_IN_WEEK;
        int childMaxHeight =  (maxHeight -headerHeight)/ rowCount;

        //测量子控件
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;

            if (child instanceof TextView){
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.EXACTLY);
                childHeightMeasureSpec =MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
            }else if (child instanceof DayScoreView){
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.EXACTLY);
                childHeightMeasureSpec =MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.EXACTLY);
            }else {
                // Dividers get AT_MOST specs. A plain View takes the full AT_MOST size by default,
                // so a divider spans maxWidth and is intervalLineHeight tall.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                childHeightMeasureSpec =MeasureSpec.makeMeasureSpec(intervalLineHeight, MeasureSpec.AT_MOST);
            }
            child.measure(childWidthMeasureSpec,childHeightMeasureSpec);
        }

        // The height adds rowCount − 1 divider blocks on top of the header and cells; each block
        // is a line plus paddingOfRow above and below it.
        setMeasuredDimension(maxWidth,maxHeight + (paddingOfRow * 2 + intervalLineHeight) * (rowCount -1));

    }

    /**
     * Only stores the colour. The dividers that already exist took their colour in addDayViews, so
     * the new value applies to dividers built by the next setScoreData.
     */
    public void setIntervalLineColor(int intervalLineColor) {
        this.intervalLineColor = intervalLineColor;
    }

    public void setIntervalLineHeight(int intervalLineHeight) {
        this.intervalLineHeight = intervalLineHeight;
    }

    public void setPaddingOfLR(int paddingOfLR) {
        this.paddingOfLR = paddingOfLR;
    }

    /**
     * Read by onMeasure and onLayout on the next layout pass.
     */
    public void setPaddingOfRow(int paddingOfRow) {
        this.paddingOfRow = paddingOfRow;
    }
}
