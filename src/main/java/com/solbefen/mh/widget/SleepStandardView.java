/*
 * Draws a horizontal sleep-status bar: a faint track line across the middle, a rounded fill whose
 * length is progress out of 480, and an optional outlined marker from markerStart to markerEnd on
 * the same 0–480 scale. setProgressAndStage picks the fill colour and marker range from a stage
 * number and redraws. onSizeChanged stores the size that onDraw scales against. onMeasure falls
 * back to a default of 150dp by 15dp plus the inner padding when it is not given an exact size.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * Describe: 睡眠状态标准条
 */

public class SleepStandardView extends View
{
    private RectF rect = new RectF();
    private int viewWidth, viewHeight;
    private Paint barPaint, trackPaint, markerPaint;

    /**
     * An inner gap of 1dp on each side, so the rounded ends are not clipped at the view edge.
     */
    private int padding; //内边距
    private int progress; //进度
    private int barHeight, markerHeight; //进度条，标准条高度
    private int colorStage0, colorStage1, colorStage2, colorStage3;
    private int barColor, strokeColor, trackColor;
    private int defaultWidth, defaultHeight; //默认宽高

    private boolean showMarker; //是否显示标准条
    private int markerStart, markerEnd; //标准条开始和结束位置（总长480）


    public SleepStandardView(Context context)
    {
        this(context, null);
    }

    public SleepStandardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SleepStandardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        barHeight = AppUtils.dp2px(context, 5F);
        markerHeight = AppUtils.dp2px(context, 15F);
        padding = AppUtils.dp2px(context, 1F);

        showMarker = true;
        markerStart = 60;
        markerEnd = 180;

        colorStage0 = getResources().getColor(R.color.purple_4);
        colorStage1 = getResources().getColor(R.color.purple_3);
        colorStage2 = getResources().getColor(R.color.purple_2);
        colorStage3 = getResources().getColor(R.color.grey_3);

        barColor = colorStage0;
        strokeColor = getResources().getColor(R.color.green_light);
        // Masking with 0x4Cffffff keeps the RGB channels and caps alpha at 0x4C (76 of 255), so
        // the track is roughly 30% opaque white.
        trackColor = getResources().getColor(R.color.white) & 0x4Cffffff;

        defaultWidth = AppUtils.dp2px(context, 150F) + (padding * 2);
        defaultHeight = AppUtils.dp2px(context, 15F) + (padding * 2);

        //进度轨道
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);
        //进度条
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        //进度标准条
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The marker is drawn as an outline so the fill under it stays visible.
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(AppUtils.dp2px(context, 1.5F));
        markerPaint.setColor(strokeColor);
    }

    //测量尺寸
    private int measureSize(int measureSpec, boolean isWidth)
    {
        // EXACTLY returns the given size. UNSPECIFIED returns the default without the view's own
        // padding. AT_MOST returns the default plus padding, capped at the spec size.
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
                + getPaddingBottom();

        if (mode == MeasureSpec.EXACTLY)
        {
            result = size;
        } else
        {
            result = isWidth ? padding + defaultWidth : padding + defaultHeight;
            if (mode == MeasureSpec.UNSPECIFIED)
            {
                result = isWidth ? defaultWidth : defaultHeight;
            } else if (mode == MeasureSpec.AT_MOST)
            {
                // Example: a default width of 152 px with no padding under an AT_MOST of 100 px
                // gives 100.
                result = isWidth ? Math.min(result, size) : Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * 设置进度，进度条颜色，标准条位置
     *
     * @param progress 0 到 480
     * @param stage    0 到 3，为3时不显示标准条
     */
    public void setProgressAndStage(int progress, int stage)
    {
        this.progress = progress;
        // Only stage 3 hides the marker; every other value, including ones outside 0–3, leaves it
        // shown.
        this.showMarker = stage != 3;

        // Stages 0 and 2 share the 60–180 range and differ only in colour, and stage 1 moves the
        // marker to 180–300. Stage 3 keeps the previous range, which is hidden anyway. Values
        // outside 0–3 change neither the range nor the colour.
        switch (stage)
        {
            case 0:
                markerStart = 60;
                markerEnd = 180;
                barColor = colorStage0;
                break;
            case 1:
                markerStart = 180;
                markerEnd = 300;
                barColor = colorStage1;
                break;
            case 2:
                markerStart = 60;
                markerEnd = 180;
                barColor = colorStage2;
                break;
            case 3:
                barColor = colorStage3;
                break;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        //画轨道
        canvas.drawLine(padding, viewHeight / 2, viewWidth - padding, viewHeight / 2, trackPaint);
        //画进度条
        if (progress > 0)
        {
            // The right edge is padding + progress × innerWidth / 480 in integer maths,
            // multiplying before dividing. Example: width 302 and padding 1 give an inner width of
            // 300, and progress 240 → 1 + 72000/480 = 151.
            rect.set(padding, viewHeight / 2 - barHeight / 2, padding + (progress * (viewWidth - padding * 2) / 480),
                    viewHeight / 2 + barHeight / 2);
            barPaint.setColor(barColor);
            // A corner radius of half the bar height gives semicircular ends.
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        }
        //画标准条
        if (showMarker)
        {
            // Uses the same 0–480 scaling as the fill. Example: with an inner width of 300, stage
            // 0 spans 1 + 18000/480 = 38 to 1 + 54000/480 = 113. The marker is taller than the
            // bar, so it frames the bar vertically.
            rect.set(padding + (markerStart * (viewWidth - padding * 2) / 480), viewHeight / 2 - markerHeight / 2,
                    padding + (markerEnd * (viewWidth - padding * 2) / 480), viewHeight / 2 + markerHeight / 2);
            canvas.drawRoundRect(rect, markerHeight / 2, markerHeight / 2, markerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw uses these sizes; they stay 0 until the first layout.
        this.viewWidth = w;
        this.viewHeight = h;
    }
}
