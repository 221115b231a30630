/*
 * A vertical LinearLayout that hides its first child by scrolling itself up by that child's height
 * before the current page's content scrolls. dispatchTouchEvent watches each gesture. Once the
 * gesture passes the touch slop in a direction the layout can still move, it cancels the
 * children's touch and scrolls the layout itself. ScrollVp tells it whether the page is at its
 * top. The same checks tell a SwipeRefreshLayout when a downward pull may refresh.
 */
package com.solbefen.mh.widget.scrollVp;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Describe: 头部先滚动隐藏, 之后由当前页内容滚动. The first child is the header; the rest fill the
 * height left once the header is scrolled away.
 */

public class ScrollableLayout extends LinearLayout implements SwipeRefreshLayout.OnChildScrollUpCallback
{
    public interface OnScrollListener
    {
        void onScroll(int currentY, int maxY);
    }

    private ScrollVp helper = new ScrollVp();
    private OnScrollListener onScrollListener;
    /**
     * Header height from the latest measure pass; scrollTo keeps the scroll between 0 and this
     * value.
     */
    private int maxY;
    private int touchSlop;
    /**
     * downY decides the direction of the gesture, and lastY gives the distance of each move.
     */
    private float downY, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context)
    {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollVp getHelper()
    {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener)
    {
        onScrollListener = listener;
    }

    public void scrollToTop()
    {
        helper.scrollToTop();
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        // With no children there is nothing to hide, and scrolling is held at 0.
        maxY = header == null ? 0 : header.getMeasuredHeight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Measured taller by the header, so the rest fills the view once the header is hidden.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        // Reports the parent's height, even though the children were laid out in height + maxY.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y)
    {
        // For example, with a 200px header, scrollBy(0, 50) from 180 stops at 200.
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null)
        {
            // Called with the clamped value on every scrollTo, including those from scrollBy and
            // repeats of the same position.
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child)
    {
        // A refresh may start only when the header is fully shown and the page is at its top.
        return getScrollY() > 0 || !helper.isTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        float y = ev.getY();
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which scrolls the layout up and hides
                // more of the header.
                int dy = (int) (lastY - y);
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop)
                {
                    // Up moves the header until it is hidden; down brings it back once the page is at its top.
                    boolean up = y < downY;
                    dragging = up ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
                    if (dragging)
                    {
                        // The children get a cancel so they end their own handling of the gesture
                        // before the layout takes over the rest of it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                // While dragging, every move is consumed and never reaches the children.
                if (dragging)
                {
                    scrollBy(0, dy);
                    return true;
                }
                break;
            default:
                // The up or cancel that ends a drag is also consumed, so children that already got
                // a cancel see no second end.
                if (dragging)
                {
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
