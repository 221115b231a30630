/*
 * Draws a month of sleep-stage data as one horizontal row per day, each row a stacked bar of deep,
 * light, rem and awake minutes on an axis marked 0h to 18h. setChartData copies the beans and pads
 * the list with filler days so that it runs from a Sunday through a Sunday. onSizeChanged records
 * the view size. onDraw then derives column and row sizes from that size and the list length, and
 * draws ticks, weekly labels, alternate-week stripes and finally the bars. All draw helpers read
 * the shared columnWidth and rowHeight, so they only work after onDraw has set them.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.SleepCycleChartBean;
import com.solbefen.mh.service.entity.SleepDurationBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthSleepCycleChartView extends View {

    private int chartHeight;
    /**
     * Pixel width of one hour on the horizontal axis, recomputed in each onDraw as the plot width
     * divided by 18.
     */
    private float columnWidth;
    /**
     * Vertical distance between consecutive day rows; row i sits at padding + i * rowHeight, so
     * the first and last rows lie exactly chartHeight apart.
     */
    private float rowHeight;

    private int padding;
    private int leftMargin;
    private int bottomMargin;
    private int smallGap;
    private int labelHeight;
    private int barHeight;

    private int defaultWidth;
    private int defaultHeight;
    private int viewWidth;
    private int viewHeight;

    private int lightTextColor;
    private int selectedMonthColor;
    private int deepSleepColor;
    private int lightSleepColor;
    private int remColor;
    private int awakeColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int hourTextSize;
    private int dayTextSize;

    private TextPaint textPaint;
    private Paint dotPaint;
    private Paint barPaint;
    private Paint stripePaint;
    private LinearGradient gradient;

    private RectF barRect = new RectF();

    private List<SleepCycleChartBean> cycleList;


    public MonthSleepCycleChartView(Context context) {
        this(context, null);
    }

    public MonthSleepCycleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthSleepCycleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        smallGap = AppUtils.dp2px(context, 3);
        bottomMargin = AppUtils.dp2px(context, 30);
        leftMargin = AppUtils.dp2px(context, 30);
        labelHeight = AppUtils.dp2px(context, 20);
        chartHeight = AppUtils.dp2px(context, 250);
        padding = AppUtils.dp2px(context, 10);
        barHeight = AppUtils.dp2px(context, 3);

        defaultWidth = AppUtils.dp2px(context, 340);
        // The chart padding is counted above and below the plot: 10 + 250 + 10 + 3 + 30 = 303 dp.
        defaultHeight = padding + chartHeight + padding + smallGap + bottomMargin; //高度为图表高度、上下边距、刻度和底部间距的总和

        lightTextColor = getResources().getColor(R.color.white_half);
        selectedMonthColor = getResources().getColor(R.color.purple_3);
        deepSleepColor = getResources().getColor(R.color.purple_4);
        lightSleepColor = getResources().getColor(R.color.purple_3);
        remColor = getResources().getColor(R.color.purple_2);
        awakeColor = getResources().getColor(R.color.grey_3);
        // The AND keeps the RGB of the white resource and limits its alpha byte to the bits of
        // 0x19; the next line clears alpha entirely, so the stripes fade from a faint tint to
        // fully transparent.
        gradientStartColor = getResources().getColor(R.color.white) & 0x19FFFFFF;
        gradientEndColor = getResources().getColor(R.color.white) & 0x00FFFFFF;
        hourTextSize = AppUtils.sp2px(context, 10);
        dayTextSize = AppUtils.sp2px(context, 12);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(lightTextColor);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(lightTextColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * An exact spec is used as given. An unspecified spec gets the default without view padding.
     * The remaining at-most case gets the default plus view padding, capped at the offered size.
     * The local padding here is the view's own padding, not the chart's padding field.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result, specMode, specSize;
        specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            result = isWidth ? defaultWidth : defaultHeight;
        } else {
            result = isWidth ? padding + defaultWidth : padding + defaultHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Builds a filler bean for the given millis with currMonth false and no sleep line, so
     * drawSleepBars skips it and its label uses the dimmer colour; before inserts it at index 0,
     * otherwise it is appended.
     */
    private void addDay(long time, boolean before) {
        String date = AppUtils.formatDate(time, "yyyy-MM-dd");
        SleepCycleChartBean data = new SleepCycleChartBean();
        data.setDate(date);
        data.setCurrMonth(false);
        if (before) {
            cycleList.add(0, data);
        } else {
            cycleList.add(data);
        }
    }

    //绘制横向的时间轴（小时）
    private void drawHourLines(Canvas canvas) {
        textPaint.setTextSize(hourTextSize);
        //每两小时绘制一个刻度，范围为0h-18h
        for (int i = 0; i <= 18; i++) {
            // Only even i are drawn, giving ten ticks at 0h, 2h, up to 18h, each i * columnWidth
            // right of the plot's left edge.
            if (i % 2 == 0) {
                // dotPaint has no stroke width set, so each tick is a hairline smallGap tall,
                // ending at the top of the bottom margin.
                canvas.drawLine(leftMargin + padding + i * columnWidth, viewHeight - bottomMargin - smallGap, leftMargin + padding + i * columnWidth, viewHeight - bottomMargin, dotPaint);
                canvas.drawText(i + "h", leftMargin + padding + i * columnWidth, AppUtils.getTextBaseline(textPaint, viewHeight, bottomMargin), textPaint);
            }
        }
    }

    //每周绘制一个纵向的日期标签
    private void drawDayLabels(Canvas canvas) {
        textPaint.setTextSize(dayTextSize);
        // The bound (size - 1) / 7 keeps i * 7 a valid index; for 35 rows it gives i = 0..4 and
        // labels rows 0, 7, 14, 21 and 28, the first day of each week.
        for (int i = 0; i <= (cycleList.size() - 1) / 7; i++) {
            SleepCycleChartBean data = cycleList.get(i * 7);
            // Padded days always have currMonth false and use the dimmer colour; beans passed in
            // keep their own flag.
            textPaint.setColor(data.isCurrMonth() ? selectedMonthColor : lightTextColor);
            canvas.drawText(data.getDay(), leftMargin / 2, AppUtils.getTextBaseline(textPaint, padding + 7 * i * rowHeight + labelHeight / 2, labelHeight), textPaint);
            // The radius is a raw 5 pixels, not converted from dp.
            canvas.drawCircle(leftMargin, padding + 7 * i * rowHeight, 5, dotPaint);
        }
    }

    //隔周绘制渐变背景
    private void drawStripes(Canvas canvas) {
        // The strict bound drops the last week group: for 35 rows, i runs 0..3 and the even i
        // shade weeks 0 and 2, each seven rows tall, starting at that week's label row.
        for (int i = 0; i < (cycleList.size() - 1) / 7; i++) {
            if (i % 2 == 0) {
                float left = leftMargin + padding;
                float top = padding + 7 * i * rowHeight;
                float right = viewWidth - padding;
                float bottom = top + 7 * rowHeight;

                // Every stripe has the same left and right, so each new gradient has the same
                // horizontal fade and only the rectangle's height position differs.
                gradient = new LinearGradient(left, 0, right, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                stripePaint.setShader(gradient);
                canvas.drawRect(left, top, right, bottom, stripePaint);
            }
        }
    }

    private void drawSleepBars(Canvas canvas) {
        // Equals 18 * columnWidth, so 1080 minutes fill the plot width exactly.
        int length = viewWidth - leftMargin - 2 * padding; //每一条条形的范围
        for (int i = 0; i < cycleList.size(); i++) {
            SleepCycleChartBean data = cycleList.get(i);
            // Filler days from addDay have no line, and a line reporting isNull also leaves its
            // row empty.
            if (data == null || data.getLine() == null || data.getLine().isNull()) {
                continue;
            }
            SleepDurationBean item = data.getLine();

            // 1080 minutes = 18 hours span of the axis
            float right = leftMargin + padding + item.getDeep_duration_minute() * length / 1080;
            // The bar is barHeight thick and centred on row i's y.
            barRect.set(leftMargin + padding, padding + i * rowHeight - barHeight / 2, right, padding + i * rowHeight + barHeight / 2);
            barPaint.setColor(deepSleepColor);
            canvas.drawRect(barRect, barPaint);

            // Each later segment starts where the previous one ended, so the stages stack left to
            // right as deep, light, rem, awake.
            float left = right;
            right += item.getLight_duration_minute() * length / 1080;
            barRect.set(left, padding + i * rowHeight - barHeight / 2, right, padding + i * rowHeight + barHeight / 2);
            barPaint.setColor(lightSleepColor);
            canvas.drawRect(barRect, barPaint);

            left = right;
            right += item.getRem_duration_minute() * length / 1080;
            barRect.set(left, padding + i * rowHeight - barHeight / 2, right, padding + i * rowHeight + barHeight / 2);
            barPaint.setColor(remColor);
            canvas.drawRect(barRect, barPaint);

            left = right;
            right += item.getAwake_duration_minute() * length / 1080;
            // Only the awake segment's end is clamped; the three earlier segments are drawn as
            // computed.
            if (right > leftMargin + padding + length) {
                right = leftMargin + padding + length; //避免超出条形范围
            }
            barRect.set(left, padding + i * rowHeight - barHeight / 2, right, padding + i * rowHeight + barHeight / 2);
            barPaint.setColor(awakeColor);
            canvas.drawRect(barRect, barPaint);
        }
    }

    /**
     * Pads cycleList to whole weeks around the first entry's date, parsed as year, month, day. The
     * first loop steps back one day at a time and inserts each day at the front until it reaches a
     * Sunday, so the list stays in ascending order and the first entry's own date is never
     * repeated. If that date is already a Sunday, nothing is prepended.
     */
    private void getCompleteMonthData() {
        int[] time = AppUtils.parseDate(cycleList.get(0).getDate());
        Calendar calendar = Calendar.getInstance();
        calendar.set(time[0], time[1] - 1, time[2]);

        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            addDay(calendar.getTimeInMillis(), true);
        }

        // The parsed month is passed here without the - 1 used above. Days are appended from that
        // calendar date until a Sunday, and the final addDay appends that Sunday too, so at least
        // one day is always appended.
        calendar.set(time[0], time[1], time[2]);
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            addDay(calendar.getTimeInMillis(), false);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        addDay(calendar.getTimeInMillis(), false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This also covers draws before any setChartData call, when cycleList is still null.
        if (cycleList == null || cycleList.isEmpty()) return;

        columnWidth = (float) (viewWidth - leftMargin - 2 * padding) / 18;
        // Because padding always appends at least one day, size - 1 is at least 1 here.
        rowHeight = (float) chartHeight / (cycleList.size() - 1);

        drawHourLines(canvas);
        drawDayLabels(canvas);
        drawStripes(canvas);
        drawSleepBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the size super.onMeasure set with the chart's own rule.
        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The draw helpers use these fields rather than getWidth and getHeight, so they are 0
        // until the first layout.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Reuses cycleList, copies the element references of list without changing the caller's list,
     * pads them and requests a redraw. A null or empty list leaves cycleList empty, so onDraw
     * draws nothing.
     */
    public void setChartData(List<SleepCycleChartBean> list) {
        if (cycleList == null) {
            cycleList = new ArrayList<>();
        }
        cycleList.clear();

        if (list != null && !list.isEmpty()) {
            cycleList.addAll(list);
            getCompleteMonthData();
        }

        invalidate();
    }
}
