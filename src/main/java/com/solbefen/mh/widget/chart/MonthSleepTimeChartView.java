/*
 * Draws a month of sleep periods as one thin vertical bar per day against a 24-hour scale whose
 * bottom and top are both labelled 18:00. setChartData copies the beans and pads them with filler
 * days so they run from a Sunday through a Sunday. onSizeChanged stores the size. onDraw sets
 * dayCount, columnWidth, hourHeight and chartTop, which all draw helpers share, and then draws day
 * labels, the night band, the time axis and the bars in that order, so later layers paint over
 * earlier ones. Period start and end values are scaled so that 86400 spans the full chart height.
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
import com.solbefen.mh.service.entity.SleepTimeChartBean;
import com.solbefen.mh.service.entity.StartEndBean;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthSleepTimeChartView extends View {

    private int chartHeight;
    /**
     * Horizontal step between days; day i's x is leftMargin + i * columnWidth.
     */
    private float columnWidth;
    /**
     * Pixels per hour of the 24-hour vertical scale.
     */
    private float hourHeight;
    private int padding;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private int smallGap;
    private int labelHeight;
    /**
     * The y where zero seconds sits, the lowest point of the plot; larger times map upward, to
     * smaller y.
     */
    private int chartTop;

    private int defaultWidth;
    private int defaultHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Number of days after padding, set in each onDraw.
     */
    private int dayCount;
    private int barCornerRadius;

    private int gradientStartColor;
    private int gradientEndColor;
    private int lightTextColor;
    private int selectedTextColor;
    private int gridColor;
    private int hourTextSize;
    private int labelTextSize;
    private int labelColor;
    private int bandColor;
    private int bandEndColor;

    private TextPaint textPaint;
    private Paint axisPaint;
    private Paint barPaint;
    private Paint gridPaint;
    private Paint bandPaint;
    private LinearGradient gradient;

    private RectF barRect = new RectF();

    private List<SleepTimeChartBean> timeList;


    public MonthSleepTimeChartView(Context context) {
        this(context, null);
    }

    public MonthSleepTimeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthSleepTimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        smallGap = AppUtils.dp2px(context, 3);
        bottomMargin = AppUtils.dp2px(context, 30);
        rightMargin = AppUtils.dp2px(context, 30);
        labelHeight = AppUtils.dp2px(context, 20);
        chartHeight = AppUtils.dp2px(context, 140);
        padding = AppUtils.dp2px(context, 10);
        leftMargin = AppUtils.dp2px(context, 30);
        topMargin = AppUtils.dp2px(context, 10);
        barCornerRadius = AppUtils.dp2px(context, 2);

        defaultWidth = AppUtils.dp2px(context, 340);
        // 10 + 140 + 3 + 30 = 183 dp.
        defaultHeight = padding + chartHeight + smallGap + bottomMargin; //高度为图表高度，坐标轴高度，底部间距的总和

        hourTextSize = AppUtils.sp2px(context, 12);
        labelTextSize = AppUtils.sp2px(context, 10);
        lightTextColor = getResources().getColor(R.color.white_half);
        selectedTextColor = getResources().getColor(R.color.purple_3);
        // Each AND keeps a colour's RGB and limits its alpha byte: to the bits of 0x19 for grid
        // lines and of 0x4C for the band and the band gradient's end. labelColor clears alpha, so
        // it is fully transparent and only serves as the band gradient's start.
        gridColor = getResources().getColor(R.color.white) & 0x19FFFFFF;
        bandColor = getResources().getColor(R.color.grey_5) & 0x4CFFFFFF;
        gradientStartColor = getResources().getColor(R.color.purple_3);
        gradientEndColor = getResources().getColor(R.color.purple_4);
        labelColor = getResources().getColor(R.color.white) & 0x00FFFFFF;
        bandEndColor = getResources().getColor(R.color.white) & 0x4CFFFFFF;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(lightTextColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        // The stroke width is a raw 2 pixels.
        gridPaint.setStrokeWidth(2);

        bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bandPaint.setStyle(Paint.Style.FILL);
        bandPaint.setColor(bandColor);
    }

    /**
     * An exact spec is used as given. An unspecified spec gets the default alone. An at-most spec
     * gets the default plus the view's own padding, capped at the offered size; that local padding
     * is not the chart's padding field.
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
     * Builds a filler bean with currMonth false and no line, so drawSleepBars skips it; before
     * inserts it at index 0, otherwise it is appended.
     */
    private void addDay(long time, boolean before) {
        String date = AppUtils.formatDate(time, "yyyy-MM-dd");
        SleepTimeChartBean data = new SleepTimeChartBean();
        data.setDate(date);
        data.setCurrMonth(false);
        if (before) {
            timeList.add(0, data);
        } else {
            timeList.add(data);
        }
    }

    //每周绘制一个横向的日期刻度
    private void drawHourLabels(Canvas canvas) {
        textPaint.setTextSize(hourTextSize);
        for (int i = 0; i < dayCount; i++) {
            SleepTimeChartBean data = timeList.get(i);

            //绘制横坐标
            if (i % 7 == 0) {
                // The tick runs smallGap down from the plot's lowest line at x of day i, which i %
                // 7 limits to days 0, 7, 14 and so on.
                canvas.drawLine(leftMargin + i * columnWidth, chartTop, leftMargin + i * columnWidth, chartTop + smallGap, axisPaint);
                textPaint.setColor(data.isCurrMonth() ? selectedTextColor : lightTextColor);
                canvas.drawText(data.getDay(), leftMargin + i * columnWidth, AppUtils.getTextBaseline(textPaint, viewHeight, bottomMargin), textPaint);
            }
        }
    }

    private void drawBands(Canvas canvas) {
        //绘制色带及其上下边线
        float top = padding + 11 * hourHeight;
        float bottom = padding + 20 * hourHeight;
        canvas.drawLine(0, top, viewWidth, top, gridPaint);
        // bandPaint still carries the stripe gradient from the previous draw; clearing it lets the
        // flat band colour show.
        bandPaint.setShader(null);
        canvas.drawRect(0, top, viewWidth, bottom, bandPaint);
        canvas.drawLine(0, bottom, viewWidth, bottom, gridPaint);

        //隔周绘制渐变带
        gradient = new LinearGradient(0, top, 0, bottom, labelColor, bandEndColor, Shader.TileMode.CLAMP);
        bandPaint.setShader(gradient);
        // For 35 days, i runs 0..3 and the even i shade the columns of weeks 0 and 2, each seven
        // column steps wide from that week's first day.
        for (int i = 0; i < (dayCount - 1) / 7; i++) {
            if (i % 2 == 0) {
                float left = leftMargin + 7 * i * columnWidth;
                canvas.drawRect(left, top, left + 7 * columnWidth, bottom, bandPaint);
            }
        }
    }

    private void drawTimeAxis(Canvas canvas) {
        textPaint.setColor(lightTextColor);
        textPaint.setTextSize(labelTextSize);

        //绘制25个刻度，每3小时标注一次，时间范围为18:00-18:00
        for (int i = 0; i < 25; i++) {
            // Dot i sits i hours above chartTop, with a raw 3-pixel radius; i = 0 is labelled
            // 18:00, i = 6 is labelled 00:00 and i = 24 is labelled 18:00 again, for nine labels
            // in all.
            canvas.drawCircle(viewWidth - rightMargin, chartTop - i * hourHeight, 3, axisPaint);
            if (i % 3 == 0) {
                float offset = chartTop - i * hourHeight + labelHeight / 2;
                String label = String.format(Locale.getDefault(), "%02d:00", (i + 18) % 24);
                // With centred alignment, the labels sit in the middle of the right margin.
                canvas.drawText(label, viewWidth - rightMargin / 2, AppUtils.getTextBaseline(textPaint, offset, labelHeight), textPaint);
            }
        }
    }

    private void drawSleepBars(Canvas canvas) {
        //按照秒数（一天86400秒）来计算条形柱的范围
        for (int i = 0; i < timeList.size(); i++) {
            SleepTimeChartBean data = timeList.get(i);
            List<StartEndBean> durationList = data.getLine();
            if (durationList == null || durationList.isEmpty()) {
                continue;
            }

            // One gradient per day, from the first period's start to the last period's end, so the
            // colour runs from gradientEndColor at the earliest time to gradientStartColor at the
            // latest across all segments. For example, a start of 21600 lies 21600 * chartHeight /
            // 86400, a quarter of the height, above chartTop, at the 00:00 mark.
            float t1 = chartTop - durationList.get(0).getStart() * chartHeight / 86400;
            float t2 = chartTop - durationList.get(durationList.size() - 1).getEnd() * chartHeight / 86400;
            gradient = new LinearGradient(0, t1, 0, t2, gradientEndColor, gradientStartColor, Shader.TileMode.CLAMP);
            barPaint.setShader(gradient);

            for (int j = 0; j < durationList.size(); j++) {
                // Periods reporting isNull are not drawn.
                if (!durationList.get(j).isNull()) {
                    // A later time has a smaller y, so the end's y is passed as the rect's top and
                    // the start's y as its bottom.
                    float bottom = chartTop - durationList.get(j).getEnd() * chartHeight / 86400;
                    float top = chartTop - durationList.get(j).getStart() * chartHeight / 86400;
                    // The bar is about barCornerRadius wide, centred on the day's x, with corners
                    // of half that radius so the ends are rounded.
                    barRect.set(leftMargin + i * columnWidth - barCornerRadius / 2, bottom, leftMargin + i * columnWidth + barCornerRadius / 2, top);
                    canvas.drawRoundRect(barRect, barCornerRadius / 2, barCornerRadius / 2, barPaint);
                }
            }
        }
    }

    /**
     * Pads timeList around the first entry's parsed year, month and day. The first loop inserts
     * earlier days at the front until it reaches a Sunday, keeping ascending order and never
     * repeating the first date.
     */
    private void getCompleteMonthData() {
        int[] time = AppUtils.parseDate(timeList.get(0).getDate());
        Calendar calendar = Calendar.getInstance();
        calendar.set(time[0], time[1] - 1, time[2]);

        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            addDay(calendar.getTimeInMillis(), true);
        }

        // The parsed month is used here without the - 1 above. Days are appended from that date
        // until a Sunday, and the final addDay appends the Sunday itself.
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

        if (timeList == null || timeList.isEmpty()) return;

        dayCount = timeList.size();
        // dayCount - 1 gaps put day 0 at leftMargin and the last day at viewWidth - topMargin -
        // rightMargin. Padding always yields at least two days, so the divisor is at least 1.
        columnWidth = (float) (viewWidth - leftMargin - topMargin - rightMargin) / (dayCount - 1);
        hourHeight = (float) chartHeight / 24;
        // The plot runs from padding down to this y, the zero point of every bar and axis mark.
        chartTop = padding + chartHeight;

        drawHourLabels(canvas);
        drawBands(canvas);
        drawTimeAxis(canvas);
        drawSleepBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The draw helpers use these stored sizes, which are 0 until the first layout.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Reuses timeList and copies the element references of list, then pads and redraws. A null or
     * empty list leaves timeList empty and onDraw draws nothing.
     */
    public void setChartData(List<SleepTimeChartBean> list) {
        if (timeList == null) {
            timeList = new ArrayList<>();
        }
        timeList.clear();

        if (list != null && !list.isEmpty()) {
            timeList.addAll(list);
            getCompleteMonthData();
        }

        invalidate();
    }
}
