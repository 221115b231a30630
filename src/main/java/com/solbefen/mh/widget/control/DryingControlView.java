/*
 * Draws a 30-minute drying countdown: a centered status text above a vertical rounded track whose
 * fill rises from the bottom as progress goes from 0 to 1. setRemainingTime turns the remaining
 * seconds into a starting progress and starts an RxJava interval. Each tick runs on the main
 * thread, updates progress, shows the drying label and redraws. When progress reaches 1 the view
 * returns to its idle look, stops the interval and notifies the DryingFinishedListener. reset and
 * detaching from the window also stop the interval.
 */
package com.solbefen.mh.widget.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 干燥倒计时进度条
 */

public class DryingControlView extends View {

    /**
     * Called on the main thread once progress reaches 1, after the view has returned to its idle
     * text and its interval has been disposed.
     */
    public interface DryingFinishedListener {
        void onFinished();
    }

    private int viewWidth, viewHeight;

    private RectF barRect = new RectF(); // 进度条
    private int topPadding, bottomPadding; // 上下内边距
    private int timeTextHeight; // 时间文本的高度
    private int labelGap; // 时间文本与进度条之间的间距
    /**
     * barWidth is both the track width and twice its corner radius, so the divider and fill stop
     * half a width short of each end; barHeight starts at 200dp for measuring and is replaced by
     * the leftover height in onSizeChanged.
     */
    private int barWidth, barHeight, thumbWidth;
    private int defaultWidth, defaultHeight; // 默认宽、高

    private int activeColor, trackColor, dividerColor;
    private String defaultTimeText, dryingText, displayText; // 默认与干燥中的倒计时显示文字
    private int largeTextSize, smallTextSize; // 正常与干燥中的文本大小
    private Paint fillPaint;
    private TextPaint textPaint;

    private Disposable countdownSubscription; // 倒计时
    private float progress;
    private DryingFinishedListener dryingListener;

    public DryingControlView(Context context) {
        this(context, null);
    }

    public DryingControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DryingControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        topPadding = AppUtils.dp2px(context, 20);
        bottomPadding = AppUtils.dp2px(context, 0);
        labelGap = AppUtils.dp2px(context, 25);
        barWidth = AppUtils.dp2px(getContext(), 45);
        barHeight = AppUtils.dp2px(getContext(), 200);
        thumbWidth = AppUtils.dp2px(getContext(), 10);
        timeTextHeight = AppUtils.dp2px(context, 75);
        defaultWidth = AppUtils.dp2px(context, 320);
        defaultHeight = topPadding + timeTextHeight + labelGap + barHeight + bottomPadding;
        activeColor = getResources().getColor(R.color.purple_2);
        // Clearing the top bit of the ARGB value roughly halves the alpha, so an opaque color with
        // alpha 0xFF becomes alpha 0x7F.
        trackColor = getResources().getColor(R.color.purple_4) & 0x7fffffff;
        dividerColor = getResources().getColor(R.color.grey_5);
        defaultTimeText = "30:00";
        displayText = defaultTimeText;
        dryingText = context.getString(R.string.text_drying_in);
        largeTextSize = AppUtils.sp2px(context, 74);
        smallTextSize = AppUtils.sp2px(context, 52);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppUtils.sp2px(getContext(), 74));
        textPaint.setColor(Color.WHITE);
    }

    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0; // 最终测量结果
        // 前两位表示测量模式
        int mode = MeasureSpec.getMode(measureSpec);
        // 后30位表示大小
        int size = MeasureSpec.getSize(measureSpec);
        // 测量时的边距
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the parent size, UNSPECIFIED the default without padding, and AT_MOST the
        // default plus padding capped by the parent; a 320dp default width under an AT_MOST limit
        // of 300dp gives 300dp. Any other mode yields 0.
        switch (mode) {
            // 指定大小
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            // 未指定大小
            case MeasureSpec.UNSPECIFIED:
                result = isWidth ? defaultWidth : defaultHeight;
                break;
            case MeasureSpec.AT_MOST:
                result = isWidth ? padding + defaultWidth : padding + defaultHeight;
                result = Math.min(result, size);
                break;
            default:
                break;
        }
        return result;
    }

    private void startCountdown(final float startProgress) {
        // Disposing any earlier subscription first keeps at most one interval writing progress.
        cancelCountdown();

        // Emits 0, 1, 2 ... every 100 ms with no initial delay; observeOn moves each tick to the
        // main thread, so field writes and invalidate happen there.
        countdownSubscription = Observable.interval(
                0L, 100L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 18000 ticks of 100 ms make 1800 s, so a full bar is 30 minutes; starting
                        // at 0.5, progress reaches 1 after 9000 ticks, or 15 minutes.
                        progress = aLong.intValue() / 18000.0f;
                        progress += startProgress;
                        // A start value of 1 or more finishes on the very first tick, which
                        // arrives at once.
                        if (progress >= 1.0f) {
                            progress = 0.0f;
                            displayText = defaultTimeText;
                            textPaint.setTextSize(largeTextSize);
                            invalidate();

                            // This countdown ends before the listener runs, so a countdown
                            // that the listener starts keeps running.
                            cancelCountdown();

                            if (dryingListener != null) {
                                dryingListener.onFinished();
                            }
                        } else {
                            displayText = dryingText;
                            textPaint.setTextSize(smallTextSize);
                            invalidate();
                        }
                    }
                });
    }

    private void cancelCountdown() {
        if (countdownSubscription != null) {
            if (!countdownSubscription.isDisposed()) {
                countdownSubscription.dispose();
            }
            countdownSubscription = null;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Stops the countdown without calling the listener, then restores the idle text, large
        // size and an empty bar.
        cancelCountdown();
        progress = 0.0f;
        displayText = defaultTimeText;
        textPaint.setTextSize(largeTextSize);
        invalidate();
    }

    /**
     * 设置干燥剩余时间
     * @param remainSeconds 剩余秒数
     */
    public void setRemainingTime(int remainSeconds) {
        // Remaining time is measured against 1800 s: 600 s left gives (1800 - 600) / 1800 = 0.667
        // as the start; 1800 s or more starts empty, and 0 or a negative value finishes on the
        // first tick.
        startCountdown(remainSeconds < 1800 ?
                (1800 - remainSeconds) / 1800.0f : 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the interval so ticks no longer redraw or reach the listener once the view leaves
        // the window.
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawText(displayText, viewWidth / 2, AppUtils.getTextBaseline(textPaint, topPadding + timeTextHeight, timeTextHeight), textPaint);

        // After onSizeChanged, barTop + barHeight equals viewHeight - bottomPadding, the bottom
        // the fill below is measured from.
        float barTop = topPadding + timeTextHeight + labelGap;
        // 进度条底部
        barRect.set(viewWidth / 2 - barWidth / 2, barTop, viewWidth / 2 + barWidth / 2, barTop + barHeight);
        fillPaint.setColor(trackColor);
        canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, fillPaint);
        // 进度条底部分割线
        fillPaint.setColor(dividerColor);
        canvas.drawLine(viewWidth / 2, barRect.top + barWidth / 2, viewWidth / 2, barRect.bottom - barWidth / 2, fillPaint);
        // 进度条
        barRect.set(viewWidth / 2 - thumbWidth / 2,
                viewHeight - bottomPadding - barWidth / 2 - (barHeight - barWidth) * progress,
                viewWidth / 2 + thumbWidth / 2,
                viewHeight - bottomPadding - barWidth / 2);
        fillPaint.setColor(activeColor);
        canvas.drawRoundRect(barRect, thumbWidth / 2, thumbWidth / 2, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 这里可以直接访问到初始化后实际的宽高，而不像在onMeasure(...)中需要考虑到传入的参数mode和padding
        viewWidth = w;
        viewHeight = h;

        // The bar takes all height left after the fixed parts, so a taller view gets a longer bar.
        barHeight = viewHeight - (topPadding + timeTextHeight + labelGap + bottomPadding);
    }

    public void setOnDryingListener(DryingFinishedListener listener) {
        dryingListener = listener;
    }
}
