/*
 * A °C/°F switch drawn as a translucent pill with a white rounded thumb behind one of two labels.
 * Unchecked places the thumb on the left under °C, checked places it on the right under °F, and
 * the label over the thumb takes the purple selected color. onClick only reports the opposite
 * state to the listener; setChecked stores it and redraws. onSizeChanged caches the size for
 * onDraw, and onMeasure falls back to 67×32dp when the parent does not impose a size.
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
 * 温度单位(°C/°F)切换按钮
 */
public class TemperatureToggleView extends View implements View.OnClickListener {

    private boolean checked = false;
    private CheckedChangeListener listener;
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth;
    private RectF trackRect;
    private int offTrackColor;
    private int onTrackColor;
    private int thumbColor;
    private int minHeight;
    private int minWidth;
    private Paint paint;
    private int selectedTextColor;
    private int unselectedTextColor;
    private TextPaint textPaint;


    public TemperatureToggleView(Context context) {
        this(context, null);
    }

    public TemperatureToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackRect = new RectF();
        setOnClickListener(this);
        strokeWidth = AppUtils.dp2px(context, 1F);

        minWidth = AppUtils.dp2px(context, 67F);
        minHeight = AppUtils.dp2px(context, 32F);

        // The AND masks grey_3's alpha: opaque grey_3 gives 0x4c (about 30%) when off and 0x19
        // (about 10%) when on.
        offTrackColor = 0x4cffffff & getResources().getColor(R.color.grey_3);
        onTrackColor = 0x19ffffff & getResources().getColor(R.color.grey_3);
        thumbColor = getResources().getColor(R.color.white);
        unselectedTextColor = getResources().getColor(R.color.grey_2);
        selectedTextColor = getResources().getColor(R.color.purple_3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // The labels use fake bold at 12sp and are centered on their x coordinates.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppUtils.sp2px(context, 12F));
    }

    /**
     * EXACTLY returns the spec size, and UNSPECIFIED returns the bare minimum. AT_MOST adds the
     * View padding to the minimum and clamps to the limit.
     */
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
            // The state is not flipped here; the listener decides by calling setChecked.
            listener.onCheckedChanged(this, !checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int trackColor = checked ? onTrackColor : offTrackColor;
        paint.setColor(trackColor);
        // The track is inset by the stroke on each side, and a radius of half the height minus the
        // stroke rounds the ends fully.
        trackRect.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        canvas.drawRoundRect(trackRect, viewHeight / 2 - strokeWidth,
                viewHeight / 2 - strokeWidth, paint);

        // Worked example: with height 96 and stroke 3, the thumb is 60 tall and 75 wide, and the
        // edge is 15. Unchecked spans x 18 to 93; checked spans width-93 to width-18, which is 108
        // to 183 at the 201px minimum width.
        float thumbHeight = 2 * (viewHeight - 2 * strokeWidth) / 3;
        float thumbWidth = 5 * thumbHeight / 4;
        float edge = (viewHeight - 2 * strokeWidth) / 6f;
        if (checked) {
            trackRect.set(viewWidth - strokeWidth - edge - thumbWidth, viewHeight / 2 - thumbHeight / 2,
                    viewWidth - strokeWidth - edge, viewHeight / 2 + thumbHeight / 2);
        } else {
            trackRect.set(strokeWidth + edge, viewHeight / 2 - thumbHeight / 2,
                    strokeWidth + edge + thumbWidth, viewHeight / 2 + thumbHeight / 2);
        }
        paint.setColor(thumbColor);
        canvas.drawRoundRect(trackRect, thumbHeight / 2, thumbHeight / 2, paint);
        // °C is purple when unchecked, because the thumb sits under it then.
        textPaint.setColor(checked ? unselectedTextColor : selectedTextColor);
        // The labels stay at the centers of the two thumb slots whatever the state, here x 55.5
        // and width - 55.5. Their baseline comes from the thumb's bottom and height.
        canvas.drawText("°C", strokeWidth + edge + thumbWidth / 2,
                AppUtils.getTextBaseline(textPaint, viewHeight / 2 + thumbHeight / 2, thumbHeight), textPaint);
        textPaint.setColor(checked ? selectedTextColor : unselectedTextColor);
        canvas.drawText("°F", viewWidth - strokeWidth - edge - thumbWidth / 2,
                AppUtils.getTextBaseline(textPaint, viewHeight / 2 + thumbHeight / 2, thumbHeight), textPaint);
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
        // Unlike the other toggles, this always redraws, even when the value is unchanged.
        this.checked = checked;
        invalidate();
    }

    public void setOnClickCheckedListener(CheckedChangeListener listener) {
        // Replaces any earlier listener; null makes clicks do nothing.
        this.listener = listener;
    }
}
