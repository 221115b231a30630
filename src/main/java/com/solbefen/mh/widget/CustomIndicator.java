/*
 * Shows one dot per ViewPager page in a LinearLayout and marks the current page's dot with the
 * selected drawable and an animation. XML attributes are read first, and then defaults fill any
 * size, color or animator left unset. setViewPager rebuilds the dots from the adapter count,
 * registers the page listener once and replays the current selection. Each later page change
 * restores the previous dot and marks the new one. Unless the line is hidden, the layout
 * background draws a thin line behind the dots.
 */
package com.solbefen.mh.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * A view to show the indicator dot
 */
public class CustomIndicator extends LinearLayout {

    /**
     * The spacing between the dots
     */
    private float itemMargin = -1;
    /**
     * The width of dot
     */
    private int itemWidth = -1;
    /**
     * The height of dot
     */
    private int itemHeight = -1;
    /**
     * The animator resource id.
     */
    private int animatorRes = R.animator.indicator_scale;
    /**
     * The animator resource id to recover the dot
     */
    private int unselectAnimatorRes = 0;
    /**
     * The selected dot resource id
     */
    private int selectedDrawableRes = R.drawable.shape_indicator_select;
    /**
     * The normal dot resource id
     */
    private int normalDrawableRes = R.drawable.shape_indicator_normal;
    /**
     * Whether the dot animation is disabled.
     */
    private boolean animationDisabled = false;
    /**
     * Whether the line is hidden
     */
    private boolean lineHidden = false;
    /**
     * The ViewPager which is associated with the {@link CustomIndicator}
     */
    private ViewPager viewPager;
    
    /**
     * These are built only when animation is enabled and stay null otherwise, so every use is
     * guarded by animationDisabled. Without a separate unselect resource, the unselect and
     * normal-item animators play the selection animation in reverse. Both item animators have zero
     * duration and are reused for every dot added in rebuildItems.
     */
    private Animator unselectAnimator;
    private Animator selectAnimator;
    private Animator normalItemAnimator;
    private Animator selectedItemAnimator;
    
    /**
     * This is the index of the child shown as selected, or -1 when none is; with -1,
     * onPageSelected does not restore an old dot.
     */
    private int currentPosition = -1;

    //the default line color
    private int lineColor = 0xff6900ff;
    
    /**
     * The onPageChangeListener for {@link #viewPager}
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Without an adapter or with no pages there are no dots to update, so the stored
            // selection stays as it is.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // A running animator is ended, which applies its final values to its old target,
            // before it is given a new target.
            if (!animationDisabled && unselectAnimator.isRunning()) {
                unselectAnimator.end();
                unselectAnimator.cancel();
            }

            if (!animationDisabled && selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }

            // The previously selected dot goes back to the normal drawable and plays the unselect
            // animation.
            if (currentPosition >= 0) {

                View currentIndicator = getChildAt(currentPosition);

                if (currentIndicator != null) {
                    currentIndicator.setBackgroundResource(normalDrawableRes);

                    if (!animationDisabled) {
                        unselectAnimator.setTarget(currentIndicator);
                        unselectAnimator.start();
                    }
                }
            }

            // getChildAt returns null for an index outside the children, so such a position marks
            // no dot but is still stored as current.
            View selectedIndicator = getChildAt(position);

            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(selectedDrawableRes);

                if (!animationDisabled) {
                    selectAnimator.setTarget(selectedIndicator);
                    selectAnimator.start();
                }
            }

            currentPosition = position;
        }
    };

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * This needs a non-null viewPager. All dots are removed and added again, one per adapter item,
     * with the current page's dot using the selected drawable. The zero-duration item animators
     * put each dot straight into its end state. With zero pages, no dots remain and the line
     * background is not set.
     */
    private void rebuildItems() {
        removeAllViews();

        if (viewPager.getAdapter() != null) {
            final int count = viewPager.getAdapter().getCount();

            if (count <= 0) {
                return;
            }

            int currentItem = viewPager.getCurrentItem();
            int orientation = getOrientation();

            for (int i = 0; i < count; i++) {
                if (currentItem == i) {
                    addItem(orientation, selectedDrawableRes, selectedItemAnimator);
                } else {
                    addItem(orientation, normalDrawableRes, normalItemAnimator);
                }
            }
            setLineBackground();
        }
    }

    /**
     * One animator object is shared by all dots of the same kind, so any run still going is ended
     * before the animator moves to the new view. Margins are set on both sides along the
     * orientation, so the gap between two dots is twice itemMargin.
     */
    private void addItem(int orientation, int backgroundDrawableId, Animator animator) {
        if (!animationDisabled && animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View Item = new View(getContext());
        Item.setBackgroundResource(backgroundDrawableId);
        addView(Item, itemWidth, itemHeight);
        LayoutParams lp = (LayoutParams) Item.getLayoutParams();

        if (orientation == HORIZONTAL) {
            lp.leftMargin = (int) itemMargin;
            lp.rightMargin = (int) itemMargin;
        } else {
            lp.topMargin = (int) itemMargin;
            lp.bottomMargin = (int) itemMargin;
        }

        Item.setLayoutParams(lp);

        if (!animationDisabled) {
            animator.setTarget(Item);
            animator.start();
        }
    }

    /**
     * Any size at zero or below becomes 8dp, and a line color of 0 becomes the default color, so a
     * color attribute of 0 cannot be kept. animatorRes must be set before createAnimator runs,
     * because createAnimator reads it.
     */
    private void applyDefaults(Context context) {
        itemMargin = itemMargin <= 0 ? AppUtils.dp2px(context, 8) : itemMargin;
        itemWidth = itemWidth <= 0 ? AppUtils.dp2px(context, 8) : itemWidth;
        itemHeight = itemHeight <= 0 ? AppUtils.dp2px(context, 8) : itemHeight;
        lineColor = lineColor == 0 ? 0xff6900ff : lineColor;

        if (!animationDisabled) {
            animatorRes = animatorRes == 0 ? R.animator.indicator_scale : animatorRes;

            unselectAnimator = createAnimator(context);

            normalItemAnimator = createAnimator(context);
            normalItemAnimator.setDuration(0);

            selectAnimator = AnimatorInflater.loadAnimator(context, animatorRes);

            selectedItemAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
            selectedItemAnimator.setDuration(0);
        }
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        applyDefaults(context);
    }

    /**
     * Without an unselect resource, the selection animator is loaded again and driven by
     * InvertInterpolator, so it plays from its end back to its start. Otherwise the given resource
     * plays as it is.
     */
    private Animator createAnimator(Context context) {
        Animator animator;

        if (unselectAnimatorRes == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorRes);
            animator.setInterpolator(new InvertInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, unselectAnimatorRes);
        }
        return animator;
    }

    /**
     * The line sits at half the view height in both orientations. It starts itemMargin plus half a
     * dot width from the left edge and ends the same distance from the right edge. For example, a
     * 16px margin and a 16px dot put the start at x = 24.
     */
    private void setLineBackground() {
        if (!lineHidden) {
            setBackgroundDrawable(new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(lineColor);
                    paint.setStrokeWidth(AppUtils.dp2px(getContext(), 1));
                    float lineStartX = itemMargin;
                    canvas.drawLine(lineStartX + itemWidth / 2,
                            getHeight() / 2,
                            getWidth() - itemMargin - itemWidth / 2,
                            getHeight() / 2,
                            paint);
                }

                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter cf) {
                }

                @Override
                public int getOpacity() {
                    return 0;
                }
            });
        }
    }

    /**
     * Read the attributes.
     *
     * @param context the context
     * @param attrs   the attributes of the xml tag that is inflating the view
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);

        itemMargin = a.getDimensionPixelOffset(R.styleable.CustomIndicator_itemMargin, 0);
        itemWidth = a.getDimensionPixelOffset(R.styleable.CustomIndicator_itemWidth, 0);

        itemHeight = a.getDimensionPixelSize(R.styleable.CustomIndicator_itemHeight, 0);

        lineHidden = a.getBoolean(R.styleable.CustomIndicator_lineHidden, false);

        // The line color is read only when the line is shown, and the animator resources only when
        // animation is enabled; otherwise the field values stay.
        if (!lineHidden) {
            lineColor = a.getColor(R.styleable.CustomIndicator_lineColor, 0);

        }
        animationDisabled = a.getBoolean(R.styleable.CustomIndicator_animationDisabled, false);
        if (!animationDisabled) {
            animatorRes = a.getResourceId(R.styleable.CustomIndicator_animatorRes, R.animator.indicator_scale);
            unselectAnimatorRes = a.getResourceId(R.styleable.CustomIndicator_unselectAnimatorRes, 0);
        }
        selectedDrawableRes = a.getResourceId(R.styleable.CustomIndicator_selectedDrawable, R.drawable.shape_indicator_select);
        normalDrawableRes = a.getResourceId(R.styleable.CustomIndicator_normalDrawable, R.drawable.shape_indicator_normal);

        // Only the value equal to VERTICAL gives a vertical layout; a missing or any other value
        // gives a horizontal one. A missing gravity reads as -1 and falls back to centered.
        setOrientation(a.getInt(R.styleable.CustomIndicator_indicatorOrientation, -1) == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = a.getInt(R.styleable.CustomIndicator_indicatorGravity, -1);
        setGravity(gravity < 0 ? Gravity.CENTER : gravity);

        a.recycle();
    }

    /**
     * Set the viewPager
     *
     * @param viewPager the viewPager to set
     */
    public void setViewPager(ViewPager viewPager) {
        // The pager is stored even when it is null or has no adapter, and in that case nothing is
        // built or registered. Removing the listener before adding it keeps repeated calls from
        // registering it twice. currentPosition is reset so that the replayed selection animates
        // only the current dot.
        this.viewPager = viewPager;

        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            return;
        }
        currentPosition = -1;
        rebuildItems();

        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
    }

    /**
     * This maps the input fraction t to |1 - t|: 0 gives 1, 0.25 gives 0.75 and 1 gives 0, so an
     * animator using it runs backwards.
     */
    private class InvertInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            return Math.abs(1.0f - input);
        }

    }

}
