/*
 * Draws a weekly sleep-stage chart with seven rows over a bottom hour axis that runs from 0h to
 * 18h. Each row has a day label and a dot on the left, a weekday name on the right, and a
 * horizontal bar stacking deep, light, REM and awake minutes. setChartData stores the rows and
 * labels and invalidates. onDraw derives the hour and row spacing from the size saved in
 * onSizeChanged, then draws the axis, the labels and the bars. Nothing is drawn while no data is
 * set.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.SleepCycleChartBean;
import com.solbefen.mh.service.entity.SleepDurationBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekSleepCycleChartView extends View {

    private TextPaint textPaint;
    private Paint linePaint;
    private Paint fillPaint;

    //颜色
    private int normalColor;
    private int highlightColor;


    //边距
    private int leftMargin;
    private int barHeight;
    private int labelHeight;
    private int bottomMargin;
    private int tickLength;
    private int viewWidth;
    private int viewHeight;
    private int defaultWidth;
    private int defaultHeight;
    private int smallTextSize;

    //两边缩进
    private int innerPadding;

    //右侧星期描述
    private String[] weekDayNames;
    private String[] dayLabels;

    //条形绘制区域
    private RectF rect = new RectF();
    /**
     * Colours of the four stacked segments, in the order they are drawn from left to right.
     */
    private int deepColor;
    private int lightColor;
    private int remColor;
    private int awakeColor;



    private int textSize;
    /**
     * hourStep and rowStep are recomputed in every onDraw and read by the helpers.
     */
    private float hourStep;
    private float rowStep;
    //图表高度
    private int chartHeight;

    /**
     * Item i is drawn in row i; a null item leaves its row without a bar.
     */
    private List<SleepCycleChartBean> cycleList;


    public WeekSleepCycleChartView(Context context) {
        this(context,null);
    }

    public WeekSleepCycleChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every size and colour is fixed here; this view reads no styled attributes.
     */
    public WeekSleepCycleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = AppUtils.dp2px(context,20.0f);
        leftMargin = AppUtils.dp2px(context,30.0f);
        labelHeight = AppUtils.dp2px(context,20.0f);
        bottomMargin = AppUtils.dp2px(context,30.0f);
        tickLength = AppUtils.dp2px(context,3.0f);
        innerPadding = AppUtils.dp2px(context,10.0f);
        chartHeight = AppUtils.dp2px(context,170.0f);
        defaultWidth = AppUtils.dp2px(context,340.0f);
        // 170 + 10 + 3 + 30 = 213dp. The rows fill only the top chartHeight pixels, and the axis
        // sits bottomMargin above the bottom edge.
        defaultHeight = chartHeight + innerPadding + tickLength + bottomMargin;

        normalColor = getResources().getColor(R.color.white_half);
        highlightColor = getResources().getColor(R.color.purple_3);

        deepColor = getResources().getColor(R.color.purple_4);
        lightColor = getResources().getColor(R.color.purple_3);
        remColor = getResources().getColor(R.color.purple_2);
        awakeColor = getResources().getColor(R.color.grey_3);


        textSize = AppUtils.sp2px(context,12.0f);
        smallTextSize = AppUtils.sp2px(context,10.0f);
        // Placeholder labels. setChartData overwrites one per non-null item, up to 7.
        dayLabels = new String[]{"20",
                "21",
                "22",
                "23",
                "24",
                "25",
                "26"
        };
        weekDayNames = getResources().getStringArray(R.array.chinaWeekDayArray);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);


        // Draws the ticks and the row dots; its colour is set only here.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(normalColor);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    /**
     * EXACTLY keeps the offered size, and UNSPECIFIED returns the bare default. AT_MOST returns
     * the default plus padding, but no more than the offered size.
     */
    private int measureDimension(int measureSpec,boolean isWidth){
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int measureDimension;
        int paddings = isWidth ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY){
            measureDimension = size;
        }else if (mode == MeasureSpec.UNSPECIFIED){
            measureDimension = isWidth ? defaultWidth : defaultHeight;
        }else {
            measureDimension = isWidth ? defaultWidth + paddings : defaultHeight + paddings;
            if (mode == MeasureSpec.AT_MOST){
                measureDimension = Math.min(measureDimension,size);
            }
        }
        return measureDimension;
    }



    /**
     * Loops over hours 0 to 18 but marks only even hours, giving ten ticks labelled 0h, 2h … 18h,
     * two hourSteps apart.
     */
    private void drawHourAxis(Canvas canvas){
        textPaint.setTextSize(smallTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= 18; i++) {
            if ( i % 2 == 0){
                // Starts at leftMargin + innerPadding, the same x where every bar begins, so the
                // marks line up with bar lengths.
                float x = leftMargin + innerPadding + hourStep * i;
                canvas.drawLine(x,viewHeight - bottomMargin - tickLength,x,viewHeight - bottomMargin,linePaint);
                //底部数字
                textPaint.setColor(normalColor);
                canvas.drawText(i +"h",x,AppUtils.getTextBaseline(textPaint,viewHeight,bottomMargin),textPaint);
            }
        }
    }

    /**
     * Row i is centred at rowStep × (i + 0.5). The loop length comes from dayLabels, so
     * weekDayNames needs at least seven entries. Indices 5 and 6 are highlighted.
     */
    private void drawDayLabels(Canvas canvas){
        textPaint.setTextSize(textSize);
        for (int i = 0; i < dayLabels.length; i++) {
            float topY = rowStep * i;
            float y = topY + rowStep / 2;
            textPaint.setColor(i == 5 || i == 6 ? highlightColor : normalColor);
            // Alignment is reset on every row because the weekday name below switches it to LEFT.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(dayLabels[i],leftMargin / 2,AppUtils.getTextBaseline(textPaint,y + labelHeight / 2, labelHeight),textPaint);

            //圆点
            canvas.drawCircle(leftMargin,y,5,linePaint);

            //右侧星期
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Left-aligned at viewWidth − leftMargin, so the name extends into the right margin.
            canvas.drawText(weekDayNames[i],viewWidth - leftMargin,AppUtils.getTextBaseline(textPaint,y + labelHeight / 2,labelHeight),textPaint);
        }
    }

    /**
     * Scales minutes so that 1080 minutes, 18 hours, span barDuration, the width between the inner
     * paddings. Each segment starts where the previous one ended. Example: with barDuration 780px,
     * 120 deep minutes give 120 × 780 / 1080, about 86px.
     */
    private void drawSleepBars(Canvas canvas){
        int barDuration = viewWidth - leftMargin * 2 - innerPadding * 2;
        for (int i = 0; i < cycleList.size(); i++) {
            SleepCycleChartBean sleepCycleChartBean = cycleList.get(i);
            if (sleepCycleChartBean == null || sleepCycleChartBean.getLine() == null || sleepCycleChartBean.getLine().isNull()){
                continue;
            }
            SleepDurationBean bean = sleepCycleChartBean.getLine();
            float lastDrawX = leftMargin + innerPadding;
            //深睡
            float x = lastDrawX + bean.getDeep_duration_minute() * barDuration / 1080;
            // Each segment is barHeight tall and centred vertically on its row.
            rect.set(leftMargin + innerPadding, rowStep * i + rowStep / 2 - barHeight/2, x,rowStep * i + rowStep / 2 + barHeight/2);
            fillPaint.setColor(deepColor);
            canvas.drawRect(rect,fillPaint);
            lastDrawX = x;

            //浅睡
            x = lastDrawX + bean.getLight_duration_minute() * barDuration / 1080;
            rect.set(lastDrawX, rowStep * i + rowStep / 2 - barHeight/2, x,rowStep * i + rowStep / 2 + barHeight/2);
            fillPaint.setColor(lightColor);
            canvas.drawRect(rect,fillPaint);
            lastDrawX = x;

            //快速眼动
            x = lastDrawX + bean.getRem_duration_minute() * barDuration / 1080;
            rect.set(lastDrawX, rowStep * i + rowStep / 2 - barHeight/2, x,rowStep * i + rowStep / 2 + barHeight/2);
            fillPaint.setColor(remColor);
            canvas.drawRect(rect,fillPaint);
            lastDrawX = x;

            //清醒
            x = lastDrawX + bean.getAwake_duration_minute() * barDuration / 1080;
            // Only the awake segment's right end is capped at the 18h mark.
            if (x > leftMargin + innerPadding + barDuration){
                x = leftMargin + innerPadding + barDuration;
            }
            rect.set(lastDrawX, rowStep * i + rowStep / 2 - barHeight/2, x,rowStep * i + rowStep / 2 + barHeight/2);
            fillPaint.setColor(awakeColor);
            canvas.drawRect(rect,fillPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before the axis and labels are drawn when no data is set.
        if (cycleList == null || cycleList.isEmpty()){
            return;
        }

        // Uses the same width as barDuration, split into 18 hours: at 340dp, (340 − 60 − 20) / 18
        // ≈ 14.4dp per hour. rowStep splits chartHeight into seven rows of about 24.3dp each, a
        // little more than the 20dp bar height.
        hourStep = ((float) viewWidth - leftMargin * 2 -innerPadding * 2) / 18;
        rowStep = (float) chartHeight / dayLabels.length;

        //绘制x轴每小时
        drawHourAxis(canvas);

        //绘制每天的标签
        drawDayLabels(canvas);

        //绘制条形
        drawSleepBars(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Copies the items' references into the view's own list, replacing earlier data. It only
     * invalidates, since the measured size does not depend on the data.
     */
    public void setChartData(List<SleepCycleChartBean> list){
        if (cycleList == null){
            cycleList = new ArrayList<>();
        }
        cycleList.clear();
        if (list != null && !list.isEmpty()){
            cycleList.addAll(list);
            for (int i = 0; i < cycleList.size() && i < dayLabels.length; i++) {
                dayLabels[i] = cycleList.get(i) == null ? dayLabels[i] : cycleList.get(i).getDay();
            }
        }
        invalidate();
    }
}
