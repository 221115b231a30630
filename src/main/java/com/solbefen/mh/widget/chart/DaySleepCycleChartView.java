/*
 * Draws one night's sleep stages as rounded bars centered on a single baseline. Leave-bed and
 * heart-pause events appear as vertical lines topped by icons, with an hour axis below and a moon
 * line over the night hours at the bottom. setChartData copies the intervals and derives
 * startHour, endHour and hourSpan, and onSizeChanged stores the view size. onDraw sets hourWidth
 * and draws the axis, the moon, each interval in list order, the baseline and then a translucent
 * layer over the lower bar halves. timeToX maps "HH:mm" times across the full width, and
 * formatDuration inverts it; shared paints get their color and size set before each use.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.StartEndStateBean;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DaySleepCycleChartView extends View {

    //颜色
    private int deepSleepColor;
    private int lightSleepColor;
    private int remSleepColor;
    private int awakeColor;
    private int leaveBedColor;
    private int heartStopColor;
    private int gridColor;
    private int circleColor;
    private int bottomBarColor;
    private int labelColor;
    private int moonLineColor;

    //开始和结束的小时
    private int startHour = -1;
    private int endHour = -1;

    //时间字符串的宽度（40dp）
    private int labelWidth;
    //时间字符串的高度
    private int markerOffset; //30
    //深睡的状态条的高度
    private int barHeight; //70
    //浅睡的状态条的高度
    private int lightBarHeight; //52
    //REM的状态图标的高度
    private int remBarHeight; //32
    //清醒的状态图标的高度
    private int awakeBarHeight; //16
    //状态条的圆角
    private int cornerRadius; //2
    //月亮图标所在行的高度
    private int iconOffset; //15
    //事件图标、文字与状态条的间距
    private int smallPadding; //8
    //控件顶部和底部的边距
    private int topPadding; //20
    //时间轴到时间字符串的间距
    private int bottomPadding; //10
    //离床时长文字的高度
    private int labelOffset; //11dp
    //事件图标背景圆的直径
    private int iconSize; //21
    //1小时的x轴长
    private float hourWidth;
    //离床时长文字的大小
    private int valueTextSize; // 12sp
    //时间刻度的长度
    private int tickLength; //5sp

    //图标
    private Bitmap leaveBedIcon;
    private Bitmap heartStopIcon;
    private Bitmap moonIcon;
    //时间字符串的大小
    private int labelTextSize; //12sp
    //颜色块矩形
    private RectF barRect;
    //时间跨度
    private int hourSpan;
    //画笔
    private Paint barPaint;
    private Paint circlePaint;
    private Paint gridPaint;
    private Paint linePaint;

    //View的宽高
    private int viewWidth;
    private int viewHeight;
    //画时间数字的画笔
    private TextPaint labelPaint;

    //默认宽度
    private int defaultWidth;
    //默认高度
    private int defaultHeight;
    //线的宽度
    private int strokeWidth;
    //状态块数据
    private List<StartEndStateBean> chartData;

    public DaySleepCycleChartView(Context context) {
        this(context, null);
    }

    public DaySleepCycleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaySleepCycleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One RectF is reused for every bar, and drawStateBar overwrites it on each call.
        barRect = new RectF();
        init(context);
    }

    /**
     * 初始化数据
     */
    private void init(Context context) {
        cornerRadius = AppUtils.dp2px(context, 2f);
        iconOffset = AppUtils.dp2px(context, 15f);
        markerOffset = AppUtils.dp2px(context, 30);
        labelWidth = AppUtils.dp2px(context, 40);
        tickLength = AppUtils.sp2px(context, 5);
        iconSize = AppUtils.dp2px(context, 21);
        strokeWidth = AppUtils.dp2px(context, 1);
        labelOffset = AppUtils.dp2px(context, 11);
        barHeight = AppUtils.dp2px(context, 70);
        lightBarHeight = AppUtils.dp2px(context, 52);
        remBarHeight = AppUtils.dp2px(context, 32);
        awakeBarHeight = AppUtils.dp2px(context, 16);
        smallPadding = AppUtils.dp2px(context, 8);
        topPadding = AppUtils.dp2px(context, 20);
        bottomPadding = AppUtils.dp2px(context, 10);
        defaultWidth = AppUtils.dp2px(context, 340f);
        // The default height stacks, from the top: top margin, event icon row, a gap, both bar
        // halves, a gap, the duration label, the tick, the time labels with their spacing, the
        // moon row and the bottom margin.
        defaultHeight = 2 * topPadding + iconSize + 2 * smallPadding + 2 * barHeight + labelOffset + bottomPadding * 2 + tickLength + markerOffset + iconOffset;

        leaveBedIcon = BitmapUtils.decodeResource(context, R.drawable.ic_leave_bed);
        heartStopIcon = BitmapUtils.decodeResource(context, R.drawable.ic_heart_stop);
        moonIcon = BitmapUtils.decodeResource(context, R.drawable.ic_moon);
        deepSleepColor = getResources().getColor(R.color.purple_4);
        lightSleepColor = getResources().getColor(R.color.purple_3);
        remSleepColor = getResources().getColor(R.color.purple_2);
        awakeColor = getResources().getColor(R.color.grey_3);
        leaveBedColor = getResources().getColor(R.color.green_light);
        heartStopColor = getResources().getColor(R.color.origin_light);
        gridColor = getResources().getColor(R.color.grey_5);
        circleColor = getResources().getColor(R.color.grey_5);
        // ANDing with 0x7fffffff keeps the RGB bits and clears the top alpha bit, so an opaque
        // grey becomes alpha 0x7f, roughly half transparent.
        bottomBarColor = getResources().getColor(R.color.grey_4) & 0x7fffffff;
        labelColor = getResources().getColor(R.color.white_half);
        moonLineColor = getResources().getColor(R.color.purple_3);

        labelTextSize = AppUtils.sp2px(context, 12f);
        valueTextSize = AppUtils.sp2px(context, 12f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(AppUtils.dp2px(context, 2f));

        labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 把 时间转换为 x坐标
     *
     * @param time 时间
     * @return X坐标
     */
    private float timeToX(String time) {
        // The parsed duration is treated as seconds after startHour and scaled onto the whole view
        // width, with no right margin. For example, 7200 seconds into an 8-hour span on an 800 px
        // view gives x = 200.
        long duration = AppUtils.parseTime(startHour, time, "HH:mm");
        return (float) duration * viewWidth / (hourSpan * 3600);
    }

    /**
     * 绘制时间轴刻度
     *
     * @param canvas 画布
     */
    private void drawAxis(Canvas canvas) {

        // The axis y is counted up from the bottom edge, past the bottom margin, the moon row, a
        // gap, the label band and one tick length.
        int axisY = viewHeight - topPadding - iconOffset - bottomPadding - tickLength - markerOffset;

        // Labels fall every hour for spans up to 6, every second hour up to 18 and otherwise every
        // third. A 24-hour span therefore labels every third hour after startHour.
        int step = 3;
        if (hourSpan <= 6) {
            step = 1;
        } else if (hourSpan <= 18) {
            step = 2;
        }

        // gridPaint and labelPaint are also used by drawEventMarker and onDraw with other colors
        // and sizes, so they are set here before drawing.
        gridPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);

        // A one-hour span has only the two end ticks. Both end hours are labelled, shifted inward
        // by half a label width so the centered text fits inside the view.
        if (hourSpan == 1) {
            canvas.drawLine(0, axisY, 0, axisY + tickLength, gridPaint);
            canvas.drawLine(viewWidth, axisY, viewWidth, axisY + tickLength, gridPaint);

            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", startHour % 24), labelWidth / 2,
                    AppUtils.getTextBaseline(labelPaint, axisY + bottomPadding + markerOffset, markerOffset), labelPaint);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", endHour % 24), viewWidth - labelWidth / 2,
                    AppUtils.getTextBaseline(labelPaint, axisY + bottomPadding + markerOffset, markerOffset), labelPaint);
        } else {
            //绘制刻度
            for (int i = 0; i <= hourSpan; i++) {
                int lineHeight = tickLength;
                // Ticks at even offsets from startHour are half length, so odd offsets stand out
                // longer.
                if (i % 2 == 0) {
                    lineHeight = tickLength / 2;
                }
                canvas.drawLine(hourWidth * i, axisY, hourWidth * i, axisY + lineHeight, gridPaint);

                // End hours keep their ticks but get no label, since centered text there would
                // extend past the view edge.
                if (i == 0 || i == hourSpan) {
                    continue;
                }
                if (i % step == 0) {
                    canvas.drawText(String.format(Locale.getDefault(), "%02d:00", (startHour + i) % 24), hourWidth * i,
                            AppUtils.getTextBaseline(labelPaint, axisY + tickLength + markerOffset, markerOffset), labelPaint);
                }
            }

        }

    }

    /**
     * 绘制状态条
     *
     * @param bean 当前状态数据
     */
    private void drawStateBar(StartEndStateBean bean, Canvas canvas, int bottomY) {
        //barTop 到 bottom之间为一个状态条
        int height = 0;
        int color = 0;
        // Bar height encodes the stage, with deep the tallest and awake the shortest. Each case
        // sets its own color, because barPaint is reused for every bar.
        switch (bean.getStatus()) {
            case 0:
                //深睡
                color = deepSleepColor;
                height = barHeight;
                break;
            case 1:
                //浅睡
                color = lightSleepColor;
                height = lightBarHeight;
                break;
            case 2:
                //REM
                color = remSleepColor;
                height = remBarHeight;
                break;
            case 3:
                //清醒
                color = awakeColor;
                height = awakeBarHeight;
                break;
            default:
                break;
        }
        barPaint.setColor(color);

        // The bar spans height above bottomY and the same height plus the stroke width below it,
        // so it is symmetric about the baseline line that onDraw adds later. For example, a 52 px
        // light-sleep bar with a 1 px stroke covers bottomY - 52 to bottomY + 53.
        barRect.set(timeToX(bean.getStart()), bottomY - height,
                timeToX(bean.getEnd()), bottomY + height + strokeWidth);

        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
    }

    /**
     * 绘制月亮
     */
    private void drawMoon(Canvas canvas) {
        // Walks the hour marks from startHour and treats 18:00 through 06:00 as night. start is
        // the first night hour seen, and count is the number of later night hours. With startHour
        // 22 and hourSpan 9, the hours are 22, 23, 0 … 7, giving start 22 and count 8.
        int count = 0;
        int start = -1;
        for (int i = 0; i <= hourSpan; i++) {
            int currentHour = (startHour + i) % 24;
            if (!(currentHour >= 18 || currentHour <= 6)) {
                //白天的时间
                continue;
            }
            //晚上的时间
            if (start == -1) {
                start = currentHour;
            } else {
                count++;
            }
        }

        //月亮的y坐标
        int moonY = viewHeight - topPadding - iconOffset / 2;

        if (start != -1) {
            if (start < startHour) {
                start += 24;
            }
            // The line runs from start to start + count hours along the axis, at the vertical
            // center of the iconOffset-high moon row. In the example it covers x = 0 to 8 *
            // hourWidth, and the moon icon is centered at 4 * hourWidth.
            float startX = (start - startHour) * hourWidth;
            float endX = (start + count - startHour) * hourWidth;
            //月亮的x坐标
            float lineNoonX = startX + (endX - startX) / 2;

            linePaint.setColor(moonLineColor);
            canvas.drawLine(startX, moonY, endX, moonY, linePaint);
            //绘制月亮图标
            canvas.drawBitmap(moonIcon, lineNoonX - moonIcon.getWidth() / 2, moonY - moonIcon.getHeight() / 2, null);
        }
    }

    /**
     * 绘制 离床 心跳暂停 这些事件
     *
     * @param bean   当前数据
     * @param canvas 画布
     */
    private void drawEventMarker(StartEndStateBean bean, Canvas canvas, int bottomY) {
        // Event lines span both bar halves, from barHeight above the baseline to barHeight plus
        // the stroke below it. The icon sits in a circle of diameter iconSize whose bottom is
        // smallPadding above the tallest bar.
        float startX = timeToX(bean.getStart());
        float endX = timeToX(bean.getEnd());

        //图标底部的y坐标
        int codeBottomY;

        switch (bean.getStatus()) {
            // A heart pause is marked at its start time only; its end time is not drawn.
            case 5:
                //心跳停止

                gridPaint.setColor(heartStopColor);
                //到心跳停止的竖线
                canvas.drawLine(startX, bottomY - barHeight, startX, bottomY + strokeWidth + barHeight, gridPaint);

                codeBottomY = bottomY - barHeight - smallPadding;
                //绘制图标的背景圆
                circlePaint.setColor(circleColor);
                canvas.drawCircle(startX, codeBottomY - iconSize / 2,
                        iconSize / 2, circlePaint);
                //绘制图标
                canvas.drawBitmap(heartStopIcon, startX - heartStopIcon.getWidth() / 2, codeBottomY - iconSize / 2 - heartStopIcon.getHeight() / 2, null);
                break;
            // A leave-bed event gets lines at both its start and its end, the icon centered
            // between them, and its duration written below the lower bar half.
            case 4:
                //离床
                gridPaint.setColor(leaveBedColor);

                // 到离床的竖线
                canvas.drawLine(startX, bottomY - barHeight, startX, bottomY + strokeWidth + barHeight, gridPaint);
                // 回到床的竖线
                canvas.drawLine(endX, bottomY - barHeight, endX, bottomY + strokeWidth + barHeight, gridPaint);

                //x坐标的平均值
                float noonX = startX + (endX - startX) / 2;
                codeBottomY = bottomY - barHeight - smallPadding;
                //绘制图标的背景圆
                circlePaint.setColor(circleColor);
                canvas.drawCircle(noonX, codeBottomY - iconSize / 2, iconSize / 2, circlePaint);
                canvas.drawBitmap(leaveBedIcon, noonX - leaveBedIcon.getWidth() / 2, codeBottomY - iconSize / 2 - leaveBedIcon.getHeight() / 2, null);

                labelPaint.setColor(leaveBedColor);
                labelPaint.setTextSize(valueTextSize);
                // The duration text sits in a labelOffset-high row that begins smallPadding below
                // the lower bars.
                int labelBottomY = bottomY + strokeWidth + barHeight + smallPadding + labelOffset;
                canvas.drawText(formatDuration(startX, endX), noonX, AppUtils.getTextBaseline(labelPaint, labelBottomY, labelOffset), labelPaint);
                break;
        }


    }

    /**
     * 将两个x值转化为时长
     *
     * @param startX 起点x值
     * @param endX   终点x值
     * @return 文字描述时间
     */
    private String formatDuration(float startX, float endX) {
        // Inverts timeToX: pixel width times the span's seconds, divided by the view width, gives
        // seconds; dividing by 60 and truncating gives whole minutes. On a 900 px view with a
        // 9-hour span, 50 px gives 50 * 32400 / 900 / 60 = 30min.
        return (int) ((endX - startX) * (hourSpan * 3600) / viewWidth / 60.0F) + "min";
    }

    /**
     * 设置数据
     *
     * @param data list
     */
    public void setChartData(List<StartEndStateBean> data) {
        // Copies the data into the view's own list. Null or empty data leaves the chart empty, and
        // the hour fields keep their earlier values, which onDraw ignores because the list is
        // empty.
        if (chartData == null) {
            chartData = new ArrayList<>();
        }
        chartData.clear();
        if (data != null && !data.isEmpty()) {
            chartData.addAll(data);
            getXColumnNumber();
        }

        invalidate();
    }

    /**
     * 获取x坐标时间轴的时长
     */
    private void getXColumnNumber() {
        // Only the first start and the last end bound the axis. A malformed time sets startHour or
        // endHour to -1, and onDraw then draws nothing.
        if (chartData == null || chartData.isEmpty()) {
            return;
        }

        String firstStart = chartData.get(0).getStart();
        if (TextUtils.isEmpty(firstStart) || !firstStart.contains(":")) {
            startHour = -1;
            return;
        }

        int[] startArr = AppUtils.parseTime(firstStart, "HH:mm");
        startHour = startArr[0];

        String lastEnd = chartData.get(chartData.size() - 1).getEnd();
        if (TextUtils.isEmpty(lastEnd) || !lastEnd.contains(":")) {
            endHour = -1;
            return;
        }

        int[] endArr = AppUtils.parseTime(lastEnd, "HH:mm");
        // A nonzero minute rounds the end up to the next hour, so 07:20 gives endHour 8.
        endHour = endArr[0] + (endArr[1] != 0 ? 1 : 0);

        // Equal hours mean a full 24-hour span. An end before the start wraps past midnight: 23:00
        // to 07:20 gives 8 - 23 + 24 = 9.
        if (startHour == endHour) {
            hourSpan = 24;
        } else {
            hourSpan = endHour - startHour;
            if (endHour < startHour) {
                hourSpan += 24;
            }
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartData == null || chartData.isEmpty()
                || startHour == -1 || endHour == -1) {
            return;
        }

        // hourWidth is recomputed on each draw because viewWidth can change after the data is set.
        hourWidth = ((float) viewWidth) / hourSpan;

        drawAxis(canvas);
        drawMoon(canvas);

        // barBottom is the shared baseline: below the top margin, the event icon row, a gap and
        // one bar height. Bars and event lines extend both above and below it.
        int barBottom = topPadding + iconSize + smallPadding + barHeight;
        // Intervals are drawn in list order, so later bars and markers overlap earlier ones.
        // Statuses 0-3 are stages and higher ones are events.
        for (StartEndStateBean bean : chartData) {
            if (bean.getStatus() <= 3) {
                drawStateBar(bean, canvas, barBottom);
            } else {
                drawEventMarker(bean, canvas, barBottom);
            }
        }
        //状态条底部的横线
        gridPaint.setColor(gridColor);
        // The baseline is drawn after every bar so it stays visible across them.
        canvas.drawRect(0, barBottom, viewWidth, barBottom + strokeWidth, gridPaint);

        // This local iconSize holds iconOffset, the moon row height. It hides the event-icon field
        // of the same name for the rest of the method.
        int iconSize = iconOffset;
        //图标 底部之间的间隙
        int bottomMargin = bottomPadding * 2;
        //刻度距离底部图标的距离
        int noonMarkerHeight = topPadding + iconSize + bottomMargin + markerOffset;
        //状态条下方的背景
        circlePaint.setColor(bottomBarColor);
        // Drawn last, this translucent layer covers everything from just below the baseline down
        // to above the label band and moon row. It dims the lower bar halves and the lower ends of
        // event lines.
        canvas.drawRect(0, barBottom + strokeWidth, viewWidth, viewHeight - noonMarkerHeight, circlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureSize(widthMeasureSpec, true);
        int heightSize = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY takes the parent's size, and UNSPECIFIED takes the default alone. AT_MOST takes the
     * default plus padding, capped at the offered size.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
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
        // The stored size drives every coordinate in onDraw. Padding is not subtracted.
        viewWidth = w;
        viewHeight = h;
    }

}
