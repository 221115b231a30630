/*
 * Draws a week of sleep periods as vertical bars, one column per weekday label, against a 24-hour
 * scale on the right that runs upward from 18:00 at the baseline to 18:00 the next day.
 * setChartData copies the entries and takes each entry's day text for the bottom labels. onDraw
 * then recomputes column width, hour height and baseline from the size stored by onSizeChanged,
 * and draws in turn the weekday labels and ticks, the shaded night band, the hour scale and the
 * bars. From top to bottom the view holds a margin for weekday names, the chart area, tick marks
 * and a margin for dates. Nothing is drawn while no data is set.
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
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.service.entity.SleepTimeChartBean;
import com.solbefen.mh.service.entity.StartEndBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeekSleepTimeChartView extends View {

    private TextPaint textPaint;

    private Paint tickPaint;//刻度画笔
    private Paint linePaint;
    private Paint gridPaint;
    private Paint barPaint;

    private String[] weekDayLabels;//周内天数
    /**
     * Starts with fixed placeholder text; setChartData overwrites one slot per entry.
     */
    private String[] dayLabels;//日期

    private int barColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int labelColor;
    private int weekendLabelColor;//周六，周日
    private int gridColor;

    private int weekTextSize;//周内天数文字大小
    private int hourTextSize;//时间刻度文字大小

    private int defaultWidth;//默认宽
    private int defaultHeight;

    private int viewWidth;//最外层宽度
    private int viewHeight;

    private int margin;//上下边距
    private int labelHeight;//刻度文字高度
    private int baseline;//时间图容器底部基线位置 = viewHeight - tickLength - margin
    private int tickLength;//小标尺刻度线长度
    private int rightMargin;

    private float columnWidth;//列宽度
    private int barWidth;
    private int chartHeight;//时间图容器高度
    /**
     * chartHeight / 24, recomputed in each onDraw.
     */
    private float hourHeight;//小时高度

    private RectF barRect = new RectF();
    /**
     * Rebuilt for each column in drawSleepBars.
     */
    private LinearGradient gradient;//渐变
    /**
     * A list owned by the view, filled by setChartData; it is null until the first call.
     */
    private List<SleepTimeChartBean> chartData;

    public WeekSleepTimeChartView(Context context) {
        this(context, null);
    }

    public WeekSleepTimeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekSleepTimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barWidth = AppUtils.dp2px(context, 5);
        margin = AppUtils.dp2px(context, 30); //上下边距
        labelHeight = AppUtils.dp2px(context, 20);//时间刻度文字高度
        chartHeight = AppUtils.dp2px(context, 150);// 时间图容器高度
        tickLength = AppUtils.dp2px(context, 3);//小标尺刻度线长度
        rightMargin = AppUtils.dp2px(context, 30);//小标尺右边margin

        weekTextSize = AppUtils.sp2px(context, 12);//周内天数大小
        hourTextSize = AppUtils.sp2px(context, 10);//时间刻度大小

        defaultWidth = AppUtils.dp2px(context, 340);
        // The sum of the vertical parts: 30 + 150 + 3 + 30 = 213dp.
        defaultHeight = margin + chartHeight + tickLength + margin;

        labelColor = getResources().getColor(R.color.white_half);
        weekendLabelColor = getResources().getColor(R.color.purple_3);
        gradientEndColor = getResources().getColor(R.color.purple_3);
        gradientStartColor = getResources().getColor(R.color.purple_5);
        // The AND keeps the RGB bits and caps alpha, so an opaque color gets alpha 0x4C (76 of
        // 255, about 30%). The next line does the same with 0x19, about 10%.
        barColor = getResources().getColor(R.color.grey_5) & 0x4CFFFFFF;
        gridColor = getResources().getColor(R.color.white) & 0x19FFFFFF;

        dayLabels = new String[]{"20", "21", "22", "23", "24", "25", "26"};
        // Its length sets the column count; dayLabels has seven slots and is indexed over the same
        // range, so this array must not be longer than seven.
        weekDayLabels = getResources().getStringArray(R.array.chinaWeekDayArray);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(barColor);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(labelColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2);
    }

    /**
     * EXACTLY returns the given size. AT_MOST adds padding to the default and caps the sum at the
     * limit; for example, a 340dp default plus 20dp padding under a 300dp limit gives 300dp.
     * UNSPECIFIED returns the default without padding.
     */
    private int measureDimension(int mode, int size, boolean isWidth) {
        if (mode == MeasureSpec.EXACTLY) { //精确值模式
            return size;
        } else {
            int result;
            int padding = isWidth ? (getPaddingLeft() + getPaddingRight()) : (getPaddingTop() + getPaddingBottom());

            if (mode == MeasureSpec.AT_MOST) { //wrap_content 模式
                result = isWidth ? padding + defaultWidth : padding + defaultHeight;
                result = Math.min(result, size);//warp_content 模式 和 最大值比较
            } else {
                result = isWidth ? defaultWidth : defaultHeight;
            }

            return result;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's measured size is replaced by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        widthMeasureSize = measureDimension(widthMeasureMode, widthMeasureSize, true);
        heightMeasureSize = measureDimension(heightMeasureMode, heightMeasureSize, false);
        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (chartData == null || chartData.isEmpty()) {
            return;
        }

        // Columns share the width left of the hour scale. With a 340dp width, a 30dp right margin
        // and seven labels, each column is 310 / 7 ≈ 44.3dp.
        columnWidth = (float) (viewWidth - rightMargin) / weekDayLabels.length;//每列宽度
        // With the default chart height this is 150dp / 24 = 6.25dp per hour.
        hourHeight = (float) chartHeight / 24;//以每小时的时间跨度
        // The chart is anchored to the bottom; in a view taller than the default, the extra space
        // lies between the weekday labels and the chart.
        baseline = viewHeight - tickLength - margin;

        drawWeekLabels(canvas);
        drawGridLines(canvas);
        drawHourLabels(canvas);
        drawSleepBars(canvas);
    }

    private void drawWeekLabels(Canvas canvas) {
        textPaint.setTextSize(weekTextSize);
        for (int i = 0; i < weekDayLabels.length; i++) {
            float left = columnWidth * i;
            float cx = left + (float) columnWidth / 2;

            // The sixth and seventh columns (indices 5 and 6) use the weekend color.
            int color = i == 5 || i == 6 ? weekendLabelColor : labelColor;
            textPaint.setColor(color);

            canvas.drawText(weekDayLabels[i], cx, AppUtils.getTextBaseline(textPaint, margin, margin), textPaint);
            // A short tick under the baseline at each column center, between the chart and the
            // date labels.
            canvas.drawLine(cx, baseline, cx, baseline + tickLength, tickPaint);
            canvas.drawText(dayLabels[i], cx, AppUtils.getTextBaseline(textPaint, viewHeight, margin), textPaint);
        }
    }

    private void drawGridLines(Canvas canvas) {
        // These offsets count up from the baseline, like the hour labels. 13 and 4 hours above
        // the baseline land on the 07:00 and 22:00 marks, so the shaded band spans 22:00 to 07:00.
        canvas.drawLine(0, baseline - 13 * hourHeight, viewWidth, baseline - 13 * hourHeight, gridPaint);
        // The band between the two lines is filled with the semi-transparent barColor through
        // linePaint.
        canvas.drawRect(0, baseline - 13 * hourHeight, viewWidth, baseline - 4 * hourHeight, linePaint);
        canvas.drawLine(0, baseline - 4 * hourHeight, viewWidth, baseline - 4 * hourHeight, gridPaint);
    }

    private void drawHourLabels(Canvas canvas) {
        textPaint.setColor(labelColor);
        textPaint.setTextSize(hourTextSize);

        // 25 dots mark hours 0 to 24 so that both ends of the scale get one; the dot for i = 24
        // sits chartHeight above the baseline.
        for (int i = 0; i < 25; i++) {
            float cy = baseline - (i * hourHeight);
            canvas.drawCircle(viewWidth - rightMargin, cy, 3, tickPaint);

            if (i % 3 == 0) {
                // Only every third hour is labeled, counting from 18:00 at the baseline, so the
                // labels read 18, 21, 00, 03, 06, 09, 12, 15 and 18 going up.
                int text = (18 + i) % 24;
                // Text is centered in the right margin, at viewWidth - rightMargin / 2.
                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", text), viewWidth - rightMargin / 2
                        , AppUtils.getTextBaseline(textPaint, baseline - (i * hourHeight) + labelHeight / 2, labelHeight), textPaint);
            }
        }
    }

    private void drawSleepBars(Canvas canvas) {
        for (int i = 0; i < chartData.size(); i++) {
            List<StartEndBean> line = chartData.get(i).getLine();
            if (line == null || line.isEmpty()) {
                continue;
            }

            float cx = columnWidth * i + (float) columnWidth / 2;
            // Start and end are seconds counted upward from the baseline, and 86400 seconds span
            // the full chartHeight. A start of 21600 (6 hours) with a 150dp chart lies 37.5dp
            // above the baseline, at the 00:00 mark.
            float startY = baseline - line.get(0).getStart() * chartHeight / 86400;
            float endY = baseline - line.get(line.size() - 1).getEnd() * chartHeight / 86400;

            // One gradient per column runs from the first segment's start to the last segment's
            // end, so the color flows continuously across all segments of that column. CLAMP holds
            // the end colors outside that range.
            gradient = new LinearGradient(0, startY, 0, endY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            barPaint.setShader(gradient);

            for (int j = 0; j < line.size(); j++) {
                StartEndBean bean = line.get(j);

                // Skipped segments are not drawn, but when first or last they still set the
                // gradient ends above.
                if (bean.isNull()) {
                    continue;
                }

                float start = baseline - bean.getStart() * chartHeight / 86400;
                float top = baseline - bean.getEnd() * chartHeight / 86400;

                // barWidth / 2 is integer division. At 3x density 5dp is 15px and half is 7px, so
                // bars are 14px wide with a 7px corner radius.
                barRect.set(cx - barWidth / 2, top, barWidth / 2 + cx, start);
                canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint);
            }
        }
    }

    /**
     * Reuses one list, so null or empty data clears it and onDraw then draws nothing. Entry i sets
     * date label i, so at most seven entries fit; labels past the data's size keep their earlier
     * text. The list is copied, but the entries themselves are shared.
     */
    public void setChartData(List<SleepTimeChartBean> data) {
        if (chartData == null) {
            chartData = new ArrayList<>();
        }
        chartData.clear();

        if (data != null && !data.isEmpty()) {
            chartData.addAll(data);
            for (int i = 0; i < chartData.size(); i++) {
                dayLabels[i] = chartData.get(i).getDay();
            }
        }

        invalidate();
    }
}
