/*
 * A vertical wheel picker built on ScrollView. refresh rebuilds one fixed-height TextView row per
 * item inside a vertical LinearLayout and adds offset blank rows at each end, so the first and
 * last items can reach the middle slot. The view is measured to exactly 2·offset + 1 rows. select
 * clamps an index, recolours the rows, scrolls that item into the middle and notifies the
 * listener. When a touch ends, the scroll position is rounded to the nearest row and passed to
 * select. Items must be set first, because select does nothing while the list is empty.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 滚轮选择器. offset items show above and below the selected one, which snaps to the
 * center when a scroll ends.
 */

public class WheelView extends ScrollView
{
    public interface OnWheelViewListener
    {
        void onItemSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private LinearLayout container;
    private List<String> items = new ArrayList<>();
    /**
     * Number of blank rows at each end of the list, and also the number of rows visible on each
     * side of the selection.
     */
    private int offset = 1;
    private int selectedIndex;
    /**
     * Kept in sp and dp; itemPx converts the height again on every use.
     */
    private int textSize = 16, itemHeight = 40; //sp, dp
    private int selectedColor = 0XFF000000, color = 0XFF999999;
    private int maskColor;
    private boolean maskVisible;
    private Paint maskPaint = new Paint();
    private OnWheelViewListener listener;

    public WheelView(Context context)
    {
        super(context);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setSizes(int textSize, int itemHeight)
    {
        this.textSize = textSize;
        this.itemHeight = itemHeight;
        // Each TextView holds its own size and colour, so any change to these values rebuilds
        // every row.
        refresh();
    }

    public void setColors(int selectedColor, int color)
    {
        this.selectedColor = selectedColor;
        this.color = color;
        refresh();
    }

    public void setOffSet(int offset)
    {
        this.offset = offset;
        refresh();
    }

    /**
     * Mask settings affect only dispatchDraw, so a redraw is enough and no rows are rebuilt.
     */
    public void setMaskColor(int maskColor)
    {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setMaskVisible(boolean maskVisible)
    {
        this.maskVisible = maskVisible;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener)
    {
        this.listener = listener;
    }

    public void setItems(List<String> list, int index)
    {
        // Copies the list, so later changes to the caller's list do not reach the rows. The
        // listener is then told of the first selection with isUserScroll false.
        items = new ArrayList<>(list);
        refresh();
        select(index, false);
    }

    public void setItems(List<String> list, String item)
    {
        // An item not in the list gives indexOf −1, which becomes index 0, so the first item is
        // selected.
        setItems(list, Math.max(0, list.indexOf(item)));
    }

    public void setSelectedItem(String item)
    {
        // An unknown item leaves the selection and scroll as they were, and the listener is not
        // called.
        int index = items.indexOf(item);
        if (index >= 0)
        {
            select(index, false);
        }
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    private int itemPx()
    {
        return AppUtils.dp2px(getContext(), itemHeight);
    }

    private void refresh()
    {
        // Rows are rebuilt from scratch; with offset 1 and items A and B they are "", A, B, "".
        container.removeAllViews();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < offset; i++)
        {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++)
        {
            rows.add("");
        }
        for (String row : rows)
        {
            TextView view = new TextView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemPx()));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(textSize);
            int padding = AppUtils.dp2px(getContext(), 15F);
            view.setPadding(padding, 0, padding, 0);
            view.setText(row);
            container.addView(view);
        }
        requestLayout();
        // Colours the new rows using the existing selectedIndex; row i shows item i − offset.
        paintItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Tall enough for the selected item and offset items on each side.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemPx() * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    private void paintItems()
    {
        // Only the child at selectedIndex + offset matches; the blank padding rows never take the
        // selected colour.
        for (int i = 0; i < container.getChildCount(); i++)
        {
            ((TextView) container.getChildAt(i)).setTextColor(i - offset == selectedIndex ? selectedColor : color);
        }
    }

    //index is clamped to the items
    private void select(int index, boolean userScroll)
    {
        if (items.isEmpty())
        {
            return;
        }
        // For example, index 7 with 5 items becomes 4, and −2 becomes 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        paintItems();
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // The selected row is at container y (selectedIndex + offset)·h, so scrolling to
                // selectedIndex·h leaves offset rows above it and puts it in the middle slot.
                smoothScrollTo(0, selectedIndex * itemPx());
            }
        });
        if (listener != null)
        {
            // Called on every select, including calls from code and repeated snaps to the same
            // item.
            listener.onItemSelected(userScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // The fling is left to settle, then the nearest item is snapped to the center.
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // For example, scrollY 95 with 40px rows gives round(2.375) = 2.
                    select(Math.round(getScrollY() / (float) itemPx()), true);
                }
            }, 300);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (maskVisible)
        {
            // Shades the rows above and below the selected one.
            maskPaint.setColor(maskColor);
            // Setting the alpha after setColor replaces whatever alpha maskColor had with 0x60.
            maskPaint.setAlpha(0x60);
            // The canvas uses content coordinates, so both rectangles are shifted by scrollY to
            // cover the visible window.
            int top = getScrollY();
            canvas.drawRect(0, top, getWidth(), top + offset * itemPx(), maskPaint);
            // Starts one row below the top band, leaving the middle row from offset·h to (offset +
            // 1)·h unshaded.
            canvas.drawRect(0, top + (offset + 1) * itemPx(), getWidth(), top + getHeight(), maskPaint);
        }
    }
}
