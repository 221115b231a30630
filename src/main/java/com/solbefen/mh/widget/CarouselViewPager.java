/*
 * Wraps an inner ViewPager that fills this frame and advances it one page at a time on an RxJava
 * interval, going back to page 0 after the last page. The timer ticks every playDelay ms, but a
 * tick does nothing while the view isn't shown or when a touch arrived within the last playDelay
 * ms, which dispatchTouchEvent records. startAutoScroll runs on attach, setAdapter and
 * setPlayDelay, and starts the timer only for a positive delay and an adapter with more than one
 * page; detaching always stops it.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solbefen.mh.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CarouselViewPager extends FrameLayout {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * In milliseconds; serves as both the tick period and the quiet time required after a touch.
     */
    private int playDelay = 8000;
    /**
     * Set on every touch passing through this frame, including touches meant for the pager's
     * pages.
     */
    private long lastTouchTime;
    private Disposable scrollTimer;

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViewPager();
    }

    private void setupViewPager() {
        if (viewPager != null) {
            removeView(viewPager);
        }
        viewPager = new ViewPager(getContext());
        // A view needs an id for Android to save and restore its state, so the pager is given one.
        viewPager.setId(R.id.viewpager_inner);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(viewPager);
    }

    private void startTimer() {
        // Disposes any running timer first so repeated starts never leave two timers advancing the
        // pager.
        stopAutoScroll();
        scrollTimer = Observable.interval(playDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isShown()) {
                            // 上次触摸时间距离已经大于delay的时候才执行下一步
                            if (System.currentTimeMillis() - lastTouchTime > playDelay) {
                                if (pagerAdapter.getCount() <= 1) {
                                    // Disposing stops future ticks, but this tick still runs the
                                    // lines below; with one page the index wraps to 0.
                                    stopAutoScroll();
                                }
                                // Wraps around: with 3 pages and current item 2, the index becomes
                                // 3 and is reset to 0.
                                int index = viewPager.getCurrentItem() + 1;
                                if (index >= pagerAdapter.getCount()) {
                                    index = 0;
                                }
                                viewPager.setCurrentItem(index, true);
                            }
                        }
                    }
                });
    }

    public void startAutoScroll() {
        // 大于0设置有效且页数大于1时开始循环
        if (playDelay > 0 && pagerAdapter != null && pagerAdapter.getCount() > 1) {
            startTimer();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Does nothing when no timer exists; clearing the field lets the next start create a fresh
     * subscription.
     */
    public void stopAutoScroll() {
        if (scrollTimer != null) {
            if (!scrollTimer.isDisposed()) {
                scrollTimer.dispose();
            }
            scrollTimer = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only records the time; the event is passed on unchanged, so touch handling by the pager
        // is unaffected.
        lastTouchTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped on detach so the interval subscription does not keep running against a view no
        // longer on screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setAdapter(PagerAdapter adapter) {
        // The pager built in the constructor gets the adapter, and the timer restarts or stops
        // depending on the new page count.
        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);
        startAutoScroll();
    }

    public void setPlayDelay(int playDelay) {
        // Restarts the timer so the new period takes effect at once; a value of 0 or less stops
        // auto-scroll.
        this.playDelay = playDelay;
        startAutoScroll();
    }
}
