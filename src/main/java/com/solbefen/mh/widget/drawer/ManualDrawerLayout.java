/*
 * A vertical drawer: the first child (the menu) stays pinned at the top, and the second child (the
 * content) is pushed down by a fraction of the menu's height. That fraction is 0 when closed and 1
 * when fully open. openDrawer and closeDrawer either lay the content out at once or start an
 * ObjectAnimator that drives setOffset from 0 to 1 over 250 ms. The animator's listener flips
 * state only when an animation ends, and the animating flag makes open, close and toggle do
 * nothing while a slide runs. onLayout reuses offset, so a relayout keeps the content where the
 * last step left it.
 */
package com.solbefen.mh.widget.drawer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * 手动操作的DrawerLayout
 */
public class ManualDrawerLayout extends ViewGroup {

    /**
     * Ease-out quintic curve, (t-1)^5+1, which maps 0 to 0 and 1 to 1. t = 0.5 already gives 1 -
     * 0.03125 = 0.96875, so nearly all of the slide happens in the first half.
     */
    private static final Interpolator easeOutQuint = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return ((input - 1) * (input - 1) * (input - 1) * (input - 1) * (input - 1) + 1);
        }
    };
    //抽屉状态：0表示已打开，1表示已关闭
    private int state = 1;
    //显示偏移值,范围[0,1]
    private float offset = 0;
    //是否在动画中
    private boolean animating = false;
    //菜单和内容容器
    private View menu, content;
    //动画控制
    private ObjectAnimator animator = ObjectAnimator.ofFloat(this, "offset", 0f, 1f);
    //监听器
    private DrawerListener listener;

    public ManualDrawerLayout(Context context) {
        this(context, null);
    }

    public ManualDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The animator always runs 0 to 1 in both directions; setOffset turns that into a closing
        // motion when state is 0.
        animator.setDuration(250);
        animator.setInterpolator(easeOutQuint);
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // state still holds its pre-animation value here, so 0 (open) means a close is
                // starting and 1 (closed) means an open is starting.
                animating = true;
                switch (state) {
                    case 0:
                        if (listener != null) {
                            listener.onDrawerClosing(ManualDrawerLayout.this);
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onDrawerOpening(ManualDrawerLayout.this);
                        }
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // For an animated change, state changes here, when the animation ends: 0 becomes 1 and 1 becomes 0.
                animating = false;
                switch (state) {
                    case 0:
                        state = 1;
                        if (listener != null) {
                            listener.onDrawerClosed(ManualDrawerLayout.this);
                        }
                        break;
                    case 1:
                        state = 0;
                        if (listener != null) {
                            listener.onDrawerOpened(ManualDrawerLayout.this);
                        }
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 打开菜单
     *
     * @param smoothly true表示通过动画显示，false表示直接显示
     */
    public void openDrawer(boolean smoothly) {
        //上一次动画还没结束
        if (animating) return;
        // Acts only from the closed resting position, with the content at the top and state 1; any
        // other combination is ignored.
        if (content.getTop() == 0 && state == 1) {
            if (smoothly) {
                if (null != animator && !animator.isRunning()) {
                    // state stays 1 until onAnimationEnd sets it to 0 and fires onDrawerOpened;
                    // onDrawerOpening comes from onAnimationStart.
                    animator.start();
                }
            } else {
                if (null != listener) {
                    listener.onDrawerOpening(this);
                }
                // Puts the content's top at the menu's measured height, the same place setOffset
                // reaches at offset 1, so a later onLayout keeps it there.
                content.layout(0, menu.getMeasuredHeight(), content.getMeasuredWidth(), menu.getMeasuredHeight() + content.getMeasuredHeight());
                state = 0;
                offset = 1;
                if (null != listener) {
                    listener.onDrawerOpened(this);
                }
            }
        }
    }

    /**
     * 是否已经打开
     */
    public boolean isOpened() {
        // Position and state must both agree, so during an opening slide (top already > 0 but
        // state still 1) this returns false.
        return content.getTop() > 0 && state == 0;
    }

    public void open() {
        openDrawer(true);
    }

    /**
     * 关闭菜单
     *
     * @param smoothly true表示通过动画显示，false表示直接显示
     */
    public void closeDrawer(boolean smoothly) {
        if (animating) return;
        // Mirror of openDrawer: acts only when open and at rest, that is, with the content pushed
        // down and state 0.
        if (content.getTop() > 0 && state == 0) {
            if (smoothly) {
                if (null != animator && !animator.isRunning()) {
                    if (null != listener) {
                        listener.onDrawerClosing(this);
                    }
                    animator.start();
                }
            } else {
                if (null != listener) {
                    listener.onDrawerClosing(this);
                }
                content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
                state = 1;
                offset = 0;
                if (null != listener) {
                    listener.onDrawerClosed(this);
                }
            }
        }
    }

    public void close() {
        closeDrawer(true);
    }

    /**
     * 打开和关闭的切换，在滚动过程中不响应
     */
    public void toggle() {
        // state flips only at the end of an animation, and both calls return early while
        // animating, so a toggle during a slide has no effect.
        if (state == 0) {
            close();
        } else if (state == 1) {
            open();
        }
    }

    /**
     * 当前抽屉状态
     */
    public int getDrawerState() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != animator) {
            if (animator.isRunning()) {
                animate().cancel();
            }
            // Once detached, the animator is null, and the null checks in openDrawer and
            // closeDrawer then skip the animated path.
            animator = null;
            System.gc();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly two children are required: index 0 becomes the menu and index 1 the content, and
        // the other methods use both without null checks.
        if (getChildCount() != 2)
            throw new IllegalArgumentException("子控件不能少于两个");
        menu = getChildAt(0);
        content = getChildAt(1);
        // Setting a click listener makes the content clickable, so it consumes touches in its own
        // area.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View menu = getChildAt(0);
        int w = menu.getMeasuredWidth();
        int h = menu.getMeasuredHeight();
        menu.layout(0, 0, w, h);
        View content = getChildAt(1);
        int wc = content.getMeasuredWidth();
        int hc = content.getMeasuredHeight();
        // The cast truncates: a menu height of 200 with offset 0.37 gives top 74.
        int top = (int) (h * offset);
        content.layout(0, top, wc, top + hc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST keeps the given size; only an UNSPECIFIED dimension falls back to 300 pixels.
        if (wSpecMode != MeasureSpec.EXACTLY || hSpecMode != MeasureSpec.EXACTLY) {
            if (wSpecMode == MeasureSpec.UNSPECIFIED) {
                w = 300;
            }
            if (hSpecMode == MeasureSpec.UNSPECIFIED) {
                h = 300;
            }
        }
        //设定自己的大小
        setMeasuredDimension(w, h);
        //给子控件指定宽高
        View menu = getChildAt(0);
        ViewGroup.LayoutParams params = menu.getLayoutParams();
        int chWidthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        // The menu's height is its layout params height, used as an exact value; its width always
        // matches this layout.
        int chHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        menu.measure(chWidthSpec, chHeightSpec);
        View content = getChildAt(1);
        int ccWidthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        // The content takes the full size of this layout, so when it is pushed down its lower part
        // lies past this layout's bottom edge.
        int ccHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        content.measure(ccWidthSpec, ccHeightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置偏移值，受动画控制
     */
    @Keep
    public void setOffset(float offset) {
        // Reached by reflection from the animator's "offset" property, which is why @Keep protects
        // it from code shrinking. It maps the rising animated value to a falling offset when the
        // drawer is open. With a menu height of 200 and an animated value of 0.25, state 1 gives
        // top 50, while state 0 gives offset 0.75 and top 150.
        switch (state) {
            case 0:
                this.offset = 1 - offset;
                break;
            case 1:
                this.offset = offset;
                break;
        }
        // The content is laid out directly, and the stored offset lets onLayout reproduce the same
        // position.
        int top = (int) (menu.getMeasuredHeight() * this.offset);
        content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
    }

    /**
     * Empty versions of all four callbacks, so a caller overrides only the ones it needs.
     */
    public static abstract class DrawerListenerAdapter implements DrawerListener {
        @Override
        public void onDrawerOpened(ManualDrawerLayout drawerView) {

        }

        @Override
        public void onDrawerClosed(ManualDrawerLayout drawerView) {

        }

        @Override
        public void onDrawerOpening(ManualDrawerLayout drawerView) {

        }

        @Override
        public void onDrawerClosing(ManualDrawerLayout drawerView) {

        }
    }

}
