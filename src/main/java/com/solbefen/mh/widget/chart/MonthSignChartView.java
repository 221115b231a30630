/*
 * Draws a month chart of daily measurements in one of two modes: a rounded min–max bar per day, or
 * a pair of side-by-side columns per day. setRoundRectData or setTwoColumnData copies the list,
 * pads it with out-of-month days so it begins and ends on a Sunday, then invalidates. onDraw works
 * out the pixel steps and the top Y value from the XML attributes and the current size. It then
 * draws day labels, Y labels, the week-shaded grid and finally the bars, so later layers cover
 * earlier ones. The draw helpers read xStep, yStep, chartBottom and maxValue, which only onDraw
 * sets, so they must run after it.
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
import java.util.Calendar;
import java.util.List;

/**
 * 人工测量月视图
 */
public class MonthSignChartView extends View {

    /**
     * Defaults used when the layout omits the attributes; with them the Y axis runs from 0 to 0 +
     * 8 × 5 = 40.
     */
    private static final int DEFAULT_MIN_VALUE = 0;              // 默认最小值
    private static final int DEFAULT_VALUE_STEP = 5;             // 默认值得步进
    private static final int DEFAULT_GRID_LINES = 8;             // 默认网格线数

    /**
     * Values of dataMode; the chartType attribute picks the initial one, and each data setter
     * overwrites it.
     */
    private static final int DATA_TYPE_MIN_MAX = 0;              // 数据类型之最小-最大值
    private static final int DATA_TYPE_TWO_COLUMNS = 1;          // 数据类型之两个值

    private int leftPadding;                                    // 左侧边距
    private int topPadding;                                     // 顶部边距
    private int tickLength;                                       // 刻度线的长度
    private int labelWidth;                                     // 刻度文本的最大宽度
    private int labelHeight;                                    // 文字高度
    private int chartHeight;                                    // 图表区域的高度
    private int barWidth;                                       // 柱形标线的宽度
    private int barGap;                                       // 值与值间的宽度间隔
    private int bottomAxisHeight;                               // 底部边距的高度

    private int dimColor;                                       // 非本月坐标轴文字和坐标线的颜色
    private int currMonthColor;                                 // 本月坐标轴文字的颜色
    private int gridColor;                                      // 网格线的颜色
    private int barGradientStart;                               // 标线color的渐变起点
    private int barGradientEnd;                                 // 标线color的渐变终点
    private int gridGradientStart;                               // 网格color的渐变起点
    private int gridGradientEnd;                                 // 网格color的渐变终点
    private int leftColumnColor;                                // 柱状图左柱的颜色
    private int rightColumnColor;                               // 柱状图右柱颜色

    private LinearGradient barGradient;                         // 标线的渐变

    private int dayTextSize;                                    // 日期文字的字号
    private int yTextSize;                                      // Y轴文字的字号

    private int dayCount;                                       // 数据个数
    private float xStep;                                        // X轴每个坐标的间距

    private int minValue;                                       // Y轴起始值
    private int valueStep;                                      // Y轴相邻刻度的数值差值
    private int gridLines;                                      // Y轴设定的刻度数
    private int maxValue;                                       // Y轴最大值

    /**
     * Like dayCount, xStep, chartBottom and maxValue, this is recomputed at the start of every
     * onDraw and is only valid after that point.
     */
    private float yStep;                                        // Y轴相邻数值的间隔，距离像素值
    private int chartBottom;                                    // 柱状图底端的y坐标值
    /**
     * Set only in onSizeChanged, so both are 0 until the first layout.
     */
    private int viewWidth, viewHeight;                          // 整体宽高
    private int preferredWidth, preferredHeight;                // 推荐宽高

    /**
     * Chooses which list onDraw reads; the other list is ignored even if it holds data.
     */
    private int dataMode;
    private List<MinMaxChartBean> minMaxItems;
    private List<TwoValueChartBean> twoValueItems;

    private TextPaint textPaint;
    private Paint tickPaint;
    private Paint rangePaint;                                  // 画最大-最小值的画笔
    private Paint gridPaint;                                    // 画网格线的画笔
    private Paint barPaint;                                     // 背景单双周颜色的画笔

    /**
     * Shared by every bar; each draw overwrites it with set before use.
     */
    private RectF rect = new RectF();                                 // 绘制矩形

    public MonthSignChartView(Context context) {
        this(context, null);
    }

    public MonthSignChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthSignChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ChartModuleAttribute, defStyleAttr, 0);

        // The styleable array is recycled right after, so all four values are copied into fields
        // here.
        minValue = typedArray.getInt(R.styleable.ChartModuleAttribute_minValue, DEFAULT_MIN_VALUE);
        valueStep = typedArray.getInt(R.styleable.ChartModuleAttribute_valueStep, DEFAULT_VALUE_STEP);
        gridLines = typedArray.getInt(R.styleable.ChartModuleAttribute_stepCount, DEFAULT_GRID_LINES);
        dataMode = typedArray.getInt(R.styleable.ChartModuleAttribute_chartType, DATA_TYPE_MIN_MAX);

        typedArray.recycle();

        initDefaults(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These two values replace whatever super.onMeasure measured.
        int wspec = measureDimension(widthMeasureSpec, true);
        int hspec = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(wspec, hspec);
    }

    /**
     * Turns a measure spec into a size: EXACTLY keeps the parent's size, UNSPECIFIED uses the
     * preferred size alone, and AT_MOST uses the preferred size plus padding, capped by the
     * parent's limit. Example: a preferred height of 173 dp with 8 dp of padding under an AT_MOST
     * of 150 dp gives 150 dp.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? (getPaddingLeft() + getPaddingRight()) : (getPaddingTop() + getPaddingBottom());

        if (mode == MeasureSpec.EXACTLY) {//结果已经精确，不需要修改
            return size;
        } else if (mode == MeasureSpec.UNSPECIFIED) { //UNSPECIFIED，使用推荐值
            return isWidth ? preferredWidth : preferredHeight;
        } else {
            return Math.min((isWidth ? preferredWidth + padding : preferredHeight + padding), size);
        }
    }

    /**
     * 视图所需的参数配置
     *
     * @param context context
     */
    private void initDefaults(Context context) {
        tickLength = AppUtils.dp2px(context, 3f);
        bottomAxisHeight = AppUtils.dp2px(context, 30);
        labelWidth = AppUtils.dp2px(context, 30);
        labelHeight = AppUtils.dp2px(context, 20);

        chartHeight = AppUtils.dp2px(context, 130);

        topPadding = AppUtils.dp2px(context, 10);
        leftPadding = AppUtils.dp2px(context, 10);

        barWidth = AppUtils.dp2px(context, 2);
        barGap = AppUtils.dp2px(context, 1f);
        preferredWidth = AppUtils.dp2px(context, 340);
        // Adds up the vertical bands from top to bottom: top margin, plot area, tick marks and
        // date row, about 10 + 130 + 3 + 30 = 173 dp.
        preferredHeight = topPadding + chartHeight + tickLength + bottomAxisHeight;

        dimColor = getResources().getColor(R.color.white_half);
        currMonthColor = getResources().getColor(R.color.purple_3);
        // The mask keeps white's RGB and caps alpha at 0x19, so grid lines are a faint translucent
        // white.
        gridColor = getResources().getColor(R.color.white) & 0x19ffffff;
        barGradientStart = getResources().getColor(R.color.purple_3);
        barGradientEnd = getResources().getColor(R.color.purple_4);
        // Clearing the alpha gives a fully transparent start, so week shading fades from nothing
        // at the chart top to the faint grid colour at its bottom.
        gridGradientStart = getResources().getColor(R.color.white) & 0x00ffffff;
        gridGradientEnd = getResources().getColor(R.color.white) & 0x19ffffff;

        leftColumnColor = getResources().getColor(R.color.purple_3);
        rightColumnColor = getResources().getColor(R.color.purple_4);

        dayTextSize = AppUtils.sp2px(context, 12);
        yTextSize = AppUtils.sp2px(context, 10);

        // Centre alignment means every drawText x below marks the middle of the label, not its
        // left edge.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(dimColor);


        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If the list for the current mode is unset or empty, nothing is drawn at all, not even
        // axes or grid.
        if (dataMode == DATA_TYPE_MIN_MAX) {
            if (minMaxItems == null || minMaxItems.isEmpty()) return;
            dayCount = minMaxItems.size();
        } else {
            if (twoValueItems == null || twoValueItems.isEmpty()) return;
            dayCount = twoValueItems.size();
        }

        // Spreads the days over the width left after both side margins and the right label column.
        // The first day sits at leftPadding and the last at viewWidth − leftPadding − labelWidth.
        // Example: a width of 1000 px, a margin of 30 and a label column of 90 with 36 days give
        // 850 / 35 ≈ 24.3 px per day.
        xStep = (float) (viewWidth - leftPadding * 2 - labelWidth) / (dayCount - 1);
        yStep = (float) chartHeight / gridLines;

        chartBottom = topPadding + chartHeight;

        // Top of the Y range; values map linearly from minValue at chartBottom to maxValue at
        // topPadding.
        maxValue = minValue + gridLines * valueStep;

        drawDayLabels(canvas);
        drawYLabels(canvas);
        drawGrid(canvas);

        if (dataMode == DATA_TYPE_MIN_MAX) {
            drawRangeBars(canvas);
        } else {
            drawTwoColumnBars(canvas);
        }

    }

    /**
     * 绘制x轴上的日期以及刻度线
     *
     * @param canvas canvas
     */
    private void drawDayLabels(Canvas canvas) {
        textPaint.setTextSize(dayTextSize);
        for (int i = 0; i < dayCount; i++) {
            // Only every seventh index gets a tick and label. After padding, index 0 is a Sunday,
            // so when the days are consecutive each labelled day is a Sunday.
            if (i % 7 != 0) continue;
            String date;
            if (dataMode == DATA_TYPE_MIN_MAX) {
                date = minMaxItems.get(i).getDay();
                textPaint.setColor(minMaxItems.get(i).isCurrMonth() ? currMonthColor : dimColor);
            } else {
                date = twoValueItems.get(i).getDay();
                textPaint.setColor(twoValueItems.get(i).isCurrMonth() ? currMonthColor : dimColor);
            }

            // The tick hangs tickLength below the chart bottom at the day's x position.
            canvas.drawLine(leftPadding + i * xStep, chartBottom, leftPadding + i * xStep, chartBottom + tickLength, tickPaint);
            // The date is centred on the tick; its baseline comes from AppUtils.getTextBaseline,
            // given the view height and the bottom band height.
            canvas.drawText(date, leftPadding + i * xStep, AppUtils.getTextBaseline(textPaint, viewHeight, bottomAxisHeight), textPaint);
        }
    }

    /**
     * 绘制y轴刻度数字，最大值
     *
     * @param canvas canvas
     */
    private void drawYLabels(Canvas canvas) {
        textPaint.setColor(dimColor);
        textPaint.setTextSize(yTextSize);
        // 绘制Y轴的值
        for (int i = 1; i <= gridLines; i++) {
            // Labels start at i = 1, so minValue itself is never printed. Each label is centred in
            // the right-hand label column at its grid line's height, e.g. i = gridLines puts
            // maxValue at topPadding.
            canvas.drawText(String.valueOf(minValue + valueStep * i),
                    viewWidth - labelWidth / 2,
                    AppUtils.getTextBaseline(textPaint, (chartBottom - i * yStep + labelHeight / 2), labelHeight),
                    textPaint);
        }
    }

    /**
     * X轴上单双周间隔背景绘制及横线网格绘制
     * @param canvas canvas
     */
    private void drawGrid(Canvas canvas) {
        // 设置渐变,起点y  和终点y
        barGradient = new LinearGradient(0, topPadding, 0, chartBottom,
                gridGradientStart, gridGradientEnd, Shader.TileMode.CLAMP);
        // Number of whole weeks between the first and last day; 36 days give 5. Days past the last
        // full week get no shading.
        int weekGroupCount = (dayCount - 1) / 7;
        barPaint.setShader(barGradient);
        for (int i = 0; i < weekGroupCount; i++) {
            if (i % 2 == 0) {
                // Shades weeks 0, 2, 4 and so on with the gradient and leaves odd weeks bare, so
                // weeks alternate. Each band spans seven day steps from the week's first day.
                canvas.drawRect(leftPadding + i * xStep * 7, topPadding, leftPadding + i * xStep * 7 + xStep * 7, chartBottom, barPaint);
            }
        }

        // 绘制横向网格线
        for (int i = 0; i <= gridLines; i++) {
            // Draws gridLines + 1 lines from chartBottom up to topPadding, each running from the
            // view's left edge to the label column.
            canvas.drawLine(0, chartBottom - i * yStep, viewWidth - labelWidth, chartBottom - i * yStep, gridPaint);
        }
    }

    /**
     * X轴每个刻度上绘制对应日期的最小-最大值圆角柱形
     *
     * @param canvas canvas
     */
    private void drawRangeBars(Canvas canvas) {
        for (int i = 0; i < minMaxItems.size(); i++) {
            MinMaxChartBean bean = minMaxItems.get(i);
            // Days with no bean, no line or a line that reports isNull are skipped.
            if (bean == null || bean.getLine() == null || bean.getLine().isNull()) {
                continue;
            }

            MinMaxBean minMaxBean = bean.getLine();
            // A bar of zero height, or one lying wholly below minValue or above maxValue, is not
            // drawn.
            if (minMaxBean.getMax() == minMaxBean.getMin() || minMaxBean.getMax() <= minValue || minMaxBean.getMin() >= maxValue) {
                continue;
            }

            // Clamping writes into the bean itself, the caller's object, since addAll copies
            // references; the stored value stays clamped after this draw.
            if (minMaxBean.getMin() < minValue) minMaxBean.setMin(minValue);
            if (minMaxBean.getMax() > maxValue) minMaxBean.setMax(maxValue);

            // 给画笔设置渐变
            float startX = leftPadding + i * xStep - barWidth / 2;
            // Maps a value to y as topPadding + (maxValue − value) × chartHeight / (maxValue −
            // minValue). Example: a range of 0–40 with a 400 px chart puts a max of 30 at
            // topPadding + 100 and a min of 10 at topPadding + 300.
            float startY = topPadding + (maxValue - minMaxBean.getMax()) * chartHeight / (maxValue - minValue);
            float endX = leftPadding + i * xStep + barWidth / 2;
            float endY = topPadding + (maxValue - minMaxBean.getMin()) * chartHeight / (maxValue - minValue);

            // A new gradient per bar spans that bar's own top and bottom, so every bar shows the
            // full colour range whatever its height. It also replaces the barGradient set in
            // drawGrid.
            barGradient = new LinearGradient(0, startY, 0, endY,
                    barGradientStart, barGradientEnd, Shader.TileMode.CLAMP);
            rangePaint.setShader(barGradient);

            rect.set(startX, startY, endX, endY);
            // A corner radius of half the bar width rounds both ends fully.
            canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, rangePaint);
        }
    }

    /**
     * x轴每个刻度上绘制对应日期的左右两个柱形
     *
     * @param canvas canvas
     */
    private void drawTwoColumnBars(Canvas canvas) {


        // rangePaint may still carry a bar gradient from an earlier min–max draw; a shader takes
        // precedence over the colour, so without clearing it the setColor calls below would not
        // show.
        rangePaint.setShader(null);
        for (int i = 0; i < twoValueItems.size(); i++) {
            TwoValueChartBean item = twoValueItems.get(i);
            // Both values must exceed minValue; if either is at or below it, neither column is
            // drawn for that day. Columns always start at chartBottom, so only their tops are
            // clamped below.
            if (item == null || item.isNull() || item.getLeftValue() <= minValue || item.getRightValue() <= minValue) {
                continue;
            }

            // As in drawRangeBars, clamping writes back into the caller's bean.
            if (item.getLeftValue() > maxValue) item.setLeftValue(maxValue);
            if (item.getRightValue() > maxValue) item.setRightValue(maxValue);

            // 刻度中心的x坐标
            float startX = leftPadding + i * xStep;

            // 左柱
            rect.set(startX - barGap / 2 - barWidth,
                    topPadding + (maxValue - item.getLeftValue()) * chartHeight / (maxValue - minValue),
                    startX - barGap / 2,
                    chartBottom);
            // The left column ends barGap / 2 left of the day's x and the right one starts barGap
            // / 2 right of it, so the pair, each barWidth wide, straddles the tick.
            rangePaint.setColor(leftColumnColor);
            canvas.drawRect(rect, rangePaint);

            // 右柱
            rect.set(startX + barGap / 2,
                    topPadding + (maxValue - item.getRightValue()) * chartHeight / (maxValue - minValue),
                    startX + barGap / 2 + barWidth,
                    chartBottom);
            rangePaint.setColor(rightColumnColor);
            canvas.drawRect(rect, rangePaint);
        }
    }

    /**
     * 保证本月日期的完整，不缺少
     */
    private void getCompleteMonthData() {
        // Pads the list around the first item's date. Earlier days are prepended back to the
        // nearest Sunday, then days from the same day number in the following month up to and
        // including the next Sunday are appended. It needs a non-empty list, which both setters
        // check before calling.
        int[] thisMonthOneDay;

        if (dataMode == DATA_TYPE_MIN_MAX) {
            // The parsed array is used as year, 1-based month and day.
            thisMonthOneDay = AppUtils.parseDate(minMaxItems.get(0).getDate());
        } else {
            thisMonthOneDay = AppUtils.parseDate(twoValueItems.get(0).getDate());
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the − 1.
        calendar.set(thisMonthOneDay[0], thisMonthOneDay[1] - 1, thisMonthOneDay[2]);
        // Steps back before adding, so the first item's own date is not added again; if it is
        // already a Sunday, nothing is prepended. Each insert at index 0 keeps the prepended days
        // in order.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -1);
            addDateItem(calendar.getTimeInMillis(), true);
        }

        // Passing the 1-based month unchanged moves to the same day number in the next month; a
        // first item on the 1st gives the 1st of the next month.
        calendar.set(thisMonthOneDay[0], thisMonthOneDay[1], thisMonthOneDay[2]);
        // Adds before stepping, so the start day is included; the closing Sunday is added after
        // the loop, so the list always ends on a Sunday.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            addDateItem(calendar.getTimeInMillis(), false);
            calendar.add(Calendar.DATE, 1);
        }
        addDateItem(calendar.getTimeInMillis(), false);

    }

    /**
     * Builds a bean holding only the date, formatted as yyyy-MM-dd and marked as outside the
     * current month, and adds it to whichever list dataMode selects.
     */
    private void addDateItem(long timeInMillis, boolean isAddAtStart) {
        String date = AppUtils.formatDate(timeInMillis, "yyyy-MM-dd");

        if (dataMode == DATA_TYPE_MIN_MAX) {
            MinMaxChartBean chartBean = new MinMaxChartBean();
            chartBean.setDate(date);
            chartBean.setCurrMonth(false);

            if (isAddAtStart) {
                minMaxItems.add(0, chartBean);
            } else {
                minMaxItems.add(chartBean);
            }
        } else {
            TwoValueChartBean chartBean = new TwoValueChartBean();
            chartBean.setDate(date);
            chartBean.setCurrMonth(false);

            if (isAddAtStart) {
                twoValueItems.add(0, chartBean);
            } else {
                twoValueItems.add(chartBean);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw, which bases the X spacing and label positions on them.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 传入圆角柱状图的数据
     */
    public void setRoundRectData(List<MinMaxChartBean> dataItems) {
        // Switches the mode and reuses the list object, dropping its previous contents; null or
        // empty input leaves the list empty, so onDraw draws nothing.
        dataMode = DATA_TYPE_MIN_MAX;
        if (this.minMaxItems == null)
            this.minMaxItems = new ArrayList<>();
        this.minMaxItems.clear();

        if (dataItems != null && !dataItems.isEmpty()) {
            this.minMaxItems.addAll(dataItems);
            // Padding runs once per call; the clear above keeps repeated calls from stacking
            // padded days.
            getCompleteMonthData();
        }
        // Requests a redraw only; the view is not re-measured.
        invalidate();
    }

    /**
     * Same flow as setRoundRectData for the two-column mode; getCompleteMonthData and addDateItem
     * branch on the dataMode set here.
     */
    public void setTwoColumnData(List<TwoValueChartBean> dataItems) {
        dataMode = DATA_TYPE_TWO_COLUMNS;
        if (this.twoValueItems == null)
            this.twoValueItems = new ArrayList<>();
        this.twoValueItems.clear();

        if (dataItems != null && !dataItems.isEmpty()) {
            this.twoValueItems.addAll(dataItems);
            getCompleteMonthData();
        }
        invalidate();
    }
}
