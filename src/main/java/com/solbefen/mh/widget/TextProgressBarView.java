/*
 * Draws a progress bar with a percentage label, in one of two layouts chosen by the barStyle
 * attribute. The constructor reads the colours, thickness, maximum and start value from XML
 * attributes, then sets the track colour, track thickness, text position and default height for
 * the style. Style 0 centres a thin track and a thicker rounded fill vertically, with the label in
 * a margin reserved to their right. Style 1 draws a full-width rounded track at the bottom with
 * the fill over it and the label above its right end. setValue clamps to 0..maxValue and redraws,
 * and onSizeChanged supplies the size the drawing scales against.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * Describe: 文本与进度条
 */

public class TextProgressBarView extends View
{
    private RectF rect = new RectF();
    private Paint progressPaint;
    private TextPaint textPaint;
    private float padding; //内边距
    /**
     * textEndMargin is the width reserved at the right for the label; the label is centred at half
     * that margin from the right edge.
     */
    private float textBaseline, textEndMargin; //文字基准线, 文字右边位置

    /**
     * onDraw has branches only for 0 and 1, and the constructor sets the style-specific fields
     * only for those two values.
     */
    private int style; //样式，0默认
    private int value, maxValue; //当前值，最大值
    private int defaultWidth, defaultHeight; //默认宽高
    private int progressThickness, trackThickness; //进度, 轨道粗度
    private int progressColor, trackColor, textColor; //进度颜色，轨道颜色，文本颜色

    private int viewWidth, viewHeight;

    public TextProgressBarView(Context context)
    {
        this(context, null);
    }

    public TextProgressBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TextProgressBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Attributes come from XML or the default style, and the array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextProgressBarView, defStyleAttr, 0);
        progressColor = array.getColor(R.styleable.TextProgressBarView_progressColor, 0XFF7D55FF);
        textColor = array.getColor(R.styleable.TextProgressBarView_progressTextColor, Color.WHITE);
        progressThickness = array.getDimensionPixelSize(R.styleable.TextProgressBarView_progressThickness, AppUtils.dp2px(context, 5F));
        maxValue = array.getInt(R.styleable.TextProgressBarView_maxValue, 100);
        value = array.getInt(R.styleable.TextProgressBarView_progressValue, 0);
        style = array.getInt(R.styleable.TextProgressBarView_barStyle, 0);
        array.recycle();

        padding = AppUtils.dp2px(context, 1F);
        defaultWidth = AppUtils.dp2px(context, 300F);

        if (style == 0)
        {
            trackColor = getResources().getColor(R.color.white_third);
            trackThickness = AppUtils.dp2px(context, 1F);
            textBaseline = AppUtils.dp2px(context, 20F);
            textEndMargin = AppUtils.dp2px(context, 40F);
            // Style 0 default height: 1dp + 1dp + 20dp = 22dp.
            defaultHeight = (int) (padding * 2 + textBaseline);
        } else if (style == 1)
        {
            trackColor = 0XFFDEDEDE;
            trackThickness = progressThickness;
            textBaseline = AppUtils.dp2px(context, 30F);
            textEndMargin = AppUtils.dp2px(context, 35F);
            // Style 1 default height: 1dp padding, plus the bar thickness (5dp unless set), plus
            // the 30dp text band.
            defaultHeight = (int) (padding + progressThickness + textBaseline);
        }

        //画进度条
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        //百分比文字
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        // Centre alignment makes the x passed to drawText the middle of the label.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppUtils.sp2px(context, 14F));
    }

    //测量尺寸
    private int measureSize(int measureSpec, boolean isWidth)
    {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
                + getPaddingBottom();

        // Same rules as elsewhere: EXACTLY uses the spec size, UNSPECIFIED the default alone, and
        // AT_MOST the default plus padding capped at the spec size.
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
                result = isWidth ? Math.min(result, size) : Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (style == 0)
        {
            //画轨道
            progressPaint.setColor(trackColor);
            // Stroke width sets the thickness of the track line. The filled rounded rect below
            // takes its height from rect instead.
            progressPaint.setStrokeWidth(trackThickness);
            canvas.drawLine(padding, viewHeight / 2, viewWidth - padding - textEndMargin, viewHeight / 2, progressPaint);
            //画进度条
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(progressThickness);
            // The fill width scales the inner width, minus the label margin, by value/maxValue in
            // float. Example: width 300, padding 1, margin 40 and value 50 of 100 → 1 + 258 × 0.5
            // = 130.
            rect.set(padding, viewHeight / 2 - progressThickness / 2, padding + ((viewWidth - padding * 2 -
                    textEndMargin) * value / maxValue), viewHeight / 2 + progressThickness / 2);
            // The label after this uses value × 100 / maxValue in float, rounded (1 of 3 → 33%).
            // Its baseline comes from AppUtils.getTextBaseline, given the bottom of the text band
            // and its height.
            canvas.drawRoundRect(rect, progressThickness / 2, progressThickness / 2, progressPaint);
            //画百分比文字
            canvas.drawText(Math.round(((float) value * 100 / maxValue)) + "%", viewWidth - textEndMargin / 2F,
                    AppUtils.getTextBaseline(textPaint, viewHeight / 2 + textBaseline / 2F, textBaseline), textPaint);
        } else if (style == 1)
        {
            //画轨道
            progressPaint.setColor(trackColor);
            progressPaint.setStrokeWidth(trackThickness);
            // The track spans the full inner width along the bottom and is progressThickness tall,
            // since both thicknesses are equal in this style.
            rect.set(padding, viewHeight - padding - progressThickness, viewWidth - padding, viewHeight - padding);
            canvas.drawRoundRect(rect, trackThickness / 2, trackThickness / 2, progressPaint);
            //画进度条
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(progressThickness);
            // No label margin is subtracted here, because the label sits above the bar rather than
            // beside it.
            rect.set(padding, viewHeight - padding - progressThickness, padding + ((viewWidth - padding * 2) * value /
                    maxValue), viewHeight - padding);
            canvas.drawRoundRect(rect, progressThickness / 2, progressThickness / 2, progressPaint);
            //画百分比文字
            canvas.drawText(Math.round(((float) value * 100 / maxValue)) + "%", viewWidth - textEndMargin / 2F,
                    AppUtils.getTextBaseline(textPaint, textBaseline, textBaseline), textPaint);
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
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
        // The current value is kept as it is; only setValue clamps it against the maximum in force
        // at that call.
        invalidate();
    }

    public void setValue(int value)
    {
        this.value = value;

        // Clamps to 0..maxValue: with a maximum of 100, 150 becomes 100 and −5 becomes 0.
        if (this.value < 0)
        {
            this.value = 0;
        } else if (this.value > maxValue)
        {
            this.value = maxValue;
        }

        invalidate();
    }
}
