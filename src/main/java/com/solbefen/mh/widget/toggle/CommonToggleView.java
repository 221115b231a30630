/*
 * A pill-shaped on/off switch drawn on a canvas: a translucent track and a white disc holding a
 * colored dot. A click does not change the state itself. onClick only reports the opposite state
 * to the listener, and the state changes when the caller calls setChecked, which redraws.
 * onSizeChanged caches the size that onDraw uses for the track and thumb, and onMeasure falls back
 * to 60×32dp when the parent does not impose a size.
 */
package com.solbefen.mh.widget.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * 通用型切换按钮
 */
public class CommonToggleView extends View implements View.OnClickListener {

    private boolean checked = false;
    private CheckedChangeListener listener;
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth;
    private RectF trackRect;
    private int offTrackColor;
    private int onTrackColor;
    private int offThumbColor;
    private int onThumbColor;
    private int thumbColor;
    private int minHeight;
    private int minWidth;
    private Paint paint;


    public CommonToggleView(Context context) {
        this(context, null);
    }

    public CommonToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackRect = new RectF();
        setOnClickListener(this);
        strokeWidth = AppUtils.dp2px(context, 1F);
        minWidth = AppUtils.dp2px(context, 60F);
        minHeight = AppUtils.dp2px(context, 32F);
        // The AND keeps grey_3's RGB and masks its alpha: an opaque grey_3 becomes alpha 0x33
        // (about 20%) for off, and 0x66 (about 40%) for on.
        offTrackColor = 0x33ffffff & getResources().getColor(R.color.grey_3);
        onTrackColor = 0x66ffffff & getResources().getColor(R.color.grey_3);
        // White is the outer disc; offThumbColor and onThumbColor color only the inner dot.
        thumbColor = getResources().getColor(R.color.white);
        offThumbColor = getResources().getColor(R.color.grey_1);
        onThumbColor = getResources().getColor(R.color.purple_3);
        onThumbColor = getResources().getColor(R.color.purple_3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * EXACTLY returns the spec size, and UNSPECIFIED returns the bare minimum without padding.
     * AT_MOST adds padding to the minimum and clamps to the limit. For example, a 60dp minimum is
     * 180px at density 3; with 10+10 padding and a limit of 150, the result is 150.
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

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // The state is not flipped here, so clicks have no visible effect unless the listener
        // calls setChecked.
        if (listener != null) {
            listener.onCheckedChanged(this, !checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int trackColor = checked ? onTrackColor : offTrackColor;
        paint.setColor(trackColor);
        // The track is inset by the stroke width on each side. A corner radius of half the height
        // minus the stroke gives fully round ends.
        trackRect.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        canvas.drawRoundRect(trackRect, viewHeight / 2 - strokeWidth,
                viewHeight / 2 - strokeWidth, paint);

        // Worked example: with height 96 and stroke 3, the inner height is 90, the outer radius
        // 30, the dot radius 9 and the edge 15. Unchecked centerX is 3+15+30 = 48, and checked
        // centerX is width - 48.
        float thumbOuterRadius = (viewHeight - 2 * strokeWidth) / 3;
        float thumbInnerRadius = 3 * thumbOuterRadius / 10;
        float edge = (viewHeight - 2 * strokeWidth) / 6f;
        float centerX = checked ?
                viewWidth - strokeWidth - edge - thumbOuterRadius : strokeWidth + edge + thumbOuterRadius;
        float centerY = viewHeight / 2;
        paint.setColor(thumbColor);
        canvas.drawCircle(centerX, centerY, thumbOuterRadius, paint);
        paint.setColor(checked ? onThumbColor : offThumbColor);
        canvas.drawCircle(centerX, centerY, thumbInnerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement runs first, and its result is then replaced by measureSize for each
        // axis.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw; both are 0 until the first layout.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setChecked(boolean checked) {
        // Redraws only when the value actually changes; the listener is not called from here.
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
