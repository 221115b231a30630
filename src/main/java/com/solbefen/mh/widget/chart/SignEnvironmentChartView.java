/*
 * Draws a chart of values over status bars across an hour window. The window is either a fixed 24
 * hours from 18:00 to 18:00, or the whole hours from the first status range's start to the last
 * range's end, rounded up. setData copies the lists and, when a status list is given, calls
 * getXColumnNumber to set startHour, endHour and hourSpan, which timeToX and the axis rely on;
 * onDraw skips drawing while either hour is still -1. Each draw derives the scale from the XML
 * attributes, then paints the hour axis, status bars, a normal-range band and right-hand scale
 * labels, optionally shown in Fahrenheit. Last comes a smoothed curve through the clamped values,
 * with higher values drawn higher up.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.StartEndStateBean;
import com.solbefen.mh.service.entity.TimeValueBean;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SignEnvironmentChartView extends View {

    //最小布局尺寸
    private int minWidth;
    private int minHeight;
    private int viewWidth;
    private int viewHeight;

    //x坐标轴时间刻度
    private int bottomPadding;//距底部固定距离
    private int tickLength;//刻度高度
    private int baselineY;//柱状图底部坐标(y坐标)
    private float hourWidth;//单小时占X坐标长度
    private Paint tickPaint, barPaint;//分别为刻度及柱状图画笔对象
    private int labelColor;
    private TextPaint labelPaint;//时间刻度标签的画笔对象
    private int labelHeight;
    private int startHour = -1, endHour = -1;//起始小时刻, 结束小时刻(从0开始)
    /**
     * Set only by getXColumnNumber; it is 24 in fullDay mode and whenever the start and end hours
     * are equal.
     */
    private int hourSpan; // 两个时间点间的小时差

    //状态柱状图
    private int chartHeight;
    private int topPadding;
    /**
     * rightPadding narrows the plot width to leave room for the scale labels; sidePadding is used
     * only to inset the two labels of a one-hour axis.
     */
    private int sidePadding, rightPadding;
    private Path barPath = new Path();
    private List<StartEndStateBean> statusRanges;
    private int status0Color, status1Color, status2Color, status3Color;
    private int cornerRadius;

    //数值曲线
    private float stepHeight;
    private List<TimeValueBean> values;
    private Paint curvePaint;
    private int curveColor;
    private int curveStrokeWidth;
    private int minValue;
    private int maxValue;
    private int valueStep;
    private int stepCount;
    /**
     * Screen points, rebuilt on every draw from values.
     */
    private List<PointF> curvePoints;

    //正常范围区间
    private boolean showBand = true;
    private Paint bandPaint;
    /**
     * By default the band runs from minValue to minValue + valueStep, which is the bottom step of
     * the scale.
     */
    private int bandHigh, bandLow;// 高值，低值
    private int bandColor;
    private int gridColor;
    private int gridStrokeWidth;

    //是否显示完整的一天24小时
    private boolean fullDay = false;
    //是否转换单位
    private boolean convertUnits = false;
    //是否起始时刻居中
    private boolean centerTimes = false;

    public SignEnvironmentChartView(Context context) {
        this(context, null);
    }

    public SignEnvironmentChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With the attribute defaults the scale runs from 0 to 100 in ten steps of 10. bandLow and
     * bandHigh default relative to minValue and valueStep, so those two attributes are read first.
     */
    public SignEnvironmentChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取xml中的属性值
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChartModuleAttribute, defStyleAttr, 0);
        minValue = array.getInt(R.styleable.ChartModuleAttribute_minValue, 0);
        valueStep = array.getInt(R.styleable.ChartModuleAttribute_valueStep, 10);
        stepCount = array.getInt(R.styleable.ChartModuleAttribute_stepCount, 10);
        bandLow = array.getInt(R.styleable.ChartModuleAttribute_bandLow, minValue);
        bandHigh = array.getInt(R.styleable.ChartModuleAttribute_bandHigh, minValue + valueStep);
        showBand = array.getBoolean(R.styleable.ChartModuleAttribute_showBand, true);
        fullDay = array.getBoolean(R.styleable.ChartModuleAttribute_fullDay, false);
        convertUnits = array.getBoolean(R.styleable.ChartModuleAttribute_convertUnits, false);
        centerTimes = array.getBoolean(R.styleable.ChartModuleAttribute_centerTimes, false);

        array.recycle();

        //初始化资源及默认值
        initResources(context);
    }

    //时间转换为横坐标
    private float timeToX(String time, boolean useHalf) {
        // The parse result, relative to startHour, is scaled so that hourSpan * 3600 units fill
        // viewWidth - rightPadding, the same width that hourWidth divides. When useHalf and
        // centerTimes are both true, x moves right by half an hour's width, which puts a point in
        // the middle of its hour slot. Only the curve passes true, so the bars stay on the hour
        // grid.
        float x = (float) (AppUtils.parseTime(startHour, time, "HH:mm") * (viewWidth - rightPadding)) / (hourSpan * 3600);
        return useHalf && centerTimes ? x + hourWidth / 2f : x;
    }

    //测量尺寸
    private int measureSize(int measureSpec, boolean isWidth) {
        // Exact specs are returned as given. wrap_content gets the smaller of the minimum size
        // plus padding and the available size. An unspecified spec gets the minimum alone.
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
        sidePadding = AppUtils.dp2px(context, 30);
        bottomPadding = AppUtils.dp2px(context, 30);
        tickLength = AppUtils.dp2px(context, 3);
        labelHeight = AppUtils.dp2px(context, 25);
        rightPadding = AppUtils.dp2px(context, 30);
        curveStrokeWidth = AppUtils.dp2px(context, 2);

        gridStrokeWidth = 2;
        topPadding = AppUtils.dp2px(context, 10);
        cornerRadius = AppUtils.dp2px(context, 2);
        chartHeight = AppUtils.dp2px(getContext(), 130);
        minWidth = AppUtils.dp2px(context, 340);
        // Totals 173 dp: 10 dp top padding, 130 dp chart, 3 dp ticks and a 30 dp label strip.
        minHeight = topPadding + chartHeight + tickLength + bottomPadding;

        // Masking with 0x4cffffff caps alpha at 0x4c, about 30% for an opaque color; the masks
        // 0x33 and 0x19 below give about 20% and 10%.
        status0Color = getResources().getColor(R.color.purple_5) & 0x4cffffff;
        status1Color = getResources().getColor(R.color.purple_3) & 0x4cffffff;
        status2Color = getResources().getColor(R.color.purple_2) & 0x4cffffff;
        status3Color = getResources().getColor(R.color.grey_3) & 0x4cffffff;

        labelColor = getResources().getColor(R.color.white) & 0x33ffffff;
        bandColor = getResources().getColor(R.color.grey_5) & 0x4cffffff;
        gridColor = getResources().getColor(R.color.white) & 0x19ffffff;
        curveColor = getResources().getColor(R.color.white);

        //时间刻度标签的画笔对象
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(AppUtils.sp2px(context, 10));
        labelPaint.setColor(labelColor);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeWidth(3);
        tickPaint.setColor(labelColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);

        // bandPaint is created only when showBand is set. showBand is assigned only in its
        // initializer and the constructor, so drawBand's guard and this one always agree.
        if (showBand) {
            bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bandPaint.setStyle(Paint.Style.FILL);
            bandPaint.setColor(bandColor);
        }
    }

    //绘制x坐标时间轴
    private void drawHourAxis(Canvas canvas) {
        // Uses the same fixed axis as the full-day window: 25 ticks starting at 18:00, with labels
        // on every third interior hour.
        if (fullDay) {
            for (int i = 0; i < 25; i++) {
                canvas.drawLine(hourWidth * i, baselineY, hourWidth * i, baselineY + tickLength, tickPaint);

                if (i != 0 && i != 24 && i % 3 == 0) {
                    canvas.drawText(String.format(Locale.getDefault(), "%02d:00", (i + 18) % 24), hourWidth * i, AppUtils.getTextBaseline(labelPaint, viewHeight, bottomPadding), labelPaint);
                }
            }
        } else {
            // Label spacing widens with the window: a label every hour up to 6 hours, every 2
            // hours up to 18, and every 3 beyond. For a start of 22 and a span of 9, space is 2,
            // and the labels at i = 2, 4, 6 and 8 read 00:00, 02:00, 04:00 and 06:00.
            final int space = hourSpan <= 6 ? 1 : hourSpan <= 18 ? 2 : 3;
            // A one-hour window has no interior ticks to label, so the start and end hours are
            // labeled instead, each inset by half of sidePadding from the plot's ends.
            if (hourSpan == 1) {
                canvas.drawLine(0, baselineY, 0, baselineY + tickLength, tickPaint);
                canvas.drawLine(viewWidth - rightPadding, baselineY, viewWidth - rightPadding, baselineY + tickLength, tickPaint);

                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", startHour % 24), sidePadding / 2, AppUtils.getTextBaseline(labelPaint, viewHeight, bottomPadding), labelPaint);
                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", endHour % 24), viewWidth - rightPadding - sidePadding / 2, AppUtils.getTextBaseline(labelPaint, viewHeight, bottomPadding), labelPaint);
            } else {
                for (int i = 0; i <= hourSpan; i++) {
                    canvas.drawLine(hourWidth * i, baselineY, hourWidth * i, baselineY + tickLength, tickPaint);

                    if (i != 0 && i != hourSpan && i % space == 0) {
                        canvas.drawText(String.format(Locale.getDefault(), "%02d:00", (startHour + i) % 24), hourWidth * i, AppUtils.getTextBaseline(labelPaint, viewHeight, bottomPadding), labelPaint);
                    }
                }
            }
        }
    }

    //绘制基准带
    private void drawBand(Canvas canvas) {
        if (showBand) {
            // Integer math runs before the float conversion. With the defaults, bandTop =
            // baselineY - chartHeight + 90 * chartHeight / 100 and bandBottom = baselineY.
            float bandTop = baselineY - chartHeight + (maxValue - bandHigh) * chartHeight / (maxValue - minValue);
            // valueStep * stepCount must be non-zero, or this integer division throws.
            float bandBottom = baselineY - chartHeight + (maxValue - bandLow) * chartHeight / (maxValue - minValue);
            canvas.drawRect(0, bandTop, viewWidth, bandBottom, bandPaint);

            // curvePaint is shared with the curve; drawValueCurve sets its own width and color
            // again before it strokes the curve.
            curvePaint.setStrokeWidth(gridStrokeWidth);
            curvePaint.setColor(gridColor);
            canvas.drawLine(0, bandTop, viewWidth, bandTop, curvePaint);
            canvas.drawLine(0, bandBottom, viewWidth, bandBottom, curvePaint);
        }
    }

    //绘制数值刻度标签
    private void drawValueLabels(Canvas canvas) {
        // Only the label text is converted, and the Fahrenheit value is truncated to an int; the
        // curve and band positions stay on the source scale.
        final boolean hasConvert = convertUnits && !PrefsHelper.isCelsius();
        for (int i = 0; i <= stepCount; i++) {
            // This equals baselineY - stepHeight * i, so i = 0 is the baseline and i = stepCount
            // is the chart's top. The dot at i = 0 is drawn, but its label is skipped.
            float currY = viewHeight - bottomPadding - tickLength - stepHeight * i;
            canvas.drawCircle(viewWidth - rightPadding, currY, 5, tickPaint);

            if (i != 0) {
                int value = minValue + valueStep * i;
                if (hasConvert) {
                    value = (int) AppUtils.celsiusToFahrenheit((float) value);
                }
                canvas.drawText("" + value, viewWidth - rightPadding / 2, AppUtils.getTextBaseline(labelPaint, currY + labelHeight / 2, labelHeight), labelPaint);
            }
        }
    }

    //绘制状态柱状图
    private void drawStatusBars(Canvas canvas) {
        // Reached only after onDraw's guards; in fullDay mode the list may be empty, and then this
        // returns.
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

            // Passing false keeps the bars on the hour grid even when centerTimes is set.
            float startX = timeToX(bean.getStart(), false);
            float endX = timeToX(bean.getEnd(), false);

            barPath.reset();
            if (endX - startX <= cornerRadius * 2) {//宽度不超过两倍圆角半径时，不设置圆角样式
                barPath.moveTo(startX, baselineY);
                barPath.lineTo(startX, baselineY - barHeight);
                barPath.lineTo(endX, baselineY - barHeight);
                barPath.lineTo(endX, baselineY);
            } else {
                // Rounded top corners: each corner is a quadratic curve whose control point is the
                // sharp corner, reaching cornerRadius in both directions. The open bottom edge is
                // closed by the fill.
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

    //绘制数值曲线
    private void drawValueCurve(Canvas canvas) {
        // The list is kept between draws but refilled every time from values and the current size.
        if (curvePoints == null)
            curvePoints = new ArrayList<>();
        curvePoints.clear();

        for (int i = 0; i < values.size(); i++) {
            float x = timeToX(values.get(i).getTime(), true);
            // Points left of the plot or past its right edge are dropped, while values below are
            // clamped instead of dropped.
            if (x < 0)
                continue;

            if (x > viewWidth - rightPadding)
                continue;

            // Clamping keeps out-of-scale values on the chart's bottom or top edge.
            int value = values.get(i).getValue();
            if (value < minValue) {
                value = minValue;
            }
            if (value > maxValue) {
                value = maxValue;
            }

            // Higher values sit higher on screen: maxValue maps to baselineY - chartHeight and
            // minValue to baselineY.
            float y = baselineY - chartHeight + (maxValue - value) * chartHeight / (maxValue - minValue);
            // The offset is computed in int arithmetic, so y lands on whole pixels.
            curvePoints.add(new PointF(x, y));
        }

        if (curvePoints.isEmpty())
            return;

        // barPath is reused for the curve; the bars have already been drawn, so resetting it here
        // does not affect them.
        barPath.reset();
        barPath.moveTo(curvePoints.get(0).x, curvePoints.get(0).y);
        PointF tempPointF;

        // controlX and controlY carry the tangent offset of the previous point into the next
        // segment. They start at 0, so the first control point of the first segment is the start
        // point itself.
        float controlX = 0f;
        float controlY = 0f;
        float smoothing = 0.35f;
        for (int i = 1; i < curvePoints.size(); i++) {
            PointF curPoint = curvePoints.get(i);
            PointF prePoint = curvePoints.get(i - 1);

            float cotrol1X = prePoint.x + controlX;
            float cotrol1Y = prePoint.y + controlY;

            // The tangent at the current point follows the line from the previous point to the
            // next one, scaled by half of smoothing; the last point has no successor and uses
            // itself.
            tempPointF = curvePoints.get(i + 1 < curvePoints.size() ? i + 1 : i);

            // Example with the points (0,100), (10,50) and (20,80): for i = 1 the offset is
            // (3.5,-3.5), giving the controls (0,100) and (6.5,53.5). For i = 2 the first control
            // is (13.5,46.5), the offset becomes (1.75,5.25), and the second control is
            // (18.25,74.75).
            controlX = (tempPointF.x - prePoint.x) / 2 * smoothing;
            controlY = (tempPointF.y - prePoint.y) / 2 * smoothing;

            float control1X = curPoint.x - controlX;
            float control1Y = curPoint.y - controlY;

            barPath.cubicTo(cotrol1X, cotrol1Y, control1X, control1Y, curPoint.x, curPoint.y);
        }
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(barPath, curvePaint);
    }

    // 得到横坐标小时数
    private void getXColumnNumber() {

        // fullDay fixes the window at 24 hours that start and end at 18:00, matching the labels
        // drawHourAxis prints for that case.
        if (fullDay) {
            hourSpan = 24;
            startHour = 18;
            endHour = 18;
        } else {
            // A null or empty list leaves the hours from the previous call unchanged; onDraw then
            // returns, because the list is empty outside fullDay mode.
            if (statusRanges == null || statusRanges.isEmpty())
                return;

            // List order sets the window: the first range gives the start and the last range gives
            // the end. An empty start, or one without a colon, sets startHour to -1 and leaves
            // endHour and hourSpan as they were.
            String start = statusRanges.get(0).getStart();
            if (TextUtils.isEmpty(start) || !start.contains(":")) {
                startHour = -1;
                return;
            }
            // Only the hour is kept, so a start of 22:15 puts the axis origin at 22:00.
            startHour = AppUtils.parseTime(start, "HH:mm")[0];

            String end = statusRanges.get(statusRanges.size() - 1).getEnd();
            if (TextUtils.isEmpty(end) || !end.contains(":")) {
                endHour = -1;
                return;
            }

            int[] parts = AppUtils.parseTime(end, "HH:mm");
            int hour = parts[0];
            final int minute = parts[1];
            // A partial end hour is rounded up so the last range fits: 06:30 gives 7, and 06:00
            // stays 6. 23:30 gives 24, which the axis prints as 00:00 through % 24.
            endHour = minute != 0 ? hour + 1 : hour;

            // Equal hours mean a full day. An end before the start wraps past midnight, so a start
            // of 22 and an end of 7 give 7 - 22 + 24 = 9 hours.
            if (startHour == endHour) {
                hourSpan = 24;
            } else {
                hourSpan = endHour - startHour;
                if (endHour < startHour)
                    hourSpan += 24;
            }
        }
    }

    /**
     * Both lists are copied, while the beans stay shared. getXColumnNumber runs only for a
     * non-null status list, so passing null keeps the hours from the previous call, or -1 before
     * any call, even in fullDay mode. Pass an empty list to draw a full day without ranges.
     */
    public void setData(List<StartEndStateBean> statusList, List<TimeValueBean> temps) {
        if (statusRanges == null)
            statusRanges = new ArrayList<>();
        statusRanges.clear();

        if (values == null)
            values = new ArrayList<>();
        values.clear();

        if (temps != null && !temps.isEmpty())
            values.addAll(temps);

        if (statusList != null) {
            if (!statusList.isEmpty())
                statusRanges.addAll(statusList);

            getXColumnNumber();
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A fullDay chart may draw without status ranges, since its window does not depend on
        // them.
        if (statusRanges == null || (!fullDay && statusRanges.isEmpty()))
            return;
        if (values == null || values.isEmpty())
            return;
        if (startHour == -1 || endHour == -1)
            return;

        // hourWidth divides the same width by the same span as timeToX, so the ticks and the
        // plotted times line up. stepHeight spans the full chartHeight here. maxValue must be set
        // before drawBand and drawValueCurve divide by maxValue - minValue.
        hourWidth = (float) (viewWidth - rightPadding) / (float) hourSpan;
        stepHeight = (float) chartHeight / stepCount;
        maxValue = minValue + stepCount * valueStep;
        baselineY = viewHeight - bottomPadding - tickLength;

        // Later layers paint over earlier ones: the band shades the bars, and the curve is drawn
        // on top of everything.
        drawHourAxis(canvas);
        drawStatusBars(canvas);
        drawBand(canvas);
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
