/*
 * Draws a pill-shaped outlined badge with a short centered label, whose text and color come from
 * the evaluation key passed to setShowText. The constructor fixes the minimum size, the colors and
 * the paints. onMeasure sizes the view from that minimum, and onDraw paints the outline and the
 * text only while the label is non-empty.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

public class EvaluateView extends View {
	/**
	 * 边框的厚度
	 */
	private int strokePadding;
	/**
	 * View时候的最小宽高
	 */
	private int minWidth, minHeight;
	/**
	 * 当前颜色
	 */
	private int currentColor;
	/**
	 * 背景边框的画笔
	 */
	private Paint strokePaint;
	/**
	 * 普通描述
	 */
	private int greenColor;
	/**
	 * 提醒描述
	 */
	private int orangeColor;
	/**
	 * 文字颜色
	 */
	private int whiteColor;
	/** 需要显示的文字*/
	private String label = "";
	/**
	 * 圆角矩形
	 */
	private RectF bounds = new RectF();
	/**
	 * 文本画笔
	 */
	private TextPaint textPaint;

	public EvaluateView(Context context) {
		this(context, null);
	}

	public EvaluateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		currentColor = 0xff79d9c8;
		strokePadding = AppUtils.dp2px(context, 1);
		// The minimum is 52dp by 17dp plus the 1dp stroke on each side, so at density 2 the
		// minimum width is 104 + 4 = 108px.
		minWidth = AppUtils.dp2px(context, 52) + strokePadding * 2;
		minHeight = AppUtils.dp2px(context, 17) + strokePadding * 2;

		greenColor = getResources().getColor(R.color.green_light);
		orangeColor = getResources().getColor(R.color.origin_light);
		whiteColor = getResources().getColor(R.color.white);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(AppUtils.dp2px(context, 1));

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(AppUtils.sp2px(context, 12));
	}

	/**
	 * AT_MOST takes the smaller of the minimum plus padding and the available size. UNSPECIFIED
	 * uses the minimum without padding, and EXACTLY keeps the given size.
	 */
	private int measureSize(int measureSpec, boolean isWidth) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
				+ getPaddingBottom();

		switch (mode) {
			case MeasureSpec.AT_MOST:
				int val = isWidth ? minWidth + padding : minHeight + padding;
				size = Math.min(val, size);
				break;
			case MeasureSpec.UNSPECIFIED:
				size = isWidth ? minWidth : minHeight;
				break;
			case MeasureSpec.EXACTLY:
				break;
			default:
				break;
		}

		return size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!TextUtils.isEmpty(label)) {
			strokePaint.setColor(currentColor);

			// The rectangle is inset by the stroke width so the outline stays inside the view, and
			// a corner radius of half the height makes both ends round.
			bounds.set(strokePadding, strokePadding, getWidth() - strokePadding, getHeight()
					- strokePadding);
			int R = getHeight() / 2;
			canvas.drawRoundRect(bounds, R, R, strokePaint);
			textPaint.setColor(currentColor);
			canvas.drawText(label, getWidth() / 2, AppUtils.getTextBaseline(textPaint, getHeight(), getHeight()),
					textPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureSize(widthMeasureSpec, true),
				measureSize(heightMeasureSpec, false));
	}

	/**
	 * Normal, good and great are green; low, high, much and not_good are orange. The empty key
	 * clears the label so that onDraw draws nothing. An unknown key leaves the label and color as
	 * they were. The key must not be null, because a switch on a null string throws
	 * NullPointerException.
	 */
	public void setShowText(String evaStr){
		switch (evaStr){
			case "normal":
				label = getResources().getString(R.string.tv_normal);
				currentColor = greenColor;
				break;
			case "low":
				currentColor = orangeColor;
				label = getResources().getString(R.string.tv_low);
				break;
			case "high":
				currentColor = orangeColor;
				label = getResources().getString(R.string.tv_high);
				break;
			case "much":
				currentColor = orangeColor;
				label = getResources().getString(R.string.tv_much);
				break;
			case "good":
				currentColor = greenColor;
				label = getResources().getString(R.string.tv_good);
				break;
			case "not_good":
				currentColor = orangeColor;
				label = getResources().getString(R.string.tv_not_good);
				break;
			case "great":
				currentColor = greenColor;
				label = getResources().getString(R.string.tv_great);
				break;
			case ""://不显示时， eva为空
				label = "";
				break;
		}
		invalidate();
	}
}
