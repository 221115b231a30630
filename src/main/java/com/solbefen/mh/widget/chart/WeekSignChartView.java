/*
 * Draws a seven-column week chart on a canvas. It shows weekday names across the top, a tick and a
 * day label under each column, and horizontal grid lines with value labels in the right margin.
 * Each column holds either a rounded gradient bar spanning a min–max range (chartType 0) or two
 * side-by-side bars rising from the baseline (chartType 1). setRoundRectData and setTwoColumnData
 * store the data, switch chartType and replace the bottom labels. onDraw derives the value range
 * and geometry from the size saved in onSizeChanged, then calls the drawing helpers, which share
 * those fields.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.MinMaxBean;
import com.solbefen.mh.service.entity.MinMaxChartBean;
import com.solbefen.mh.service.entity.TwoValueChartBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekSignChartView extends View {
    private TextPaint textPaint;
    private Paint gridPaint;
    private Paint barPaint;

    //网格测量变量
    private int normalTextColor;
    private int highlightColor;
    private int gridColor;
    private int dividerWidth;
    private int textSize;
    private int labelTextSize;
    private int topMargin;
    private int labelHeight;
    private int rightMargin;
    private int columnWidth;
    /**
     * columnGap, gridStep and baseY are recomputed at the start of every onDraw and read by the
     * helpers it calls.
     */
    private float columnGap;
    private float gridStep;
    private int tickLength;
    private int viewWidth;
    private int viewHeight;
    private int baseY;
    private int defaultWidth;
    private int defaultHeight;

    //条形渐变
    private LinearGradient linearGradient;
    /**
     * A bar's gradient runs from frontColor at its bottom to backColor at its top.
     */
    private int frontColor;
    private int backColor;
    //条形宽度
    private int barWidth;

    //星期描述
    private String[] weekDayNames;

    //y轴数字范围
    private int minValue,maxValue;
    /**
     * The grid has gridCount steps of valueStep each above minValue; onDraw derives maxValue from
     * them instead of reading it from an attribute.
     */
    private int valueStep,gridCount;
    //条形绘制区域
    private RectF rect = new RectF();
    /**
     * Bottom label for each column. It starts as placeholder numbers, and the data setters
     * overwrite one entry per item.
     */
    private String[] dayLabels;
    //左右柱颜色
    private int leftBarColor,rightBarColor;
    //图表高度
    private int chartHeight;

    private List<TwoValueChartBean> twoValueList;
    private List<MinMaxChartBean> roundRectList;
    /**
     * 0 selects the min–max bars from roundRectList; any other value selects the paired bars from
     * twoValueList. Each data setter overwrites the value read from the attribute.
     */
    private int chartType = 0;


    public WeekSignChartView(Context context) {
        this(context,null);
    }

    public WeekSignChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Reads the axis range, chart type and pair colours from ChartModuleAttribute, then
     * initDefaults sets the fixed sizes, colours and paints.
     */
    public WeekSignChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartModuleAttribute, defStyleAttr, 0);
        // With the defaults of 0, step 5 and 8 grid lines, the y axis runs from 0 to 40.
        minValue = typedArray.getInt(R.styleable.ChartModuleAttribute_minValue,0);
        valueStep = typedArray.getInt(R.styleable.ChartModuleAttribute_valueStep,5);
        gridCount = typedArray.getInt(R.styleable.ChartModuleAttribute_stepCount,8);
        chartType = typedArray.getInt(R.styleable.ChartModuleAttribute_chartType,0);
        leftBarColor = typedArray.getColor(R.styleable.ChartModuleAttribute_leftBarColor, getResources().getColor(R.color.purple_3));
        rightBarColor = typedArray.getColor(R.styleable.ChartModuleAttribute_rightBarColor, getResources().getColor(R.color.purple_4));

        typedArray.recycle();
        initDefaults(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    /**
     * EXACTLY uses the given size and UNSPECIFIED the default without padding. Otherwise (AT_MOST)
     * it uses the default plus padding, capped at the given size. The drawing code itself never
     * reads padding.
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

    private void initDefaults(Context context){
        topMargin = AppUtils.dp2px(context,30.0f);
        labelHeight = AppUtils.dp2px(context,20.0f);
        tickLength = AppUtils.dp2px(context,3.0f);
        rightMargin = AppUtils.dp2px(context,30.0f);
        columnWidth = AppUtils.dp2px(context,20.0f);
        barWidth = AppUtils.dp2px(context,5.0f);
        dividerWidth = AppUtils.dp2px(context,1.0f);
        chartHeight = AppUtils.dp2px(context,130.0f);

        defaultWidth = AppUtils.dp2px(context,340.0f);
        // The height stacks the top label band, the plot area, the tick and a bottom band as tall
        // as the top one: 30 + 130 + 3 + 30 = 193dp.
        defaultHeight = topMargin + chartHeight + tickLength +topMargin;

        dayLabels = new String[]{"20",
                "21",
                "22",
                "23",
                "24",
                "25",
                "26"
        };
        // Needs at least as many names as dayLabels has entries, seven, because drawXLabels
        // indexes both in the same loop.
        weekDayNames = getResources().getStringArray(R.array.chinaWeekDayArray);

        normalTextColor = getResources().getColor(R.color.white_half);
        highlightColor = getResources().getColor(R.color.purple_3);
        // The mask cuts the alpha byte to 0x19, which gives faint grid lines.
        gridColor = getResources().getColor(R.color.white) & 0x19FFFFFF ;

        frontColor = getResources().getColor(R.color.purple_5);
        backColor = getResources().getColor(R.color.purple_3);

        textSize = AppUtils.sp2px(context,12.0f);
        labelTextSize = AppUtils.sp2px(context,10.0f);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment lets every label be drawn at its column's centre x.
        textPaint.setTextAlign(Paint.Align.CENTER);


        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(normalTextColor);
        gridPaint.setStrokeWidth(2f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Indices 5 and 6 use the highlight colour. The tick runs from baseY down by tickLength, and
     * the day label sits in the bottom band.
     */
    private void drawXLabels(Canvas canvas){
        textPaint.setTextSize(textSize);
        for (int i = 0; i < weekDayNames.length; i++) {
            // The same centre formula as both bar helpers, so labels, ticks and bars line up by
            // column.
            float x = columnWidth / 2 + (columnWidth + columnGap) * i;
            textPaint.setColor(i == 5 || i == 6 ? highlightColor : normalTextColor);

            canvas.drawText(weekDayNames[i],x,AppUtils.getTextBaseline(textPaint,topMargin,topMargin),textPaint);
            //竖线 时间点
            canvas.drawLine(x,baseY,x,baseY + tickLength,gridPaint);
            //底部数字
            canvas.drawText(dayLabels[i],x,AppUtils.getTextBaseline(textPaint,viewHeight,topMargin),textPaint);
        }
    }

    /**
     * Draws gridCount + 1 lines from the baseline upward, gridStep apart, each stopping at the
     * right margin. Every line above the baseline gets its value, minValue + valueStep × i,
     * centred in the right margin; the baseline gets no label.
     */
    private void drawGrid(Canvas canvas){
        textPaint.setColor(normalTextColor);
        textPaint.setTextSize(labelTextSize);
        // The paint keeps gridColor after this, so later uses of gridPaint, including the ticks in
        // drawXLabels on the next frame, draw in that colour.
        gridPaint.setColor(gridColor);
        for (int i = 0; i <= gridCount; i++) {
            //横线
            canvas.drawLine(0, baseY - i * gridStep,viewWidth - rightMargin,baseY - i * gridStep,gridPaint);
            if (i != 0){
                //右边数字备注
                float y = baseY - i * gridStep + labelHeight / 2;
                canvas.drawText(String.valueOf(minValue + valueStep * i),
                        viewWidth - rightMargin / 2, AppUtils.getTextBaseline(textPaint,y, labelHeight),textPaint);
            }
        }
    }

    /**
     * Item i goes in column i. Null items and items without a range are skipped.
     */
    private void drawRoundRectBars(Canvas canvas){
        for (int i = 0; i < roundRectList.size(); i++) {
            MinMaxChartBean bean = roundRectList.get(i);
            if (bean == null || bean.getLine() == null || bean.getLine().isNull() ){
                continue;
            }
            MinMaxBean maxBean = bean.getLine();
            // Empty ranges and ranges lying wholly at or beyond either axis limit are skipped; the
            // rest are clamped to [minValue, maxValue] below.
            if (maxBean.getMax() == maxBean.getMin() || maxBean.getMax() <= minValue || maxBean.getMin() >= maxValue){
                continue;
            }
            // Clamping writes back into the bean, which is the caller's object because the setter
            // copied only references.
            if (maxBean.getMin() < minValue){
                maxBean.setMin(minValue);
            }
            if (maxBean.getMax() > maxValue){
                maxBean.setMax(maxValue);
            }

            //线
            float x = columnWidth / 2 + (columnWidth + columnGap) * i;
            //线头部
            float topY = getChartY(maxBean.getMax());
            float bottomY = getChartY(maxBean.getMin());
            rect.set(x - barWidth / 2, topY,x + barWidth / 2,bottomY);
            // A new gradient for each bar, because its end points are that bar's own bottom and
            // top.
            linearGradient = new LinearGradient(0,bottomY,0,topY,frontColor,backColor,Shader.TileMode.CLAMP);
            barPaint.setShader(linearGradient);
            // A corner radius of half the bar width rounds both ends fully.
            canvas.drawRoundRect(rect,barWidth / 2,barWidth / 2,barPaint);
        }
    }
    /**
     * Maps a value to y: minValue lands on baseY and maxValue chartHeight above it. All operands
     * are ints, so the offset is truncated to whole pixels. Example with a 0–40 range and
     * chartHeight 390px: value 20 gives 20 × 390 / 40 = 195px above baseY.
     */
    private float getChartY(int value){
        return baseY - (value - minValue) * chartHeight / (maxValue - minValue);
    }

    /**
     * Both values must exceed minValue, or the pair is skipped; values above maxValue are cut down
     * to it in the bean itself.
     */
    private void drawTwoColumnBars(Canvas canvas){
        for (int i = 0; i < twoValueList.size(); i++) {
            TwoValueChartBean twoValueChartBean = twoValueList.get(i);
            if (twoValueChartBean == null || twoValueChartBean.isNull() || twoValueChartBean.getLeftValue() <= minValue ||
                    twoValueChartBean.getRightValue() <= minValue ){
                continue;
            }
            if (twoValueChartBean.getLeftValue() > maxValue){
                twoValueChartBean.setLeftValue(maxValue);
            }
            if (twoValueChartBean.getRightValue() > maxValue){
                twoValueChartBean.setRightValue(maxValue);
            }

            // The left bar runs from the column's left edge to half a divider left of centre, and
            // the right bar mirrors it, leaving a dividerWidth gap. Both rise from baseY.
            float x = columnWidth / 2 + (columnWidth + columnGap) * i;
            //左边
            rect.set(x - columnWidth / 2, getChartY(twoValueChartBean.getLeftValue()),x - dividerWidth / 2,baseY);
            barPaint.setColor(leftBarColor);
            canvas.drawRect(rect,barPaint);

            //右边
            rect.set(x + dividerWidth / 2, getChartY(twoValueChartBean.getRightValue()),x + columnWidth / 2,baseY);
            barPaint.setColor(rightBarColor);
            canvas.drawRect(rect,barPaint);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the list for the active chartType is null or empty, onDraw returns before drawing
        // anything, grid and labels included.
        if (chartType == 0){
            if (roundRectList == null || roundRectList.isEmpty()){
                return;
            }
        }else {
            if (twoValueList == null || twoValueList.isEmpty()){
                return;
            }
        }

        //最大值
        maxValue = minValue + valueStep * gridCount;

        // Spreads seven columns over the width left of the right margin, the first flush left and
        // the last ending at the margin. Example at 340dp: (340 − 30 − 7 × 20) / 6 ≈ 28.3dp
        // between columns.
        columnGap = ((float) viewWidth - rightMargin - columnWidth * 7) / 6;
        // Float division splits the plot height evenly: 130dp / 8 = 16.25dp with the default
        // count.
        gridStep = ((float) chartHeight / gridCount);

        baseY = viewHeight - topMargin - tickLength;//y轴坐标起始点

        //x轴数字和线
        drawXLabels(canvas);
        //绘制网格
        drawGrid(canvas);
        //绘制一个条形
        if (chartType == 0){
            drawRoundRectBars(canvas);
        }else {
            drawTwoColumnBars(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These saved sizes are the only source of geometry for onDraw.
        viewWidth = w;
        viewHeight = h;

    }

    /**
     * Switches to chartType 0 and copies the items' references into the view's own list. Later
     * changes to the caller's list don't show, but changes to its beans do. Labels come from
     * non-null items; a null item keeps the label already at its index.
     */
    public void setRoundRectData(List<MinMaxChartBean> list){
        chartType = 0;
        if (roundRectList == null){
            roundRectList = new ArrayList<>();
        }
        roundRectList.clear();
        if (list != null && !list.isEmpty()){
            roundRectList.addAll(list);
            for (int i = 0; i < roundRectList.size(); i++) {
                if (roundRectList.get(i) != null) {
                    dayLabels[i] = roundRectList.get(i).getDay();
                }
            }
        }
        invalidate();
    }

    /**
     * Switches to chartType 1 and copies references the same way; each item supplies the label at
     * its index.
     */
    public void setTwoColumnData(List<TwoValueChartBean> list){
        chartType = 1;
        if (twoValueList == null){
            twoValueList = new ArrayList<>();
        }
        twoValueList.clear();
        if (list != null && !list.isEmpty()){
            twoValueList.addAll(list);
            for (int i = 0; i < twoValueList.size(); i++) {
                dayLabels[i] = twoValueList.get(i).getDay();
            }
        }
        invalidate();
    }
}
