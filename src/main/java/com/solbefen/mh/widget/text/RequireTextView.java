/*
 * A text view with a fixed grey underline. init sets up a 1dp stroke paint and its color. onDraw
 * draws the line first, then the text over it, and then sets 10dp top and bottom padding on every
 * frame.
 */
package com.solbefen.mh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

public class RequireTextView extends AppCompatTextView {

    private Paint linePaint;
    private int lineColor;

    public RequireTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RequireTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequireTextView(Context context) {
        this(context, null);
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dp2px(getContext(), 1F));
        lineColor = ContextCompat.getColor(getContext(), R.color.grey_2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(lineColor);
        // The geometry matches the edit field's line: 5px side insets, 10px above the bottom,
        // shifted by scroll.
        canvas.drawLine(getScrollX() + 5, getHeight() + getScrollY() - 10,
                getWidth() - 5 + getScrollX(),
                getHeight() + getScrollY() - 10, linePaint);
        super.onDraw(canvas);
        // Left and right padding are set to 0 on each draw; setPadding requests a new layout only
        // when the values differ.
        setPadding(0, AppUtils.dp2px(getContext(), 10F), 0, AppUtils.dp2px(getContext(), 10F));
    }
}
