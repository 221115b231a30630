/*
 * Draws a mirrored sleep chart. Sleep-stage bars grow up from one baseline (topY) and down from a
 * second one (bottomY), and the band between them holds the hour ticks and labels. Vertical value
 * lines are drawn over each half. setData copies the stage list and the two value lists, then
 * derives the hour range through getXColumnNumber. onSizeChanged stores the view size. onDraw
 * recomputes the scale fields and calls drawAxis, drawValueScale, drawStateBars and drawValueLines
 * in that order, so the value lines paint over the bars. Every x position comes from timeToX,
 * which maps an "HH:mm" time onto the width left after rightMargin, the column reserved for the y
 * labels.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.StartEndStateBean;
import com.solbefen.mh.service.entity.TimeValueBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BodyMoveMirrorChartView extends View {

    //开始时间
    private int startHour = -1;
    //结束时间
    private int endHour = -1;
    //x轴每一个小时的宽度
    private float hourWidth;
    //体动 y轴上步长
    private int valueStep;
    //体动的个数, 步长的个数
    private int stepCount;
    //y轴上，最小的步数
    private int minValue;
    //y轴上，最大的步数
    private int maxValue;
    //y轴上单个步长的高度
    private float valueStepHeight;
    //顶部的y坐标
    private int topY;
    //底部的y坐标
    private int bottomY;

    //圆角半径
    private int cornerRadius;
    //x轴上的小时数
    private int hourSpan;

    /**
     * Stage intervals in time order. Only the first start and the last end set the hour range.
     */
    private List<StartEndStateBean> stateList;
    /**
     * Values drawn in white as lines rising from topY into the upper half.
     */
    private List<TimeValueBean> upperValues;
    /**
     * Values drawn in upperLineColor as lines hanging down from bottomY into the lower half.
     */
    private List<TimeValueBean> lowerValues;
    private TextPaint textPaint;
    private Paint statePaint;
    private Paint linePaint;
    private Paint tickPaint;
    private Paint gridPaint;

    private int state0Color;
    private int state1Color;
    private int state2Color;
    private int state3Color;
    private int axisTextColor;
    private int whiteColor;
    private int upperLineColor;
    private int gridColor;

    private int viewWidth;
    private int viewHeight;
    private int defaultWidth;
    private int defaultHeight;

    private int barHeight; //70dp 状态条的高度
    private int verticalPadding; //10dp x轴上下，子控件的padding
    private int tickLength; //3dp 刻度的长度
    private int labelHalfWidth; //时间数字字符串的宽度，40dp
    private int axisLabelHeight; //30dp,时间数字字符串的高度
    private int rightMargin;  //30dp， 数字距离右边导航栏的距离
    private int yLabelHeight; //20dp
    private Path path; //状态条的路径

    public BodyMoveMirrorChartView(Context context) {
        this(context, null);
    }

    public BodyMoveMirrorChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BodyMoveMirrorChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ChartModuleAttribute,
                defStyleAttr, 0);
        // With the defaults 0, 3 and 4, the scale runs from 0 to 12 in steps of 3.
        this.minValue = attributes.getInt(R.styleable.ChartModuleAttribute_minValue, 0);
        this.valueStep = attributes.getInt(R.styleable.ChartModuleAttribute_valueStep, 3);
        this.stepCount = attributes.getInt(R.styleable.ChartModuleAttribute_stepCount, 4);
        // The TypedArray must be recycled once the three values are read, and it cannot be read
        // again afterwards.
        attributes.recycle();
        init(context);
    }

    /**
     * 初始化数据
     */
    private void init(Context context) {
        tickLength = AppUtils.dp2px(context, 3f);
        labelHalfWidth = AppUtils.dp2px(context, 40f);
        axisLabelHeight = AppUtils.dp2px(context, 30);
        rightMargin = AppUtils.dp2px(context, 30f);
        yLabelHeight = AppUtils.dp2px(context, 20f);
        barHeight = AppUtils.dp2px(context, 70f);
        verticalPadding = AppUtils.dp2px(context, 10f);
        cornerRadius = AppUtils.dp2px(context, 2f);
        defaultWidth = AppUtils.dp2px(context, 340f);
        // The default height stacks both bar halves, the axis label band and the top and bottom
        // padding: 2 * 10 + 2 * 70 + 30, about 190dp.
        defaultHeight = 2 * verticalPadding + 2 * barHeight + axisLabelHeight;
        // ANDing with 0x4cffffff keeps the RGB bits and limits the alpha to the bits of 0x4c, so
        // an opaque resource color becomes translucent with alpha 0x4c. The axis text color below
        // does the same with 0x33.
        state0Color = getResources().getColor(R.color.purple_5) & (0x00ffffff | (0x4c << 24));
        state1Color = getResources().getColor(R.color.purple_3) & (0x00ffffff | (0x4c << 24));
        state2Color = getResources().getColor(R.color.purple_2) & (0x00ffffff | (0x4c << 24));
        state3Color = getResources().getColor(R.color.grey_3) & (0x00ffffff | (0x4c << 24));
        axisTextColor = getResources().getColor(R.color.white) & (0x00ffffff | (0x33 << 24));
        whiteColor = getResources().getColor(R.color.white);
        upperLineColor = getResources().getColor(R.color.purple_2);
        gridColor = getResources().getColor(R.color.grey_5);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(axisTextColor);
        textPaint.setTextSize(AppUtils.sp2px(context, 12f));

        statePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(AppUtils.dp2px(context, 1f));

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(axisTextColor);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(gridColor);

    }


    /**
     * 绘制坐标轴
     *
     * @param canvas 画布
     */
    private void drawAxis(Canvas canvas) {

        //绘制背景
        canvas.drawRect(0, verticalPadding + barHeight, viewWidth, viewHeight - verticalPadding - barHeight, gridPaint);

        // Labels fall every 1, 2 or 3 hours depending on the span: every hour up to 6 hours, every
        // second hour up to 18, otherwise every third. For example, hourSpan 9 gives step 2 and
        // labels at i = 2, 4, 6 and 8.
        int step = 3;
        if (hourSpan <= 6) {
            step = 1;
        } else if (hourSpan <= 18) {
            step = 2;
        }

        // A one-hour span has no inner tick. Ticks go only at both ends of the plot, and both end
        // hours are labelled, inset by half of labelHalfWidth so the centered text stays inside
        // the view.
        if (hourSpan == 1) {
            canvas.drawLine(0, topY, 0, topY + tickLength, tickPaint);
            canvas.drawLine(viewWidth - rightMargin, topY, viewWidth - rightMargin, topY + tickLength, tickPaint);
            canvas.drawLine(0, bottomY, 0, bottomY - tickLength, tickPaint);
            canvas.drawLine(viewWidth - rightMargin, bottomY, viewWidth - rightMargin, bottomY - tickLength, tickPaint);

            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", startHour % 24), labelHalfWidth / 2,
                    AppUtils.getTextBaseline(textPaint, topY + axisLabelHeight, axisLabelHeight), textPaint);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", endHour % 24),
                    viewWidth - rightMargin - labelHalfWidth / 2,
                    AppUtils.getTextBaseline(textPaint, topY + axisLabelHeight, axisLabelHeight), textPaint);
        } else {
            //绘制刻度
            for (int i = 0; i <= hourSpan; i++) {
                // Each hour gets one tick pointing down into the band from topY and one pointing
                // up from bottomY.
                canvas.drawLine(hourWidth * i, topY, hourWidth * i, topY + tickLength, tickPaint);
                canvas.drawLine(hourWidth * i, bottomY, hourWidth * i, bottomY - tickLength, tickPaint);

                // End hours get no label because centered text at x = 0 or at the plot's right
                // edge would spill past it. The % 24 wraps labels past midnight, so startHour 22
                // plus 4 shows 02:00.
                if (i != 0 && i != hourSpan && i % step == 0) {
                    canvas.drawText(String.format(Locale.getDefault(), "%02d:00", (startHour + i) % 24),
                            hourWidth * i, AppUtils.getTextBaseline(textPaint, topY + axisLabelHeight, axisLabelHeight), textPaint);
                }
            }

        }

    }

    /**
     * 绘制纵坐标的数值
     *
     * @param canvas 画布
     */
    private void drawValueScale(Canvas canvas) {

        // For each of stepCount + 1 levels, a dot marks the plot's right edge. Levels go upward
        // from topY in the upper half and downward from bottomY in the lower half, so both halves
        // share one mirrored scale.
        for (int i = 0; i <= stepCount; i++) {
            //上部算法：以左边为坐标系原点, 从上到下, 建立坐标系, firstY是该坐标系的y坐标, 转换为在控件中的y坐标为 firstY + topY;
            float firstY = -valueStepHeight * i;
            //下部算法：以左边为坐标系原点, 从上到下, 建立坐标系, secondY是该坐标系的y坐标, 转换为在控件中的y坐标为bottomY + secondY;
            float secondY = valueStepHeight * i;
            canvas.drawCircle(viewWidth - rightMargin, topY + firstY, 5.0f, tickPaint);
            canvas.drawCircle(viewWidth - rightMargin, bottomY + secondY, 5.0f, tickPaint);

            // Level 0 sits on the baselines and gets no number. With minValue 0, valueStep 3 and
            // stepCount 4, the labels read 3, 6, 9 and 12 away from each baseline, centered in the
            // rightMargin column.
            if (i != 0) {
                canvas.drawText(String.valueOf(minValue + valueStep * i), viewWidth - rightMargin / 2,
                        AppUtils.getTextBaseline(textPaint, topY + firstY + yLabelHeight / 2, yLabelHeight), textPaint);
                canvas.drawText(String.valueOf(minValue + valueStep * i), viewWidth - rightMargin / 2,
                        AppUtils.getTextBaseline(textPaint, bottomY + secondY + yLabelHeight / 2, yLabelHeight), textPaint);
            }
        }
    }


    /**
     * 绘制三类状态
     *
     * @param canvas 画布
     */
    private void drawStateBars(Canvas canvas) {

        //状态条的高度
        int height = 0;
        int color = 0;
        // Bars are drawn in list order, so where intervals overlap the later one paints over the
        // earlier one.
        for (int i = 0; i < stateList.size(); i++) {
            StartEndStateBean startEndStateBean = stateList.get(i);

            //绘制事件
            //离床 4，心跳暂停 5
            if (startEndStateBean.getStatus() == 4 ||
                    startEndStateBean.getStatus() == 5) {
                // These statuses are events rather than sleep stages, so this chart draws no bar
                // for them.
                continue;
            }

            // Bar height encodes the stage, with deeper stages taller. With barHeight 140 px after
            // integer division, deep is 140, light 3 * 140 / 4 = 105, REM 5 * 140 / 12 = 58 and
            // awake 140 / 8 = 17.
            switch (startEndStateBean.getStatus()) {
                case 0:
                    //深睡
                    color = state0Color;
                    height = barHeight;
                    break;
                case 1:
                    //浅睡
                    color = state1Color;
                    height = 3 * barHeight / 4;
                    break;
                case 2:
                    //REM
                    color = state2Color;
                    height = 5 * barHeight / 12;
                    break;
                case 3:
                    //清醒
                    color = state3Color;
                    height = barHeight / 8;
                    break;
            }

            float startX = timeToX(startEndStateBean.getStart());
            float endX = timeToX(startEndStateBean.getEnd());

            // The single shared Path is reset before each shape. Without the reset, the next
            // drawPath would also fill the previous outline.
            path.reset();

            statePaint.setColor(color);
            // An interval no wider than two corner radii cannot hold both rounded corners, so it
            // is drawn as a plain rectangle. For example, with cornerRadius 4 px, any bar 8 px
            // wide or less takes this branch.
            if (endX - startX <= 2 * cornerRadius) {
                //边太短, 直接绘制圆角匹配不了

                //绘制 上
                path.moveTo(startX, topY);
                path.lineTo(startX, topY - height);
                path.lineTo(endX, topY - height);
                path.lineTo(endX, topY);
                canvas.drawPath(path, statePaint);
                path.reset();

                //绘制 下
                path.moveTo(startX, bottomY);
                path.lineTo(startX, bottomY + height);
                path.lineTo(endX, bottomY + height);
                path.lineTo(endX, bottomY);
                canvas.drawPath(path, statePaint);

            } else {

                //绘制 上
                path.moveTo(startX, topY);
                // The outline is traced up from the baseline and rounded at the two outer corners
                // by quadratic curves whose control point is the square corner. It is left open
                // along the baseline, and the fill closes it back to the start point.
                path.lineTo(startX, topY - height + cornerRadius);
                path.quadTo(startX, topY - height, startX + cornerRadius, topY - height);
                path.lineTo(endX - cornerRadius, topY - height);
                path.quadTo(endX, topY - height, endX, topY - height + cornerRadius);
                path.lineTo(endX, topY);
                canvas.drawPath(path, statePaint);
                path.reset();

                //绘制 下
                path.moveTo(startX, bottomY);
                // The lower copy mirrors the upper one below bottomY, with the same height and
                // color.
                path.lineTo(startX, bottomY + height - cornerRadius);
                path.quadTo(startX, bottomY + height, startX + cornerRadius, bottomY + height);
                path.lineTo(endX - cornerRadius, bottomY + height);
                path.quadTo(endX, bottomY + height, endX, bottomY + height - cornerRadius);
                path.lineTo(endX, bottomY);
                canvas.drawPath(path, statePaint);
            }


        }

    }

    /**
     * 把时间 转换为 时间刻度的坐标值
     *
     * @param time 当前时间
     * @return x坐标
     */
    private float timeToX(String time) {
        // The parsed duration is treated as seconds after startHour. Dividing by hourSpan * 3600
        // gives the fraction of the span, and scaling by the plot width (view width minus
        // rightMargin) gives x. For example, 5400 seconds into a 9-hour span on a 900 px plot
        // lands at 150 px.
        long duration = AppUtils.parseTime(startHour, time, "HH:mm");
        return (float) (duration * (viewWidth - rightMargin)) / (hourSpan * 3600);
    }

    /**
     * 绘制纵坐标的数据
     *
     * @param canvas 画布
     */
    private void drawValueLines(Canvas canvas) {
        float endY;
        float avgX;

        //绘制 上部
        linePaint.setColor(whiteColor);
        // Values at or below minValue draw nothing. Values above maxValue are clamped to it, so a
        // line never passes the outer edge of the bar area.
        for (TimeValueBean bean : upperValues) {
            if (bean.getValue() <= minValue) {
                continue;
            }

            int value = bean.getValue() > maxValue ? maxValue : bean.getValue();

            avgX = timeToX(bean.getTime());

            // Samples whose time falls before the start hour or past the plot width are dropped
            // rather than drawn into the label column.
            if (avgX < 0 || avgX > viewWidth - rightMargin) {
                continue;
            }

            // The line runs from topY up to a height proportional to the value. With minValue 0,
            // maxValue 12 and barHeight 140 px, a value of 6 ends at verticalPadding + 70, halfway
            // up the bar area.
            endY = verticalPadding + (float) (maxValue - value) * barHeight / (maxValue - minValue);
            canvas.drawLine(avgX, topY, avgX, endY, linePaint);
        }

        //绘制 下部
        linePaint.setColor(upperLineColor);
        for (TimeValueBean bean : lowerValues) {
            if (bean.getValue() <= minValue) {
                continue;
            }

            int value = bean.getValue() > maxValue ? maxValue : bean.getValue();
            avgX = timeToX(bean.getTime());

            if (avgX < 0 || avgX > viewWidth - rightMargin) {
                continue;
            }

            // Mirrored for the lower half, measured up from the bottom padding. A full-scale value
            // reaches viewHeight - verticalPadding, and a value of 6 stops halfway below bottomY.
            endY = viewHeight - verticalPadding
                    - (float) (maxValue - value) * barHeight / (maxValue - minValue);
            canvas.drawLine(avgX, bottomY, avgX, endY, linePaint);
        }

    }

    /**
     * 获取x坐标时间轴的时长
     */
    private void getXColumnNumber() {
        // Only the first interval's start and the last interval's end define the axis. A malformed
        // start sets startHour to -1, and a malformed end sets endHour to -1; either one makes
        // onDraw skip drawing.
        if (stateList == null || stateList.isEmpty()) {
            return;
        }

        String firstStart = stateList.get(0).getStart();
        if (TextUtils.isEmpty(firstStart) || !firstStart.contains(":")) {
            startHour = -1;
            return;
        }

        int[] startArr = AppUtils.parseTime(firstStart, "HH:mm");
        startHour = startArr[0];

        String lastEnd = stateList.get(stateList.size() - 1).getEnd();
        if (TextUtils.isEmpty(lastEnd) || !lastEnd.contains(":")) {
            endHour = -1;
            return;
        }

        int[] endArr = AppUtils.parseTime(lastEnd, "HH:mm");
        // An end with nonzero minutes rounds up to the next hour, so 06:15 gives endHour 7.
        endHour = endArr[0] + (endArr[1] != 0 ? 1 : 0);

        // Equal start and end hours mean a full day. Otherwise an end before the start wraps past
        // midnight: 22:30 to 06:15 gives 7 - 22 + 24 = 9 hours.
        if (startHour == endHour) {
            hourSpan = 24;
        } else {
            hourSpan = endHour - startHour;
            if (endHour < startHour) {
                hourSpan += 24;
            }
        }

    }

    /**
     * The view keeps its own list objects, so adding to or removing from the caller's lists later
     * does not alter the chart. Data is taken only when all three lists are non-empty; otherwise
     * the lists stay empty and onDraw draws nothing.
     */
    public void setData(List<StartEndStateBean> list, List<TimeValueBean> upperList, List<TimeValueBean> lowerList) {
        if (stateList == null) {
            stateList = new ArrayList<>();
        }
        stateList.clear();
        if (upperValues == null) {
            upperValues = new ArrayList<>();
        }
        upperValues.clear();
        if (lowerValues == null) {
            lowerValues = new ArrayList<>();
        }
        lowerValues.clear();

        if (list != null && !list.isEmpty()
                && upperList != null && !upperList.isEmpty()
                && lowerList != null && !lowerList.isEmpty()) {
            stateList.addAll(list);
            upperValues.addAll(upperList);
            lowerValues.addAll(lowerList);
            getXColumnNumber();
        }

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied all three lists and both hour bounds have
        // parsed.
        if (stateList == null || stateList.isEmpty()
                || lowerValues == null || lowerValues.isEmpty()
                || upperValues == null || upperValues.isEmpty()
                || startHour == -1 || endHour == -1) {
            return;
        }

        // Scale fields are recomputed on every draw because they depend on viewWidth and
        // viewHeight, which onSizeChanged can change after setData.
        hourWidth = ((float) (viewWidth - rightMargin)) / hourSpan;
        valueStepHeight = ((float) barHeight) / stepCount;
        maxValue = minValue + valueStep * stepCount;
        // These are the two baselines. Upper bars and lines grow up from topY into the top
        // barHeight, lower ones grow down from bottomY, and the axis band lies between them.
        topY = verticalPadding + barHeight;
        bottomY = viewHeight - verticalPadding - barHeight; //底部的y坐标

        drawAxis(canvas);
        drawValueScale(canvas);
        drawStateBars(canvas);
        drawValueLines(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureSize(widthMeasureSpec, true);
        int heightSize = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY uses the parent's size as is, and UNSPECIFIED uses the default without padding.
     * AT_MOST adds padding to the default and caps the result at the offered size: a 340dp default
     * plus 16dp padding, offered at most 300dp, yields 300dp.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        //获取MeasureSpec模式（高2位）
        int specMode = MeasureSpec.getMode(measureSpec);
        //获取MeasureSpec的尺寸（低30位）
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            switch (specMode) {
                case MeasureSpec.UNSPECIFIED:
                    result = isWidth ? defaultWidth : defaultHeight;
                    break;
                default:
                    result = isWidth ? defaultWidth + padding : defaultHeight + padding;
                    if (specMode == MeasureSpec.AT_MOST) {
                        result = Math.min(result, specSize);
                    }
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size feeds every coordinate computed in onDraw. Padding is not subtracted, so
        // the chart covers the whole view.
        viewWidth = w;
        viewHeight = h;
    }

}
