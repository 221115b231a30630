/*
 * Draws the image clipped to the largest circle centred in the view, then optionally a border ring
 * in the border colour and a red dot at the upper right. Both setters store a value and
 * invalidate, so the change shows on the next draw.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Describe: 圆形头像, with a border colour and a mark dot (update or selected badge)
 */

public class CircleImageView extends AppCompatImageView
{
    private Path clipPath = new Path();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor;
    private boolean showMark;

    public CircleImageView(Context context)
    {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Converts 3 dp to pixels by hand using the screen density.
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markPaint.setColor(0XFFFF3B30);
    }

    //边框颜色, 0为无边框
    public void setBorderColor(int color)
    {
        borderColor = color;
        invalidate();
    }

    public void setShowMark(boolean show)
    {
        showMark = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cx = getWidth() / 2F, cy = getHeight() / 2F;
        // The circle fits the shorter side: a 120 by 80 view gives radius 40 around (60, 40).
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring drops the clip, so the mark, which reaches past the circle's edge, is not cut
        // off.
        canvas.restore();
        if (borderColor != 0)
        {
            borderPaint.setColor(borderColor);
            // The ring is inset by half the stroke width so the whole stroke lies inside the
            // circle rather than half outside it.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
        if (showMark)
        {
            float markRadius = radius / 5;
            // The dot sits 0.7 of the radius right of and above the centre, with a fifth of the
            // radius as its size. A radius of 40 gives a dot of radius 8 at (cx + 28, cy - 28).
            canvas.drawCircle(cx + radius * 0.7F, cy - radius * 0.7F, markRadius, markPaint);
        }
    }
}
