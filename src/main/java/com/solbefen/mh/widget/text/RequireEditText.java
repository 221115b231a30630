/*
 * An edit field that shows a required-marker icon on its right while empty, and draws its own
 * underline that changes color with focus. init sets up the stroke paint, the two line colors and
 * the shifted icon. It then adds a text watcher so that each edit calls updateRequiredIcon, which
 * sets or clears the right drawable based on the text length; a first direct call sets the
 * starting state. onDraw draws the line under the text, then resets the vertical padding to 10dp
 * on every frame.
 */
package com.solbefen.mh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;

public class RequireEditText extends AppCompatEditText {

    private Paint linePaint;
    private int focusedLineColor;
    private int unfocusedLineColor;
    private Drawable requiredIcon;


    public RequireEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        init(context);
    }

    public RequireEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequireEditText(Context context) {
        this(context, null);
    }

    private void updateRequiredIcon() {
        Drawable icon = null;
        // The icon shows only while the field is empty: typing one character removes it, and
        // deleting the last one brings it back.
        if (length() < 1) {
            icon = requiredIcon;
        }
        // From API 17 the relative end slot is used, so right-to-left layouts place the icon on
        // the left.
        if (Build.VERSION.SDK_INT >= 17) {
            setCompoundDrawablesRelative(null, null, icon, null);
        } else {
            setCompoundDrawables(null, null, icon, null);
        }
    }

    private void init(Context context) {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dp2px(context, 1F));
        focusedLineColor = ContextCompat.getColor(context, R.color.grey_1);
        unfocusedLineColor = ContextCompat.getColor(context, R.color.grey_2);
        requiredIcon = ContextCompat.getDrawable(context, R.drawable.ic_require);
        int normDx = AppUtils.dp2px(getContext(), 3F);
        // The bounds shift the icon 3dp to the left of its drawable slot.
        requiredIcon.setBounds(-normDx, 0, requiredIcon.getIntrinsicWidth() - normDx, requiredIcon.getIntrinsicHeight());
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateRequiredIcon();
            }
        });
        // This first call makes an empty field show the icon before any edit.
        updateRequiredIcon();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isFocused()) {
            linePaint.setColor(focusedLineColor);
        } else {
            linePaint.setColor(unfocusedLineColor);
        }
        // The line runs 5px in from each side and 10px above the bottom, offset by scroll so it
        // stays put on screen. For example, width 300, height 80 and no scroll draw from (5,70) to
        // (295,70).
        canvas.drawLine(getScrollX() + 5, getHeight() + getScrollY() - 10,
                getWidth() - 5 + getScrollX(),
                getHeight() + getScrollY() - 10, linePaint);
        // The base drawing runs after the line, so the text and icon paint over it.
        super.onDraw(canvas);
        // Applied on every draw, so 10dp top and bottom with zero sides replaces padding from XML
        // or code.
        setPadding(0, AppUtils.dp2px(getContext(), 10F), 0, AppUtils.dp2px(getContext(), 10F));
    }
}
