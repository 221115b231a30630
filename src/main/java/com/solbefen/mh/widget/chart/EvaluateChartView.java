/*
 * Draws a week of health evaluation scores as thin gradient bars, each capped with a coloured dot
 * that shows the score, beside a value axis on the right. The constructor reads the axis range
 * from attributes, and initDefaults fixes sizes, colours and paints once. onSizeChanged records
 * the view size. On each onDraw, after setChartData has supplied a non-empty list, the axis
 * maximum, column width and step height are derived from those values. Then the day labels, the
 * axis dots and numbers, and the bars are drawn in that order.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.EvaluateBean;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康评价走势图
 */
public class EvaluateChartView extends View {

    /**
     * With these defaults the axis runs from 0 to 0 + 20 × 5 = 100, which is the range scoreToY
     * maps onto chartHeightPx.
     */
    private static final int DEFAULT_MIN_VALUE = 0;              // 默认最小值
    /**
     * Together with gridLines this sets the axis span that scoreToY divides by, so either one
     * being 0 breaks the bar heights.
     */
    private static final int DEFAULT_VALUE_STEP = 20;            // 默认值得步进
    private static final int DEFAULT_GRID_LINES = 5;             // 默认网格线数

    private int dayTextSize;                                     // 日期文字的字号
    private int yTextSize;                                       // Y轴文字的字号

    private int marginLeft;                                      // 右侧Y轴标签区域的宽度
    private int marginBottom;                                    // 底部的间距
    private int labelOffset;                                     // Y轴数字标签的高度
    private int barWidth;                                        // 柱状条宽度
    /**
     * Full pixel height of the axis span: scoreToY maps scores onto it, and yStep splits it into
     * gridLines equal steps.
     */
    private int chartHeightPx;                                   // 图表像素高度
    private int gapSmall;                                        // 小间距
    /**
     * Also sets the band the dot and score text take, because every bar top is lowered by twice
     * this value.
     */
    private int starRadius;                                      // 评分圆点的半径

    private int labelColor;                                      // 标签文字的颜色
    private int highlightLabelColor;                             // 高亮显示标签文字的颜色
    private int gradientStart, gradientEnd;                      // 绘制柱状颜色的渐变起点
    private int colorHigh, colorMid, colorLow;                   // 记录评分好中差三档的颜色值
    private int scoreTextColor;                                  // 柱状上显示评分数字的颜色
    /**
     * Rebuilt for every bar in drawScoreBars, because each gradient ends at that bar's own top.
     */
    private LinearGradient barGradient;                          // 评分柱状的渐变色

    private int minValue;                                        // Y轴起始值
    private int valueStep;                                       // Y轴相邻刻度的数值差值
    private int gridLines;                                       // Y轴设定的刻度数
    /**
     * Assigned only in onDraw, so scoreToY relies on that assignment having run earlier in the
     * same draw.
     */
    private int maxValue;                                        // Y轴最大值

    /**
     * Set in onDraw; bars, ticks and day labels are all centred at i·columnWidth + columnWidth/2.
     */
    private float columnWidth;
    private float yStep;                                         // Y轴相邻数值的间隔，距离像素值

    /**
     * Bars rise from this y and the lowest axis dot sits on it; date ticks run gapSmall below it.
     */
    private int baselineY;                                       // 图表底部日期的基线的y坐标
    /**
     * Stored by onSizeChanged and read only in onDraw, so every position follows the latest size.
     */
    private int chartWidth, chartHeight;                         // 整体宽高
    private int preferredWidth, preferredHeight;                 // 推荐宽高

    /**
     * Indexed by column in drawDayLabels, so its length caps how many data items can be drawn.
     */
    private String[] weekDayNames;                               // 一周的简写中文名称
    /**
     * Created on the first setChartData and reused after that; it stays null until then, which
     * onDraw and getBestScore check.
     */
    private List<EvaluateBean> chartData;                        // 柱状图的数据

    private TextPaint textPaint;                                 // 绘制文字的画笔
    private Paint axisPaint;                                     // 绘制坐标轴(网格线)的画笔
    private Paint barPaint;                                      // 绘制圆角矩形的画笔
    private Paint dotPaint;                                      // 绘制顶部圆点的圆的画笔

    private Bitmap bestStarBitmap;                                   // 最佳成绩上方的星


    public EvaluateChartView(Context context) {
        this(context, null);
    }

    public EvaluateChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the view is made from code, attrs is null and the three reads below fall back to
        // the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ChartModuleAttribute, defStyleAttr, 0);

        minValue = typedArray.getInt(R.styleable.ChartModuleAttribute_minValue, DEFAULT_MIN_VALUE);
        valueStep = typedArray.getInt(R.styleable.ChartModuleAttribute_valueStep, DEFAULT_VALUE_STEP);
        gridLines = typedArray.getInt(R.styleable.ChartModuleAttribute_stepCount, DEFAULT_GRID_LINES);

        // Recycled only after all three reads, because the array must not be read once recycled.
        typedArray.recycle();

        // Uses only the context and resources; the attribute values read above are applied later,
        // in onDraw.
        initDefaults(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size from super is replaced right after by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wspec = measureDimension(widthMeasureSpec, true);
        int hspec = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(wspec, hspec);
    }

    /**
     * EXACTLY takes the parent's size. UNSPECIFIED returns the preferred size without padding.
     * AT_MOST adds padding to the preferred size and caps it at the parent's limit.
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
            // For example, a preferred 233dp height plus 16dp of padding under an AT_MOST limit of
            // 200dp gives 200dp.
            return Math.min((isWidth ? preferredWidth + padding : preferredHeight + padding), size);
        }
    }

    /**
     * 视图所需的参数配置
     *
     * @param context context
     */
    private void initDefaults(Context context) {
        marginLeft = AppUtils.dp2px(context, 40);
        marginBottom = AppUtils.dp2px(context, 40);
        labelOffset = AppUtils.dp2px(context, 20);
        barWidth = AppUtils.dp2px(context, 2);
        gapSmall = AppUtils.dp2px(context, 3f);
        chartHeightPx = AppUtils.dp2px(context, 150);
        starRadius = AppUtils.dp2px(context, 15);
        // Leaves 300dp for the seven day columns once the 40dp label band on the right is taken
        // out.
        preferredWidth = AppUtils.dp2px(context, 340);
        // Top band for weekday names, then the plot, the tick length and the bottom band for
        // dates: 40 + 150 + 3 + 40 = 233dp.
        preferredHeight = marginBottom + chartHeightPx + gapSmall + marginBottom;

        // Needs at least as many names as data items, since drawDayLabels reads one name per
        // column.
        weekDayNames = getResources().getStringArray(R.array.chinaWeekDayArray);

        labelColor = getResources().getColor(R.color.white_half);
        highlightLabelColor = getResources().getColor(R.color.purple_3);
        gradientEnd = getResources().getColor(R.color.grey_5);
        // Same RGB with alpha cleared, so each bar fades from fully transparent at the baseline to
        // gradientEnd at its top.
        gradientStart = gradientEnd & 0x00FFFFFF;
        scoreTextColor = getResources().getColor(R.color.white);
        colorHigh = getResources().getColor(R.color.purple_3);
        colorMid = getResources().getColor(R.color.purple_5);
        colorLow = getResources().getColor(R.color.grey_3);

        // Decoded once here and reused for every best-score star on each draw.
        bestStarBitmap = BitmapUtils.decodeResource(context, R.drawable.ic_best_star);

        dayTextSize = AppUtils.sp2px(context, 14);
        yTextSize = AppUtils.sp2px(context, 12);

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(labelColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        // One paint serves the day labels, the axis numbers and the scores, so each drawing step
        // sets its own colour and size.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment turns each drawText x into a horizontal centre: the column centre for
        // days and scores, and the middle of the label band for axis numbers.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only stored here; column width, step height and baseline are worked out from these
        // values in onDraw.
        chartWidth = w;
        chartHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data is set, and setChartData with null or an empty list leaves
        // the view blank.
        if (chartData == null || chartData.isEmpty()) return;

        // Recomputed on every draw so the attribute values and the current size are used together;
        // with the defaults this is 100.
        maxValue = minValue + valueStep * gridLines;
        // Seven equal columns across the width left of the right-hand label area, e.g. (340dp −
        // 40dp) / 7 ≈ 42.9dp. An eighth item would be drawn under the labels.
        columnWidth = (chartWidth - marginLeft) / 7f;
        // Pixels per grid step, e.g. 150dp / 5 = 30dp.
        yStep = (float) chartHeightPx / gridLines;
        // Keeps the bottom date band and the tick length below the baseline.
        baselineY = chartHeight - marginBottom - gapSmall;

        // The order matters: drawScoreBars sets no text size, so the score numbers use the
        // yTextSize left behind by drawYLabels.
        drawDayLabels(canvas);
        drawYLabels(canvas);
        drawScoreBars(canvas);
    }

    /**
     * 绘制x轴一周日期标签
     *
     * @param canvas canvas
     */
    private void drawDayLabels(Canvas canvas) {
        // This size stays set for both the weekday names and the dates drawn in the loop.
        textPaint.setTextSize(dayTextSize);

        // Every index gets a weekday name and a tick, including null items; only the date text
        // below is skipped for them.
        for (int i = 0; i < chartData.size(); i++) {
            // The last two of seven columns are highlighted, so the data must start on the day
            // that weekDayNames[0] names.
            boolean isWeekend = i == 5 || i == 6;
            textPaint.setColor(isWeekend ? highlightLabelColor : labelColor);

            // Index i runs over the data, so chartData must not hold more items than weekDayNames.
            canvas.drawText(weekDayNames[i], i * columnWidth + columnWidth / 2, AppUtils.getTextBaseline(textPaint, marginBottom, marginBottom), textPaint);
            // 绘制刻度线
            canvas.drawLine(i * columnWidth + columnWidth / 2, baselineY, i * columnWidth + columnWidth / 2, baselineY + gapSmall, axisPaint);
            // 绘制日期
            if (chartData.get(i) != null)
                canvas.drawText(chartData.get(i).getDay(), i * columnWidth + columnWidth / 2, AppUtils.getTextBaseline(textPaint, chartHeight, marginBottom), textPaint);

        }
    }

    /**
     * Returns a height above the baseline, not a y coordinate. The division is done in int, so
     * fractions are dropped: score 85 with chartHeightPx 450 gives 382, not 382.5. A valueStep or
     * gridLines of 0 makes the divisor 0 and throws ArithmeticException.
     */
    private float scoreToY(int score) {

        return ((score - minValue) * chartHeightPx / (maxValue - minValue));
    }

    /**
     * 绘制y轴刻度数字，最大值
     *
     * @param canvas canvas
     */
    private void drawYLabels(Canvas canvas) {
        textPaint.setColor(labelColor);
        textPaint.setTextSize(yTextSize);
        // 绘制Y轴的值
        for (int i = 0; i <= gridLines; i++) {
            // 刻度点
            canvas.drawCircle(chartWidth - marginLeft, baselineY - i * yStep, 5, axisPaint);

            // The bottom tick gets a dot but no label, so minValue is never printed.
            if (i != 0) {
                // The text band of height labelOffset is centred on its grid line, so each number
                // sits level with its dot. With the defaults the labels read 20, 40, 60, 80 and
                // 100.
                canvas.drawText(String.valueOf(minValue + valueStep * i),
                        chartWidth - marginLeft / 2,
                        AppUtils.getTextBaseline(textPaint, (baselineY - i * yStep) + labelOffset / 2, labelOffset), textPaint);
            }
        }

    }

    /**
     * 绘制评分柱形条(包含顶端评分圆点数字)
     * @param canvas canvas
     */
    private void drawScoreBars(Canvas canvas) {
        // Bars share index i with the day labels, so each bar stands over its own date.
        for (int i = 0; i < chartData.size(); i++) {
            // 每一个柱中心的x坐标
            float startX = i * columnWidth + columnWidth / 2;

            EvaluateBean item = chartData.get(i);
            // Skipped entries keep their column, so later bars stay under their own day. The bar
            // top is lowered by the dot's diameter, which puts the top of the dot at the score's
            // height. For a score of 100, the dot's top sits chartHeightPx above the baseline.
            if (item == null || item.isNull()) continue;
            // 每一个日柱状顶端的y坐标
            float y = baselineY - scoreToY(item.getScore()) + starRadius * 2;

            // 设置渐变,起点y  和终点y
            barGradient = new LinearGradient(0, baselineY, 0, y, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
            // The new shader replaces the previous bar's gradient on the shared barPaint.
            barPaint.setShader(barGradient);


            // 绘制柱状图
            canvas.drawRect(startX - barWidth / 2, y, startX + barWidth / 2, baselineY, barPaint);

            // 绘制圆点
            dotPaint.setColor(getScoreColor(item.getScore()));
            // The dot spans y − 2·starRadius to y, directly on top of the bar.
            canvas.drawCircle(startX, y - starRadius, starRadius, dotPaint);

            // 评分
            textPaint.setColor(scoreTextColor);
            // The score text is placed in the dot's band, which has height 2·starRadius and ends
            // at y.
            canvas.drawText(String.valueOf(item.getScore()), startX, AppUtils.getTextBaseline(textPaint, y, starRadius * 2), textPaint);

            // 最佳成绩上方小星
            if (getBestScore() == item.getScore()) {
                // Every bar equal to the best score gets the star, so ties all get one. It is
                // drawn from the top-left corner of the dot's bounding square.
                canvas.drawBitmap(bestStarBitmap, startX - starRadius, y - starRadius * 2, null);
            }
        }
    }

    /**
     * 获取最好的成绩
     * @return score
     */
    private int getBestScore() {
        // Returns -1 when there is no data. Otherwise it returns the highest score, never below 0
        // because best starts at 0.
        if (chartData == null || chartData.isEmpty()) return -1;
        int best = 0;
        for (EvaluateBean item : chartData) {
            if (item == null) continue;
            best = item.getScore() > best ? item.getScore() : best;
        }
        return best;
    }

    /**
     * 根据评分获取颜色
     * @param score score
     * @return color
     */
    public int getScoreColor(int score) {
        // Above 85 is high, 70 to 85 inclusive is mid, and below 70 is low, so 85 itself is mid.
        return score > 85 ? colorHigh :
                (score >= 70 ? colorMid : colorLow);
    }


    /**
     * 传入评价数据
     *
     * @param chartData scores
     */
    public void setChartData(List<EvaluateBean> chartData) {
        // The view keeps its own list, so later changes to the caller's list do not show until
        // this is called again. The items themselves are shared.
        if (this.chartData == null)
            this.chartData = new ArrayList<>();
        // Clearing first makes each call replace the old data rather than add to it.
        this.chartData.clear();

        if (chartData != null && !chartData.isEmpty()) {
            this.chartData.addAll(chartData);
        }
        // Redraws even when the new list is empty, so the old bars disappear.
        invalidate();
    }
}
