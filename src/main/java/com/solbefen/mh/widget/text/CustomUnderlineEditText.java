/*
 * Draws a 1dp line along the bottom of an edit field, and its color follows focus. init loads the
 * two colors, sets up the paint and removes the stock background. onFocusChanged passes the new
 * focus state to setDeleteIconVisible, which picks a color, stores it in the paint and
 * invalidates. onDraw then paints the line over the text with that paint.
 */
package com.solbefen.mh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * 自定义带下划线的编辑框(下划线的颜色由状态来改变)
 */
public class CustomUnderlineEditText extends AppCompatEditText {


    private Paint underlinePaint;
    private int focusedColor;
    private int unfocusedColor;
    private int currentColor;
    private int underlineThickness;


    public CustomUnderlineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomUnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomUnderlineEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        focusedColor = getResources().getColor(R.color.purple_3);
        unfocusedColor = getResources().getColor(R.color.grey_2);
        underlinePaint = new Paint();
        underlinePaint.setStrokeWidth(AppUtils.dp2px(context, 1F));
        underlinePaint.setColor(unfocusedColor);
        underlineThickness = AppUtils.dp2px(context, 1F);
        // Clearing the background drops the platform's own underline, so only the line drawn in
        // onDraw is visible.
        setBackgroundDrawable(null);
    }

    private void setDeleteIconVisible(boolean visible) {
        // true selects the focused color and false the unfocused one; invalidate schedules onDraw
        // so the new color appears.
        currentColor = visible ? focusedColor : unfocusedColor;
        underlinePaint.setColor(currentColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollX = getScrollX();
        // The line sits one thickness above the bottom edge. Its end adds scrollX so it still
        // reaches the visible right edge while the text is scrolled: for example, scrollX 40 and
        // width 300 give an end x of 340.
        canvas.drawLine(0, getMeasuredHeight() - underlineThickness,
                scrollX + getMeasuredWidth(),
                getMeasuredHeight() - underlineThickness, underlinePaint);
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDeleteIconVisible(focused);
    }
}
