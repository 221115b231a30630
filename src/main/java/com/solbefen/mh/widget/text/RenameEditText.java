/*
 * A single-line, centered rename field, limited to 10 characters, whose right compound drawable
 * follows focus: the rename icon while unfocused and the confirm icon while focused. The
 * constructor applies styling and calls initIcons. initIcons loads and shifts both icons, then
 * installs a focus listener that stores the state in focused and calls updateIcon. onTouchEvent
 * reads the same flag: a touch while unfocused requests focus, and a touch on the right icon while
 * focused goes to the listener registered through setDrawableRightListener.
 */
package com.solbefen.mh.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * 自定义重命名编辑框(右侧图标颜色及状态由焦点来改变)
 */
public class RenameEditText extends AppCompatEditText {

    private Drawable clearIcon;
    private Drawable confirmIcon;
    private boolean focused = false;
    private OnDrawableRightClickListener drawableRightListener;

    public RenameEditText(Context context) {
        this(context, null);
    }

    public RenameEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenameEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.shape_device_rename_bg);
        setCursorVisible(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        // Only the left padding is non-zero; the top, right and bottom values are set to 0,
        // replacing any earlier padding.
        setPadding(AppUtils.dp2px(context, 20F), 0, 0, 0);
        // This array replaces any filters set before it. Input is capped at 10 characters, and
        // longer pasted text is cut to 10.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        initIcons();
    }

    private void initIcons() {
        // Both icons are shifted 3dp left through their bounds: at density 2, an icon 48 wide gets
        // bounds -6 to 42.
        int normDx = AppUtils.dp2px(getContext(), 3F);
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_device_rename);
        if (clearIcon != null) {
            clearIcon.setBounds(-normDx,
                    0,
                    clearIcon.getIntrinsicWidth() - normDx,
                    clearIcon.getIntrinsicHeight()
            );
        } else {
            // If either icon fails to load, setup stops before the focus listener is installed, so
            // the right drawable never changes and focused stays false.
            return;
        }

        confirmIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_device_rename_confirm);
        if (confirmIcon != null) {
            confirmIcon.setBounds(-normDx,
                    0,
                    confirmIcon.getIntrinsicWidth() - normDx,
                    confirmIcon.getIntrinsicHeight()
            );
        } else {
            return;
        }
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                updateIcon();
            }
        });
        // This first call applies the rename icon before any focus change has happened.
        updateIcon();
    }

    private void updateIcon() {
        Drawable drawableRight = null;
        if (focused) {
            drawableRight = confirmIcon;
        } else {
            drawableRight = clearIcon;
        }

        // From API 17 the relative end slot is used, which is the right side in left-to-right
        // layouts; older versions set the right slot directly.
        if (Build.VERSION.SDK_INT >= 17) {
            setCompoundDrawablesRelative(null, null, drawableRight, null);
        } else {
            setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (focused) {
                    if (drawableRightListener != null) {
                        // Index 2 of getCompoundDrawables is the right-side drawable; when it is
                        // null the touch falls through to the base class.
                        Drawable drawableRight = getCompoundDrawables()[2];
                        if (drawableRight == null) {
                            break;
                        }
                        // The hit zone is the rightmost strip as wide as the icon's bounds. For
                        // example, a view 400 wide with a 48-wide icon matches x >= 352.
                        if (event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
                            drawableRightListener.onDrawableRightClick(this);
                            // Returning false on ACTION_DOWN skips the base handler, so the rest
                            // of this gesture is not delivered to the view.
                            return false;
                        }
                    }
                } else {
                    // A touch on an unfocused field requests focus and still falls through to the
                    // base handler.
                    requestFocus();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener is called only while the field is focused and the touch lands on the right
     * icon.
     */
    public void setDrawableRightListener(OnDrawableRightClickListener listener) {
        this.drawableRightListener = listener;
    }

    /**
     * Receives this view when the right icon is tapped in the focused state.
     */
    public interface OnDrawableRightClickListener {
        void onDrawableRightClick(View v);
    }
}
