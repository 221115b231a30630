/*
 * A two-state switch drawn as stacked rounded rectangles: a white outer frame, a colored inner
 * panel, a small white bar, and a label. The bar sits at the top when checked and at the bottom
 * when not, and the label fills the space the bar leaves. As in the other toggles, onClick only
 * reports the requested state to the listener, and setChecked changes it and redraws.
 * onSizeChanged caches the size that onDraw works from, and onMeasure falls back to 64×32dp when
 * the parent does not impose a size.
 */
package com.solbefen.mh.widget.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * 正常/合并切换按钮
 */
public class MergeToggleView extends View implements View.OnClickListener {

    private boolean checked = false;
    private CheckedChangeListener listener;
    private int viewWidth;
    private int viewHeight;
    private RectF trackRect;
    private int minHeight;
    private int minWidth;
    private Paint paint;
    private float outerCornerRadius;
    private float innerCornerRadius;
    private int offTrackColor;
    private int onTrackColor;
    private int thumbColor;
    private int backgroundColor;
    /**
     * The height of the white bar, in pixels.
     */
    private int thumbSize;
    private int uncheckedTextColor;
    private int checkedTextColor;
    private String normalText;
    private String selectText;
    private TextPaint textPaint;
    /**
     * The gap between frame, panel and bar in onDraw; measureSize uses the View padding instead.
     */
    private int padding;

    public MergeToggleView(Context context) {
        this(context, null);
    }

    public MergeToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergeToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackRect = new RectF();
        setOnClickListener(this);
        minWidth = AppUtils.dp2px(context, 64F);
        minHeight = AppUtils.dp2px(context, 32F);
        outerCornerRadius = AppUtils.dp2px(context,6F);
        innerCornerRadius = AppUtils.dp2px(context,4F);

        thumbSize = AppUtils.dp2px(context,5F);
        padding = AppUtils.dp2px(context,2F);

        offTrackColor = getResources().getColor(R.color.grey_1);
        onTrackColor = getResources().getColor(R.color.purple_3);
        thumbColor = getResources().getColor(R.color.white);
        // The frame shares the thumb's white, so the bar and frame match.
        backgroundColor = thumbColor;

        uncheckedTextColor = getResources().getColor(R.color.grey_2);
        checkedTextColor = getResources().getColor(R.color.white);

        normalText = getResources().getString(R.string.text_merge_normal);
        selectText = getResources().getString(R.string.text_merge_select);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The label is centered on its x coordinate and sized 10sp.
        textPaint.setTextSize(AppUtils.sp2px(context,10F));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    private int measureSize(int measureSpec, boolean isHorizontal) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = isHorizontal ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            result = isHorizontal ? minWidth : minHeight;
        } else {
            result = isHorizontal ? padding + minWidth : padding + minHeight;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCheckedChanged(this, !checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        // The frame fills the whole view.
        trackRect.set(0,0, viewWidth, viewHeight);
        canvas.drawRoundRect(trackRect, outerCornerRadius,outerCornerRadius, paint);

        paint.setColor(checked ? onTrackColor : offTrackColor);
        // The panel is inset by one gap and colored purple when checked and grey when not.
        trackRect.set(padding, padding, viewWidth -padding,viewHeight -padding);
        canvas.drawRoundRect(trackRect, innerCornerRadius, innerCornerRadius, paint);

        // The bar is inset two gaps horizontally. For example, with height 96, gap 6 and bar 15,
        // checked spans y 12 to 27 and unchecked spans y 69 to 84.
        trackRect.set(padding*2, checked ? padding*2 : viewHeight - padding*2 - thumbSize,
                viewWidth - padding*2, checked ? padding*2 + thumbSize : viewHeight -padding*2);

        paint.setColor(thumbColor);
        // thumbSize / 2 is integer division, so a 15px bar gets a corner radius of 7.
        canvas.drawRoundRect(trackRect, thumbSize/2,thumbSize/2, paint);

        // The label area is viewHeight - 3*padding - thumbSize tall, below the bar when checked
        // and above it otherwise. With the numbers above, checked gives 27 to 90 and unchecked
        // gives 6 to 69. Its bottom edge and height are what is passed to
        // AppUtils.getTextBaseline.
        float baseLineY = checked ? viewHeight-padding : viewHeight - padding*2 - thumbSize;
        float textBaseLineY = AppUtils.getTextBaseline(textPaint, baseLineY, viewHeight - padding*3 - thumbSize);
        textPaint.setColor(checked ? checkedTextColor : uncheckedTextColor);
        String text = checked ? selectText : normalText;
        // x is half the width, and with center alignment the label sits horizontally centered.
        canvas.drawText(text, viewWidth /2, textBaseLineY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setChecked(boolean checked) {
        // Redraws only on a real change; the listener is not called from here.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnClickCheckedListener(CheckedChangeListener listener) {
        // Replaces any earlier listener; null makes clicks do nothing.
        this.listener = listener;
    }
}
