/*
 * Draws one or two vertical temperature sliders and lets the user drag them. Each column shows the
 * current temperature with its unit, a bed temperature line, a track and a thumb whose height
 * encodes the value between minTemp and maxTemp. A touch down on a thumb starts a drag, moves map
 * the finger's y to a temperature inside the track, and release reports the value through
 * ViewDragListener. Temperatures and thumb positions are kept in step by the clamp-and-place
 * methods, which onSizeChanged reruns once the real bar length is known.
 */
package com.solbefen.mh.widget.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;

/**
 * 单人和双人模式温度调节控件
 */

public class HeatingControlView extends View {

    private int viewWidth, viewHeight;

    /**
     * Values other than 1 and 2 make onDraw draw nothing and checkTouchDown ignore touches.
     */
    private int showMode = 2; // 1为单列，2为左右两列
    private RectF barRect = new RectF(); // 进度条
    private Path arrowPath = new Path(); // 箭头
    /**
     * Set by a touch that lands on a thumb and cleared on release or cancel; moves and releases
     * act only on sides whose flag is set.
     */
    private boolean leftDragging = false, rightDragging = false; // 是否拖动中
    private boolean leftDragAble = true, rightDragAble = true; // 是否可拖动
    /**
     * Y of each thumb center in view pixels, placed from the temperature by the NotInvalidate
     * methods or taken straight from the finger during a drag.
     */
    private float leftThumbY, rightThumbY; // 当前滑块位置
    /**
     * Slider range in the current unit: 20 to 40 for ℃ and 68 to 104 for ℉, switched by
     * setTempUnit.
     */
    private int maxTemp = 40, minTemp = 20;
    private int leftBedTemp, rightBedTemp; // 床温
    private int currLeftTemp = 30, currRightTemp = 30; // 当前
    private boolean merge = false; // 是否拖动时合并
    private boolean celsius = true; // 是否为摄氏度
    private String tempUnit; // 温度单位文本
    /**
     * drawColumn picks tempOffset per column from the two widths, so the field holds whichever
     * value the last drawn column used.
     */
    private int narrowTempOffset, wideTempOffset, tempOffset; // 当前温度数字与温度单位之间的间距
    private int tempTextHeight; // 温度文本的高度
    private int labelOffsetX, labelOffsetY; // 温度单位文本的x偏移与高度
    private int labelGap; // 床温文本的高度
    /**
     * barLength is a 200dp default for measuring and is replaced by the leftover height in
     * onSizeChanged.
     */
    private int barWidth, barLength, thumbWidth; // 进度条、滑块宽度
    private int paddingTop, paddingBottom; // 上下内边距
    private float thumbRadius; // 滑块半径
    private int arrowSize, arrowGap; // 滑块箭头大小、与滑块的距离
    private int tempGap; // 当前温度文本与工作温度文本间隔
    private int barGap; // 工作温度文本与进度条间隔
    private int defaultWidth, defaultHeight; // 默认宽、高

    private int textColor, thumbColor, arrowColor, activeColor, trackColor, dividerColor;
    private String bedTempLabel;
    private Paint fillPaint;
    private TextPaint textPaint;

    private ViewDragListener dragListener;

    public HeatingControlView(Context context) {
        this(context, null);
    }

    public HeatingControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeatingControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        narrowTempOffset = AppUtils.dp2px(context, 74);
        wideTempOffset = AppUtils.dp2px(context, 120);
        tempOffset = narrowTempOffset;
        tempTextHeight = AppUtils.dp2px(context, 75);
        labelGap = AppUtils.dp2px(context, 15);
        labelOffsetX = AppUtils.dp2px(context, 20);
        labelOffsetY = AppUtils.dp2px(context, 20);
        barWidth = AppUtils.dp2px(getContext(), 45);
        barLength = AppUtils.dp2px(getContext(), 200);
        thumbWidth = AppUtils.dp2px(getContext(), 10);
        thumbRadius = AppUtils.dp2px(getContext(), 39) / 2.0f;
        arrowSize = AppUtils.dp2px(getContext(), 7);
        arrowGap = AppUtils.dp2px(getContext(), 3);
        paddingTop = AppUtils.dp2px(context, 10);
        paddingBottom = AppUtils.dp2px(context, 20);
        tempGap = AppUtils.dp2px(context, 5);
        barGap = AppUtils.dp2px(context, 25);
        defaultWidth = AppUtils.dp2px(context, 320);
        defaultHeight = paddingTop + tempTextHeight + tempGap + labelGap + barGap + barLength + paddingBottom;
        textColor = getResources().getColor(R.color.white);
        thumbColor = getResources().getColor(R.color.white);
        arrowColor = getResources().getColor(R.color.purple_3);
        activeColor = getResources().getColor(R.color.purple_2);
        // Clearing the top alpha bit halves an opaque color's alpha from 0xFF to 0x7F.
        trackColor = getResources().getColor(R.color.purple_4) & 0x7fffffff; // 半透明
        dividerColor = getResources().getColor(R.color.grey_5);

        // The boolean overload runs here because the String overload compares against tempUnit,
        // which is still null at this point; in ℉ it also converts the default values of 30.
        setTempUnit(PrefsHelper.isCelsius());
        bedTempLabel = getResources().getString(R.string.text_bed_temperature);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0; // 最终测量结果
        // 前两位表示测量模式
        int mode = MeasureSpec.getMode(measureSpec);
        // 后30位表示大小
        int size = MeasureSpec.getSize(measureSpec);
        // 测量时的边距
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the parent size, UNSPECIFIED the default, AT_MOST the default plus padding
        // capped by the parent; other modes give 0.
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

    /**
     * Hit-tests the touch against a square of side 2 * thumbRadius around each visible thumb; only
     * a hit starts a drag.
     */
    private void checkTouchDown(float x, float y) {
        switch (showMode) {
            case 1:
                if (x < viewWidth / 2 - thumbRadius || x > viewWidth / 2 + thumbRadius) return;
                if (y > leftThumbY + thumbRadius || y < leftThumbY - thumbRadius) return;
                leftDragging = true;
                break;
            case 2:
                // In two-column mode the thumbs sit at a quarter and three quarters of the width,
                // the centers of the two halves.
                if (x >= viewWidth / 4 - thumbRadius && x <= viewWidth / 4 + thumbRadius &&
                        y >= leftThumbY - thumbRadius && y <= leftThumbY + thumbRadius) {
                    leftDragging = true;
                }
                if (x >= viewWidth * 3 / 4 - thumbRadius && x <= viewWidth * 3 / 4 + thumbRadius &&
                        y >= rightThumbY - thumbRadius && y <= rightThumbY + thumbRadius) {
                    rightDragging = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws one column centered at offsetX + controlWidth / 2: the large current temperature, its
     * unit, the bed temperature line, the track, the fill from thumbY down, the thumb with two
     * arrows and, when its side is not draggable, a tinted cover over the track.
     */
    private void drawColumn(Canvas canvas, float controlWidth, float offsetX, float thumbY, int temp, int bedTemp, boolean active) {
        // 温度
        textPaint.setColor(active ? textColor : textColor & 0x7fffffff);
        textPaint.setTextSize(AppUtils.sp2px(getContext(), 74));
        canvas.drawText(temp + "", offsetX + controlWidth / 2, AppUtils.getTextBaseline(textPaint, paddingTop + tempTextHeight, tempTextHeight), textPaint);
        // 温度单位
        textPaint.setTextSize(AppUtils.sp2px(getContext(), 18));
        // Three-digit values, reachable only in ℉ up to 104, push the unit further right: 104 uses
        // wideTempOffset while 98 uses narrowTempOffset.
        tempOffset = temp >= 100 ? wideTempOffset : narrowTempOffset;
        canvas.drawText(tempUnit, offsetX + controlWidth / 2 + tempOffset / 2 + labelOffsetX,
                AppUtils.getTextBaseline(textPaint, paddingTop + tempTextHeight - tempGap, labelOffsetY), textPaint);
        // 工作温度
        textPaint.setTextSize(AppUtils.sp2px(getContext(), 14));
        canvas.drawText(bedTempLabel + bedTemp + tempUnit, offsetX + controlWidth / 2,
                AppUtils.getTextBaseline(textPaint, paddingTop + tempTextHeight + tempGap + labelGap, labelGap), textPaint);

        // After onSizeChanged, barTop + barLength equals viewHeight - paddingBottom, the point
        // that the fill, the thumb mapping and the drag range all measure from.
        float barTop = paddingTop + tempTextHeight + tempGap + labelGap + barGap;
        // 进度条底部
        barRect.set(offsetX + controlWidth / 2 - barWidth / 2, barTop,
                offsetX + controlWidth / 2 + barWidth / 2, barTop + barLength);
        fillPaint.setColor(trackColor);
        canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, fillPaint);
        // 进度条底部分割线
        fillPaint.setColor(dividerColor);
        canvas.drawLine(offsetX + controlWidth / 2, barRect.top + barWidth / 2, offsetX + controlWidth / 2, barRect.bottom - barWidth / 2, fillPaint);
        // 进度条
        barRect.set(offsetX + controlWidth / 2 - thumbWidth / 2, thumbY,
                offsetX + controlWidth / 2 + thumbWidth / 2, viewHeight - paddingBottom - barWidth / 2);
        fillPaint.setColor(activeColor);
        canvas.drawRoundRect(barRect, thumbWidth / 2, thumbWidth / 2, fillPaint);
        // 滑块
        fillPaint.setColor(thumbColor);
        canvas.drawCircle(offsetX + controlWidth / 2, thumbY, thumbRadius, fillPaint);
        // 箭头
        fillPaint.setColor(arrowColor);
        arrowPath.reset();
        // Each arrow is a triangle whose base lies arrowGap / 2 from the thumb center and whose
        // tip points a further arrowSize / 2 away from it.
        arrowPath.moveTo(offsetX + controlWidth / 2, thumbY - arrowGap / 2 - arrowSize / 2);
        arrowPath.lineTo(offsetX + controlWidth / 2 - arrowSize / 2, thumbY - arrowGap / 2);
        arrowPath.lineTo(offsetX + controlWidth / 2 + arrowSize / 2, thumbY - arrowGap / 2);
        arrowPath.lineTo(offsetX + controlWidth / 2, thumbY - arrowGap / 2 - arrowSize / 2);
        canvas.drawPath(arrowPath, fillPaint); // 上箭头
        arrowPath.reset();
        arrowPath.moveTo(offsetX + controlWidth / 2, thumbY + arrowGap / 2 + arrowSize / 2);
        arrowPath.lineTo(offsetX + controlWidth / 2 - arrowSize / 2, thumbY + arrowGap / 2);
        arrowPath.lineTo(offsetX + controlWidth / 2 + arrowSize / 2, thumbY + arrowGap / 2);
        arrowPath.lineTo(offsetX + controlWidth / 2, thumbY + arrowGap / 2 + arrowSize / 2);
        canvas.drawPath(arrowPath, fillPaint); // 下箭头
        // 透明遮罩
        if (!active) {
            fillPaint.setColor(0x7f7d55ff);
            barRect.set(offsetX + controlWidth / 2 - barWidth / 2, barTop,
                    offsetX + controlWidth / 2 + barWidth / 2, barTop + barLength);
            canvas.drawRect(barRect, fillPaint);
        }
    }

    /**
     * Accepts only a y between the centers of the track's top and bottom rounded ends, the same
     * span that yToTemp maps onto minTemp to maxTemp.
     */
    private boolean isInDragRange(float y) {
        return y >= viewHeight - paddingBottom - barLength + barWidth / 2
                && y <= viewHeight - paddingBottom - barWidth / 2;
    }

    /**
     * Linear map from y to temperature: the bottom end gives minTemp and the top end gives
     * maxTemp, rounded to the nearest degree; in ℃ a y halfway along gives 20 + 20 * 0.5 = 30.
     */
    private int yToTemp(float y) {
        float temp = (float)(viewHeight - paddingBottom - barWidth / 2 - y) *
                (maxTemp - minTemp) / (barLength - barWidth);
        return Math.round(temp + minTemp);
    }

    /**
     * Clamps the value into minTemp to maxTemp and places the thumb with the inverse of yToTemp;
     * 35 in the 20 to 40 range sits 15 / 20 = 0.75 of the travel above the bottom end. Does not
     * redraw.
     */
    private void setCurrLeftTempNotInvalidate(int temp) {
        if (temp > maxTemp) {
            currLeftTemp = maxTemp;
        } else if (temp < minTemp) {
            currLeftTemp = minTemp;
        } else {
            currLeftTemp = temp;
        }
        leftThumbY = viewHeight - paddingBottom - barWidth / 2 -
                (float)(currLeftTemp - minTemp) * (barLength - barWidth) / (maxTemp - minTemp);
    }

    /**
     * Mirrors the left version for the right column; 50 in ℃ is stored as 40 and puts the thumb at
     * the top end.
     */
    private void setCurrRightTempNotInvalidate(int temp) {
        if (temp > maxTemp) {
            currRightTemp = maxTemp;
        } else if (temp < minTemp) {
            currRightTemp = minTemp;
        } else {
            currRightTemp = temp;
        }
        rightThumbY = viewHeight - paddingBottom - barWidth / 2 -
                (float)(currRightTemp - minTemp) * (barLength - barWidth) / (maxTemp - minTemp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Single mode uses the full width and the left-side values; two-column mode splits the
        // width in half, left then right.
        if (showMode == 1) {
            drawColumn(canvas, viewWidth, 0, leftThumbY, currLeftTemp, leftBedTemp, leftDragAble);
        } else if (showMode == 2) {
            drawColumn(canvas, viewWidth / 2, 0, leftThumbY, currLeftTemp, leftBedTemp, leftDragAble);
            drawColumn(canvas, viewWidth / 2, viewWidth / 2, rightThumbY, currRightTemp, rightBedTemp, rightDragAble);
        }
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

        // Both thumb positions depend on viewHeight and barLength, so they are placed again from
        // the stored temperatures whenever the size changes.
        barLength = viewHeight - (paddingTop + tempTextHeight + tempGap + labelGap + barGap + paddingBottom);
        setCurrLeftTempNotInvalidate(currLeftTemp);
        setCurrRightTempNotInvalidate(currRightTemp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view receiving the move and up events that
        // follow a down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                checkTouchDown(event.getX(), event.getY());
                break;
            // The listener is called only on release, with target code 17 for the left thumb and
            // 34 for the right; a side made non-draggable during the drag is cleared without a
            // call.
            case MotionEvent.ACTION_UP:
                if (leftDragging) {
                    if (dragListener != null && leftDragAble) {
                        dragListener.onDrag(currLeftTemp, 17);
                    }
                    leftDragging = false;
                }
                if (rightDragging) {
                    if (dragListener != null && rightDragAble) {
                        dragListener.onDrag(currRightTemp, 34);
                    }
                    rightDragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move outside the track is dropped rather than clamped, so the thumb stays
                // where the last in-range move left it.
                if (!isInDragRange(event.getY())) return true; // 超出可拖动范围
                if (leftDragging && leftDragAble) {
                    // During a drag the thumb follows the raw finger y while the temperature is
                    // rounded from it, so the thumb does not snap to a whole degree.
                    leftThumbY = event.getY();
                    currLeftTemp = yToTemp(leftThumbY);

                    // With merge on, the right side copies the left thumb and value, but release
                    // still reports only the left code.
                    if (merge && showMode == 2) {
                        rightThumbY = leftThumbY;
                        currRightTemp = currLeftTemp;
                    }
                    invalidate();
                }
                if (showMode != 2) return true;

                if (rightDragging && rightDragAble) {
                    rightThumbY = event.getY();
                    currRightTemp = yToTemp(rightThumbY);

                    if (merge) {
                        leftThumbY = rightThumbY;
                        currLeftTemp = currRightTemp;
                    }

                    invalidate();
                }
                break;
            // A cancelled gesture ends any drag without calling the listener.
            case MotionEvent.ACTION_CANCEL:
                leftDragging = false;
                rightDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void setBedLeftTemp(int temp) {
        if (leftBedTemp == temp) return;
        leftBedTemp = temp;
        invalidate();
    }

    public void setBedLeftTemp(String temp) {
        // Integer.parseInt throws NumberFormatException for null or for text that is not a plain
        // integer.
        setBedLeftTemp(Integer.parseInt(temp));
    }

    public void setBedRightTemp(int temp) {
        if (rightBedTemp == temp) return;
        rightBedTemp = temp;
        invalidate();
    }

    public void setBedRightTemp(String temp) {
        setBedRightTemp(Integer.parseInt(temp));
    }

    public void setCurrLeftTemp(int temp) {
        // The check compares the raw argument, so an out-of-range value is clamped again and
        // redrawn each time it is passed.
        if (currLeftTemp == temp) return;
        setCurrLeftTempNotInvalidate(temp);
        invalidate();
    }

    public void setCurrLeftTemp(String temp) {
        setCurrLeftTemp(Integer.parseInt(temp));
    }

    public void setCurrRightTemp(int temp) {
        if (currRightTemp == temp) return;
        setCurrRightTempNotInvalidate(temp);
        invalidate();
    }

    public void setCurrRightTemp(String temp) {
        setCurrRightTemp(Integer.parseInt(temp));
    }

    /**
     * Unlike the per-side setters, this also resets both temperatures to minTemp, moving both
     * thumbs to the bottom end.
     */
    public void setDragAble(boolean dragAble) {
        leftDragAble = dragAble;
        rightDragAble = dragAble;
        setCurrLeftTempNotInvalidate(minTemp);
        setCurrRightTempNotInvalidate(minTemp);
        invalidate();
    }

    public void setLeftDragAble(boolean leftDragAble) {
        if (this.leftDragAble == leftDragAble) return;
        this.leftDragAble = leftDragAble;
        invalidate();
    }

    /**
     * Affects only later moves; both sides keep their current values until one is dragged.
     */
    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public void setOnViewDragListener(ViewDragListener listener) {
        dragListener = listener;
    }

    public void setRightDragAble(boolean rightDragAble) {
        if (this.rightDragAble == rightDragAble) return;
        this.rightDragAble = rightDragAble;
        invalidate();
    }

    public void setShowMode(int mode) {
        showMode = mode;
        invalidate();
    }

    /**
     * Matches only the literal ℃ and ℉ strings, setting the range and converting bed and current
     * temperatures, each cast to int so fractions are truncated; any other string is stored as the
     * unit text with range and values left as they are.
     */
    public void setTempUnit(String unit) {
        if (tempUnit.equals(unit)) return;
        tempUnit = unit;
        switch (tempUnit) {
            case "℃":
                celsius = true;
                maxTemp = 40;
                minTemp = 20;
                leftBedTemp = (int) AppUtils.fahrenheitToCelsius(leftBedTemp);
                rightBedTemp = (int) AppUtils.fahrenheitToCelsius(rightBedTemp);
                currLeftTemp = (int) AppUtils.fahrenheitToCelsius(currLeftTemp);
                currRightTemp = (int) AppUtils.fahrenheitToCelsius(currRightTemp);

                break;
            case "℉":
                celsius = false;
                maxTemp = 104;
                minTemp = 68;
                leftBedTemp = (int) AppUtils.celsiusToFahrenheit((float) leftBedTemp);
                rightBedTemp = (int) AppUtils.celsiusToFahrenheit((float) rightBedTemp);
                currLeftTemp = (int) AppUtils.celsiusToFahrenheit((float) currLeftTemp);
                currRightTemp = (int) AppUtils.celsiusToFahrenheit((float) currRightTemp);
                break;
            default:
                break;
        }
    }

    /**
     * Always reloads the unit text from resources; only false changes the range and converts the
     * four values, treating them as Celsius, while true changes neither.
     */
    public void setTempUnit(boolean celsius) {
        this.celsius = celsius;
        tempUnit = getResources().getString(this.celsius ? R.string.tv_unit_c : R.string.tv_unit_f);
        if (!this.celsius) {
            maxTemp = 104;
            minTemp = 68;
            leftBedTemp = (int) AppUtils.celsiusToFahrenheit((float) leftBedTemp);
            rightBedTemp = (int) AppUtils.celsiusToFahrenheit((float) rightBedTemp);
            currLeftTemp = (int) AppUtils.celsiusToFahrenheit((float) currLeftTemp);
            currRightTemp = (int) AppUtils.celsiusToFahrenheit((float) currRightTemp);
        }
    }
}
