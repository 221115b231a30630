/*
 * Draws a mirrored chart over a fixed 24-hour window that starts and ends at 18:00. Status ranges
 * become translucent bars standing on a common baseline, and each timed value becomes a vertical
 * line centered on the chart's midline whose total height grows with the value. A shaded reference
 * band and mirrored scale labels sit behind the value lines. setData copies the two lists and
 * requests a redraw. onDraw recomputes the layout fields from the XML attributes and the size
 * stored by onSizeChanged, then paints axis, bars, band, labels and value lines in that order, so
 * later layers cover earlier ones; nothing is drawn until setData has supplied at least one value.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.StartEndStateBean;
import com.solbefen.mh.service.entity.TimeValueBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NoiseMirrorChartView extends View {

    private int minWidth;
    private int minHeight;
    private int viewWidth;
    private int viewHeight;

    //x坐标轴时间刻度
    private int bottomPadding;//距底部固定距离
    private int tickLength;
    private Paint tickPaint;
    private int tickColor;
    /**
     * Bottom edge of the status bars and top of the hour ticks; onDraw recomputes it on every draw
     * from the view height.
     */
    private int baselineY;
    /**
     * Horizontal pixels per hour, one 24th of the plot width (view width minus sidePadding); set
     * in onDraw.
     */
    private float hourWidth;
    private TextPaint labelPaint;
    private int labelHeight;

    //状态柱状图
    private int chartHeight;
    private int topPadding;
    private int sidePadding;

    /**
     * Null until the first setData call; onDraw treats null as "no data yet" and draws nothing.
     */
    private List<StartEndStateBean> statusRanges;
    private Path barPath = new Path();
    private Paint barPaint;
    private int cornerRadius;
    private int status0Color, status1Color, status2Color, status3Color;

    //数值曲线
    private List<TimeValueBean> values;
    private Paint linePaint;
    private int curveColor;
    private int curveStrokeWidth;
    /**
     * Pixels between adjacent scale labels on one side of the midline: half the chart height split
     * into stepCount steps.
     */
    private float stepHeight;
    private int minValue;
    /**
     * Not read from XML: onDraw derives it as minValue + valueStep * stepCount, which is 100 with
     * the defaults.
     */
    private int maxValue;
    private int valueStep;
    private int stepCount;

    //基准带
    private boolean showBand = true;
    /**
     * Read from the bandHigh attribute. The band's total height equals twice the half-height that
     * drawValueCurve gives a value of this size, so the band edges mark where a line for
     * referenceValue would end.
     */
    private int referenceValue;
    private Paint bandPaint;
    private int bandColor;
    private int gridColor;
    private int gridStrokeWidth;
    /**
     * Midline of the chart, topPadding + chartHeight / 2; the band, the labels and the value lines
     * are mirrored around it.
     */
    private int centerY;

    public NoiseMirrorChartView(Context context) {
        this(context, null);
    }

    public NoiseMirrorChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With the attribute defaults the scale runs from 0 to 100 in five steps of 20, and the
     * reference value is 40.
     */
    public NoiseMirrorChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取xml中的属性值
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChartModuleAttribute, defStyleAttr, 0);
        minValue = array.getInt(R.styleable.ChartModuleAttribute_minValue, 0);
        valueStep = array.getInt(R.styleable.ChartModuleAttribute_valueStep, 20);
        stepCount = array.getInt(R.styleable.ChartModuleAttribute_stepCount, 5);
        showBand = array.getBoolean(R.styleable.ChartModuleAttribute_showBand, true);
        referenceValue = array.getInt(R.styleable.ChartModuleAttribute_bandHigh, 40);
        array.recycle();

        //初始化资源及默认值
        initResources(context);
    }

    //时间转换为横坐标
    private float timeToX(String time) {
        // The parse result is scaled so that 24 * 3600 units span the plot width viewWidth -
        // sidePadding; a result of 43200 lands halfway across. The width is read on each call, so
        // positions follow the current size.
        return AppUtils.parseTime(18, time, "HH:mm") * (viewWidth - sidePadding) / (float) (24 * 3600);
    }

    //测量尺寸
    private int measureSize(int measureSpec, boolean isWidth) {
        // Exact specs are returned as given. wrap_content asks for the minimum size plus padding,
        // but never more than the parent allows. An unspecified spec gets the bare minimum without
        // padding.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        int resultSize = size;
        switch (mode) {
            case MeasureSpec.EXACTLY://EXACTLY（精确值模式：布局中match_parent和具体的宽和高，对应的模式是EXACTLY）
                break;
            case MeasureSpec.AT_MOST://AT_MOST（最大值模式：布局中wrap_content,对应模式是AT_MOST模式）
                resultSize = Math.min(isWidth ? minWidth + padding : minHeight + padding, size);
                break;
            case MeasureSpec.UNSPECIFIED://UNSPECIFIED（不指定大小的测量模式：View想要多大就多大，一般出现在自定义的父控件的情况下（很少见））
                resultSize = isWidth ? minWidth : minHeight;
                break;
            default:
                resultSize = isWidth ? minWidth + padding : minHeight + padding;
                break;
        }
        return resultSize;
    }

    private void initResources(Context context) {
        tickLength = AppUtils.dp2px(context, 3);
        bottomPadding = AppUtils.dp2px(context, 30);
        sidePadding = AppUtils.dp2px(context, 30);
        labelHeight = AppUtils.dp2px(context, 20);

        chartHeight = AppUtils.dp2px(context, 130);
        topPadding = AppUtils.dp2px(context, 10);
        cornerRadius = AppUtils.dp2px(context, 2);

        gridStrokeWidth = 2;
        curveStrokeWidth = AppUtils.dp2px(context, 1);

        minWidth = AppUtils.dp2px(context, 340);
        // Totals 173 dp: 10 dp top padding, 130 dp chart, 3 dp ticks and 30 dp for the time
        // labels.
        minHeight = topPadding + chartHeight + tickLength + bottomPadding;

        // ANDing with 0x4cffffff keeps the RGB part and caps alpha at 0x4c, so an opaque resource
        // color becomes about 30% opaque; the masks 0x33 and 0x19 below give about 20% and 10%.
        status0Color = getResources().getColor(R.color.purple_5) & 0x4cffffff;
        status1Color = getResources().getColor(R.color.purple_3) & 0x4cffffff;
        status2Color = getResources().getColor(R.color.purple_2) & 0x4cffffff;
        status3Color = getResources().getColor(R.color.grey_3) & 0x4cffffff;

        tickColor = getResources().getColor(R.color.white) & 0x33ffffff;
        bandColor = getResources().getColor(R.color.grey_5) & 0x4cffffff;
        gridColor = getResources().getColor(R.color.white) & 0x19ffffff;
        curveColor = getResources().getColor(R.color.purple_2);
        //时间刻度标签的画笔对象
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(tickColor);
        labelPaint.setTextSize(AppUtils.sp2px(context, 10));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(tickColor);

        bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bandPaint.setStyle(Paint.Style.FILL);
        bandPaint.setColor(bandColor);
    }

    //绘制x坐标时间轴
    private void drawHourAxis(Canvas canvas) {
        // Draws 25 ticks, one per hour boundary including both ends. Only every third interior
        // hour gets a label, shifted by 18: i = 3 reads 21:00, i = 6 reads 00:00 and i = 21 reads
        // 15:00.
        for (int i = 0; i < 25; i++) {
            canvas.drawLine(hourWidth * i, baselineY, hourWidth * i, baselineY + tickLength, tickPaint);
            if (i != 0 && i != 24 && i % 3 == 0) {
                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", (i + 18) % 24), hourWidth * i, AppUtils.getTextBaseline(labelPaint, viewHeight, bottomPadding), labelPaint);
            }
        }
    }

    //绘制状态柱状图
    private void drawStatusBars(Canvas canvas) {
        // Reached only from onDraw after its null check, so statusRanges is non-null here.
        if (statusRanges.isEmpty())
            return;

        // Declared outside the loop. A status other than 0 to 5 matches no case and reuses the
        // previous bar's color and height; if it comes first, it gets a transparent zero-height
        // bar.
        int barHeight = 0;
        int color = 0;

        for (int i = 0; i < statusRanges.size(); i++) {
            StartEndStateBean bean = statusRanges.get(i);
            if (bean.getStatus() == 4 || bean.getStatus() == 5)//状态4、5不绘制
                continue;

            // Bar height encodes the status. With a chartHeight of 390 px, statuses 0 to 3 give
            // 390, 292, 162 and 48 px after integer division.
            switch (bean.getStatus()) {
                case 0:
                    color = status0Color;
                    barHeight = chartHeight;
                    break;
                case 1:
                    color = status1Color;
                    barHeight = chartHeight * 3 / 4;
                    break;
                case 2:
                    color = status2Color;
                    barHeight = chartHeight * 5 / 12;
                    break;
                case 3:
                    color = status3Color;
                    barHeight = chartHeight / 8;
                    break;
            }

            float startX = timeToX(bean.getStart());
            float endX = timeToX(bean.getEnd());

            // barPath is shared, so it is reset for each bar and every drawPath call sees only the
            // current bar.
            barPath.reset();
            if (endX - startX <= cornerRadius * 2) {//宽度不超过两倍圆角半径时，不设置圆角样式
                barPath.moveTo(startX, baselineY);
                barPath.lineTo(startX, baselineY - barHeight);
                barPath.lineTo(endX, baselineY - barHeight);
                barPath.lineTo(endX, baselineY);
            } else {
                // Rounded top corners: each corner is a quadratic curve whose control point is the
                // sharp corner, reaching cornerRadius in both directions. The path is left open
                // along the baseline, and the fill closes it.
                barPath.moveTo(startX, baselineY);
                barPath.lineTo(startX, baselineY - barHeight + cornerRadius);
                barPath.quadTo(startX, baselineY - barHeight, startX + cornerRadius, baselineY - barHeight);
                barPath.lineTo(endX - cornerRadius, baselineY - barHeight);
                barPath.quadTo(endX, baselineY - barHeight, endX, baselineY - barHeight + cornerRadius);
                barPath.lineTo(endX, baselineY);
            }
            barPaint.setColor(color);
            canvas.drawPath(barPath, barPaint);
        }
    }

    //绘制基准带
    private void drawReferenceBand(Canvas canvas) {
        if (showBand) {
            // This is integer math, so valueStep * stepCount must be non-zero or the division
            // throws. With the defaults, a reference of 40 on a 0 to 100 scale gives 40% of
            // chartHeight, split evenly above and below centerY.
            int bandHeight = (referenceValue - minValue) * chartHeight / (maxValue - minValue);
            canvas.drawRect(0, centerY - bandHeight / 2, viewWidth, centerY + bandHeight / 2, bandPaint);

            linePaint.setColor(gridColor);
            linePaint.setStrokeWidth(gridStrokeWidth);
            // Three grid lines: the band's two edges and the midline between them.
            canvas.drawLine(0, centerY - bandHeight / 2, viewWidth, centerY - bandHeight / 2, linePaint);
            canvas.drawLine(0, centerY, viewWidth, centerY, linePaint);
            canvas.drawLine(0, centerY + bandHeight / 2, viewWidth, centerY + bandHeight / 2, linePaint);
        }
    }

    //绘制数值刻度标签
    private void drawValueLabels(Canvas canvas) {
        // Labels start at i = 1, so the midline, which stands for minValue, gets no label. Each
        // step value appears twice, at equal distances above and below centerY, and i = stepCount
        // reaches the chart's top and bottom edges. Dots sit at the plot's right edge, and the
        // text is centered in the sidePadding gutter.
        for (int i = 1; i <= stepCount; i++) {
            canvas.drawCircle(viewWidth - sidePadding, centerY - stepHeight * i, 5, tickPaint);
            canvas.drawText(String.valueOf(minValue + valueStep * i), viewWidth - sidePadding / 2, AppUtils.getTextBaseline(labelPaint, centerY - stepHeight * i + labelHeight / 2, labelHeight), labelPaint);
            canvas.drawCircle(viewWidth - sidePadding, centerY + stepHeight * i, 5, tickPaint);
            canvas.drawText(String.valueOf(minValue + valueStep * i), viewWidth - sidePadding / 2, AppUtils.getTextBaseline(labelPaint, centerY + stepHeight * i + labelHeight / 2, labelHeight), labelPaint);
        }
    }

    //绘制数值曲线
    private void drawValueCurve(Canvas canvas) {
        // linePaint is shared with the band's grid lines, so its color and width are set again
        // here before the value lines are drawn.
        linePaint.setColor(curveColor);
        linePaint.setStrokeWidth(curveStrokeWidth);

        float height;
        for (int i = 0; i < values.size(); i++) {
            TimeValueBean bean = values.get(i);
            // A value at or below minValue would have no height, so it is skipped.
            if (bean.getValue() <= minValue)
                continue;

            // Values above the scale are clamped so the line stays inside the chart; the bean
            // held in the list keeps its own value.
            double value = Math.min(bean.getValue(), maxValue);

            // The half-height is computed in float. With the defaults, a value of 50 gives 50 *
            // chartHeight / 2 / 100, a quarter of chartHeight above and below the midline.
            height = (float) (value - minValue) * chartHeight / 2 / (maxValue - minValue);
            canvas.drawLine(timeToX(bean.getTime()), centerY - height, timeToX(bean.getTime()), centerY + height, linePaint);
        }
    }

    /**
     * Both lists are copied into the view's own lists, so later changes to the caller's lists do
     * not change what is drawn; the beans themselves are shared. A null or empty argument leaves
     * the matching list empty. The second list feeds the value lines and the first the status
     * bars.
     */
    public void setData(List<StartEndStateBean> info, List<TimeValueBean> heartRate) {
        if (statusRanges == null)
            statusRanges = new ArrayList<>();
        statusRanges.clear();

        if (values == null)
            values = new ArrayList<>();
        values.clear();

        if (heartRate != null && !heartRate.isEmpty())
            values.addAll(heartRate);
        if (info != null && !info.isEmpty())
            statusRanges.addAll(info);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no values nothing is drawn at all, including the status bars and the axis.
        if (statusRanges == null || values == null || values.isEmpty())
            return;

        // Layout is derived on every draw. maxValue must be set here before the band and the value
        // lines divide by maxValue - minValue.
        hourWidth = (viewWidth - sidePadding) / 24f;
        stepHeight = chartHeight / (float) 2 / stepCount;
        maxValue = minValue + valueStep * stepCount;
        centerY = topPadding + chartHeight / 2;
        baselineY = viewHeight - bottomPadding - tickLength;

        drawHourAxis(canvas);
        drawStatusBars(canvas);
        drawReferenceBand(canvas);
        drawValueLabels(canvas);
        drawValueCurve(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super.onMeasure is replaced right away by the sizes from measureSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = measureSize(widthMeasureSpec, true);
        int measuredHeight = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth and viewHeight stay 0 until the first layout; every drawing position is
        // derived from them.
        viewWidth = w;
        viewHeight = h;
    }
}
