/*
 * Draws one calendar day cell: the day number in the upper half and, when a score is set, a filled
 * circle at three quarters of the height with the score on it and an optional star bitmap over its
 * corner. Colors, text sizes, radius and star come from the SleepEvaluateCalendar styled
 * attributes, with resource defaults. setDayAndScore feeds a DayScoreBean through bind, which
 * picks the day text color and derives the circle color from the score. The single setters each
 * change one value. onSizeChanged stores the size that onDraw lays everything out against.
 */
package com.solbefen.mh.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.BitmapUtils;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.service.entity.DayScoreBean;

public class DayScoreView extends View {

    private int dayNumber;
    /**
     * -1 means no score; onDraw then draws only the day number.
     */
    private int score = -1;
    private boolean bestScore = false;

    private int layerRadius;//背景半径
    private int dayTextColor;
    private int scoreTextColor;
    private int excellentColor;//优色
    private int goodColor;//良色
    private int lowColor;//差
    private int layerColor;
    private int dayTextSize;
    private int scoreTextSize;
    private int purpleColor;
    private int whiteColor;
    private int whiteHalfColor;

    private int defaultWidth;
    private int defaultHeight;
    private int width;
    private int height;
    private Bitmap bestStart;

    private TextPaint textPaint;
    private Paint paint;

    public DayScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SleepEvaluateCalendar, defStyleAttr, 0);
        dayTextColor = a.getColor(R.styleable.SleepEvaluateCalendar_dayTextColor, getResources().getColor(R.color.white));
        scoreTextColor = a.getColor(R.styleable.SleepEvaluateCalendar_scoreTextColor, getResources().getColor(R.color.white));
        dayTextSize = a.getDimensionPixelSize(R.styleable.SleepEvaluateCalendar_dayTextSize, AppUtils.sp2px(context, 12));
        scoreTextSize = a.getDimensionPixelSize(R.styleable.SleepEvaluateCalendar_scoreTextSize, AppUtils.sp2px(context, 14));
        excellentColor = a.getColor(R.styleable.SleepEvaluateCalendar_excellentColor, getResources().getColor(R.color.purple_3));
        goodColor = a.getColor(R.styleable.SleepEvaluateCalendar_goodColor, getResources().getColor(R.color.purple_5));
        lowColor = a.getColor(R.styleable.SleepEvaluateCalendar_lowColor, getResources().getColor(R.color.grey_3));
        // Read with getInt, so the attribute value is taken as a raw pixel count; the default
        // converts 15dp.
        layerRadius = a.getInt(R.styleable.SleepEvaluateCalendar_layerRadius, AppUtils.dp2px(context, 15));
        // The star resource is decoded once into bestStart; setBestStart can later replace the
        // bitmap.
        int bestStartRes = a.getResourceId(R.styleable.SleepEvaluateCalendar_bestStar, R.drawable.ic_best_star);
        a.recycle();

        whiteColor = getResources().getColor(R.color.white);
        purpleColor = getResources().getColor(R.color.purple_3);
        whiteHalfColor = getResources().getColor(R.color.white_half);

        // Until bind or setScore runs, the circle uses the good color.
        layerColor = goodColor;

        defaultWidth = AppUtils.dp2px(context, 48);
        defaultHeight = AppUtils.dp2px(context, 67);
        bestStart = BitmapUtils.decodeResource(context, bestStartRes);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Applies a whole day at once. Weekend days get purple text and other days white, but days
     * outside the current month get half-white text whatever the weekday; a weekend day of the
     * previous month is half white. score is assigned before getLayerColor runs because the color
     * is derived from the new score.
     */
    private void bind(int day, int score, boolean isWeekend, boolean currMonth, boolean bestScore) {
        this.dayNumber = day;
        this.score = score;
        this.bestScore = bestScore;

        int color = isWeekend ? purpleColor : whiteColor;
        dayTextColor = currMonth ? color : whiteHalfColor;
        layerColor = getLayerColor();

        invalidate();
    }

    /**
     * Two thresholds: above 85 is excellent, 75 to 85 is good, below 75 is low. So 86 gives
     * excellentColor, 85 gives goodColor and 74 gives lowColor; -1 gives lowColor, but onDraw
     * skips the circle then.
     */
    public int getLayerColor() {
        return score > 85 ? excellentColor : score >= 75 ? goodColor : lowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw day
        textPaint.setColor(dayTextColor);
        textPaint.setTextSize(dayTextSize);
        // width and height come from onSizeChanged, so they are 0 before the first layout; the day
        // number is placed in the top half of the cell.
        canvas.drawText(String.valueOf(dayNumber), width / 2, AppUtils.getTextBaseline(textPaint, height / 2, height / 2), textPaint);

        if (score != -1) {
            //draw layer
            paint.setColor(layerColor);
            // With the 67dp default height and 15dp radius, the center is at 50.25dp and the
            // circle spans 35.25dp to 65.25dp.
            canvas.drawCircle(width / 2, height * 3f / 4, layerRadius, paint);

            if (bestScore) {
                // The bitmap's top-left corner is placed at the top-left of the circle's bounding
                // box, so the star covers the circle's upper-left part at the bitmap's own size,
                // not scaled to the radius.
                canvas.drawBitmap(bestStart, width / 2 - layerRadius, height * 3f / 4 - layerRadius, null);
            }

            //draw score
            textPaint.setColor(scoreTextColor);
            textPaint.setTextSize(scoreTextSize);
            canvas.drawText(String.valueOf(score), width / 2, AppUtils.getTextBaseline(textPaint, height, height / 2), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a measured size first; the branches below overwrite it, and when both modes
        // are EXACTLY none of them match and super's result stays.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // If both modes are wrap or both are unspecified, the 48x67dp defaults are used. A wrap
        // width with an exact height keeps the given height, and an exact width with a wrap height
        // keeps the given width. Width AT_MOST with height UNSPECIFIED reaches the second branch
        // and gets both defaults. AT_MOST sizes are not compared against the defaults.
        if ((widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST)
                || (widthSpecMode == MeasureSpec.UNSPECIFIED && heightSpecMode == MeasureSpec.UNSPECIFIED)) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(defaultWidth, heightSpecMode == MeasureSpec.UNSPECIFIED ? defaultHeight : heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(widthSpecSize, defaultHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        // Stored for onDraw, which centers everything on width / 2 and places rows by fractions of
        // height.
        height = h;
    }

    public void setBestScore(boolean bestScore) {
        this.bestScore = bestScore;
        invalidate();
    }

    public void setBestStart(Bitmap bestStart) {
        this.bestStart = bestStart;
        invalidate();
    }

    public void setDay(int day) {
        this.dayNumber = day;
        invalidate();
    }

    /**
     * A null bean is ignored and the cell keeps what it showed before.
     */
    public void setDayAndScore(DayScoreBean dayAndScore) {
        if (dayAndScore == null) {
            return;
        }

        bind(dayAndScore.getDay(), dayAndScore.getScore(), dayAndScore.isWeekend(), dayAndScore.isCurrMonth(), dayAndScore.isBestScore());
    }

    public void setDayTextColor(int dayTextColor) {
        this.dayTextColor = dayTextColor;
        invalidate();
    }

    public void setDayTextSize(int dayTextSize) {
        // Does not call invalidate; the new size is used at the next redraw.
        this.dayTextSize = dayTextSize;
    }

    public void setLayerColor(int layerColor) {
        this.layerColor = layerColor;
        invalidate();
    }

    /**
     * The radius also positions the star bitmap in onDraw.
     */
    public void setLayerRadius(int layerRadius) {
        this.layerRadius = layerRadius;
        invalidate();
    }

    /**
     * Recomputes layerColor, so a color set earlier through setLayerColor is replaced.
     */
    public void setScore(int score) {
        this.score = score;
        layerColor = getLayerColor();
        invalidate();
    }

    public void setScoreTextColor(int scoreTextColor) {
        this.scoreTextColor = scoreTextColor;
        invalidate();
    }

    public void setScoreTextSize(int scoreTextSize) {
        // Like setDayTextSize, this takes effect at the next redraw.
        this.scoreTextSize = scoreTextSize;
    }
}
