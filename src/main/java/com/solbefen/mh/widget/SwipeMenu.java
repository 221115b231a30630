/*
 * A list row with two children: the first fills the row as content, and the second is laid out
 * just past the right edge as a menu that is revealed by scrolling the group left. Move events
 * follow the finger, clamped between 0 and the menu width. On release, a drag beyond the touch
 * slop snaps the menu open when at least half of it shows and closed otherwise, through a Scroller
 * advanced in computeScroll. A static field remembers the open row so that touching any row closes
 * it first. A tap with no drag reports to the click listener, and touches are not handled while a
 * snap animation runs.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Describe: 侧滑菜单
 */

public class SwipeMenu extends ViewGroup
{
    /**
     * Shared by every instance. Set when a row snaps open, and cleared when that row detaches.
     */
    public static SwipeMenu currentOpenMenu;

    private Scroller scroller;
    private int downX, downY, deltaX, deltaY;
    /**
     * The platform's touch slop, which separates a drag from a tap.
     */
    private int touchSlop; //最小滑动像素
    /**
     * When canSwipe is false, move events are consumed without scrolling.
     */
    private boolean menuOpen, canSwipe;
    private OnSwipeMenuClickListener clickListener;

    public SwipeMenu(Context context)
    {
        this(context, null);
    }

    public SwipeMenu(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwipeMenu(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(getContext());
        menuOpen = false;
        canSwipe = true;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //关闭正在打开的菜单
    public static void closeOpenMenu()
    {
        // Callers in this class check that currentOpenMenu is non-null before calling this.
        currentOpenMenu.closeMenu();
    }

    //平滑滚动
    private void smoothScrollTo(int fx, int fy)
    {
        int dx = fx - getScrollX();
        // Animates only the x scroll from its current value to the target over 100 ms; invalidate
        // leads to computeScroll calls that apply each step.
        scroller.startScroll(getScrollX(), 0, dx, 0, 100);
        invalidate();
    }

    //关闭菜单
    public void closeMenu()
    {
        smoothScrollTo(0, 0);
        // The flag changes at once, while the scroll keeps animating.
        menuOpen = false;
    }

    @Override
    public void computeScroll()
    {
        // On each frame while the Scroller runs, applies its position and asks for another frame
        // until it reports finished.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Children get margin params because onMeasure casts the first child's params to read its
        // margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Clears the shared reference only if it points at this row, so a detached row is not left
        // as the open menu.
        if (currentOpenMenu != null && currentOpenMenu == this)
        {
            currentOpenMenu.closeMenu();
            currentOpenMenu = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View view = getChildAt(i);

            if (i == 0) //内容
            {
                // The content child takes the full width and height of the row.
                view.layout(0, 0, r - l, b - t);
            } else if (i == 1) //菜单
            {
                // The menu starts at the row's right edge, hidden until scrollX grows, and keeps
                // its measured width.
                view.layout(r - l, 0, r - l + view.getMeasuredWidth(), b - t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        MarginLayoutParams params = (MarginLayoutParams) getChildAt(0).getLayoutParams();

        // The height comes from the content child plus its vertical margins, and the menu's height
        // plays no part. The width takes the spec size in every mode.
        int height = params.topMargin + params.bottomMargin + getChildAt(0).getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While a snap animation is running, events are not handled (returns false).
        if (scroller.isFinished())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the reference point fixed while this view
                    // scrolls its own content.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    deltaX = deltaY = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaX = (int) event.getRawX() - downX;
                    deltaY = (int) event.getRawY() - downY;

                    if (!canSwipe)
                    {
                        return true;
                    }

                    // If this row is already open, the first move closes it and consumes the event
                    // instead of dragging.
                    if (currentOpenMenu != null && currentOpenMenu == this && menuOpen)
                    {
                        closeOpenMenu();
                        return true;
                    }

                    if (menuOpen)
                    {
                        // Starts the drag from the open position. Example: with a 200 px menu, a
                        // finger moving 50 px right gives deltaX −150 and scrollX 150.
                        deltaX -= getChildAt(1).getMeasuredWidth();
                    }

                    // The delta is negated because dragging left (negative deltaX) has to increase
                    // scrollX. The checks below then clamp it to 0..menu width.
                    scrollTo(-deltaX, 0);

                    //限制滚动范围
                    if (getScrollX() <= 0)
                    {
                        scrollTo(0, 0);
                    } else if (getScrollX() >= getChildAt(1).getMeasuredWidth())
                    {
                        scrollTo(getChildAt(1).getMeasuredWidth(), 0);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Closes any remembered open row, including this one; the snap decision below
                    // may reopen this row.
                    if (currentOpenMenu != null)
                    {
                        closeOpenMenu();
                    }

                    if (Math.abs(deltaX) > touchSlop)
                    {
                        // Half-width threshold: with a 200 px menu, a scrollX of 100 or more snaps
                        // open.
                        if (getScrollX() >= getChildAt(1).getMeasuredWidth() / 2)
                        {
                            menuOpen = true;
                            currentOpenMenu = SwipeMenu.this;
                            smoothScrollTo(getChildAt(1).getMeasuredWidth(), 0);
                        } else
                        {
                            menuOpen = false;
                            smoothScrollTo(0, 0);
                        }
                    } else
                    {
                        // For a tap, the row jumps back to 0 only when it is not open.
                        if (!menuOpen)
                        {
                            scrollTo(0, 0);
                        }
                        // The click fires only when the vertical movement is also under the slop.
                        if (Math.abs(deltaY) < touchSlop && clickListener != null)
                        {
                            clickListener.onMenuClick(this);
                        }
                    }
                    break;

                // A cancel applies the same snap rule as release but never fires a click.
                case MotionEvent.ACTION_CANCEL:
                    if (currentOpenMenu != null)
                    {
                        closeOpenMenu();
                    }

                    if (Math.abs(deltaX) > touchSlop)
                    {
                        if (getScrollX() >= getChildAt(1).getMeasuredWidth() / 2)
                        {
                            menuOpen = true;
                            currentOpenMenu = SwipeMenu.this;
                            smoothScrollTo(getChildAt(1).getMeasuredWidth(), 0);
                        } else
                        {
                            menuOpen = false;
                            smoothScrollTo(0, 0);
                        }
                    }
                    break;
            }

            // Returning true claims the gesture, so the later MOVE and UP events reach this view.
            return true;
        } else
        {
            return false;
        }
    }

    public void setCanSwipe(boolean canSwipe)
    {
        this.canSwipe = canSwipe;
    }

    public void setSwipeMenuClick(OnSwipeMenuClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public interface OnSwipeMenuClickListener
    {
        void onMenuClick(SwipeMenu menu);
    }
}
