/*
 * Draws a five-axis radar chart: six rounded pentagon rings with rising opacity, a text label at
 * each outer vertex, and a thicker polygon for the values. onSizeChanged stores the size, and each
 * onDraw derives the ring radii and the center from it. The steps then run in the order grid,
 * labels, values. They share the points list: drawLabels reads the outer-ring vertices that
 * drawGrid left in it, and drawValues then replaces them.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
	private float unitRadius, stepRadius;
	private int viewWidth, viewHeight;
	private List<PointF> points = new ArrayList<>();
	private Path path = new Path();

	private float[] values;

	//背景线宽
	private float bgLineWidth;

	//值对应的线宽、颜色
	private float valueLineWidth;
	private int valueLineColor, bgLineColor;
	private float labelPadding, labelOffset;
	private String[] labels = new String[5];

	private Paint paint;
	private TextPaint textPaint;


	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		labelPadding = AppUtils.dp2px(context, 10);
		labelOffset = AppUtils.dp2px(context, 15);

		bgLineWidth = AppUtils.dp2px(context, 1);
		valueLineWidth = AppUtils.dp2px(context, 3);

		bgLineColor = 0x00ffffff;
		valueLineColor = 0xff7d55ff;

		labels[0] = context.getString(R.string.text_deep_sleep);
		labels[1] = context.getString(R.string.text_rem);
		labels[2] = context.getString(R.string.text_sleep_duration);
		labels[3] = context.getString(R.string.text_fall_sleep_time);
		labels[4] = context.getString(R.string.text_leave_bed);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(AppUtils.sp2px(context, 12));
		textPaint.setColor(0x7fffffff);
		values = new float[] { 0, 0, 0, 0, 0 };
	}

	/**
	 * Returns the midpoint of the two points; for example, (0, 10) and (4, 2) give (2, 6).
	 */
	private PointF rectCenter(float p1x, float p1y, float p2x, float p2y) {
		float x = Math.min(p1x, p2x);
		float y = Math.max(p1y, p2y);
		float w = Math.abs(p1x - p2x);
		float h = Math.abs(p1y - p2y);

		return new PointF(x + w / 2, y - h / 2);
	}

	private void drawGrid(Canvas canvas) {
		// Ring i has radius unitRadius · (1 + 2i), which is 1, 3, 5, 7, 9 and 11 units. Its path
		// starts midway between the top vertex and the upper-right vertex, so all five vertices
		// are joins that the CornerPathEffect rounds.
		for (int i = 0; i < 6; i++) {
			points.clear();
			float r = unitRadius + stepRadius * i;

			//外环
			points.add(rectCenter(centerX, centerY - r, (float) (centerX + r
					* Math.cos(Math.PI / 10)), (float) (centerY - r * Math.sin(Math.PI / 10))));
			points.add(new PointF((float) (centerX + r * Math.cos(Math.PI / 10)), (float) (centerY - r
					* Math.sin(Math.PI / 10))));
			points.add(new PointF((float) (centerX + r * Math.cos(3 * Math.PI / 10)), (float) (centerY
					+ r * Math.sin(3 * Math.PI / 10))));
			points.add(new PointF((float) (centerX - r * Math.cos(3 * Math.PI / 10)), (float) (centerY
					+ r * Math.sin(3 * Math.PI / 10))));
			points.add(new PointF((float) (centerX - r * Math.cos(Math.PI / 10)), (float) (centerY - r
					* Math.sin(Math.PI / 10))));
			points.add(new PointF(centerX, centerY - r));
			paint.setPathEffect(new CornerPathEffect(10 + i * 10));
			paint.setStrokeWidth(bgLineWidth);
			// The alpha is computed with integers as 2040 · (i + 1) / 100, which rises from 20 on
			// the inner ring to 122 on the outer ring. It is ORed into bgLineColor, whose default
			// has zero alpha.
			paint.setColor(bgLineColor | ((int) (255 * 8 * (i + 1) / 100) << 24));
			drawPolygon(canvas);
		}
	}

	/**
	 * This must run right after drawGrid, while points hold the outer ring: index 5 is the top
	 * vertex, and 1 to 4 go clockwise from the upper right. Right-hand labels are left-aligned
	 * past their vertex and left-hand labels right-aligned before it. The lower two labels are
	 * moved down by labelPadding.
	 */
	private void drawLabels(Canvas canvas) {
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(labels[0], points.get(5).x, getTextBaseline(textPaint, points.get(5).y,
				labelOffset), textPaint);
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(labels[1], points.get(1).x + labelPadding, getTextBaseline(textPaint,
				points.get(1).y, labelOffset), textPaint);
		canvas.drawText(labels[2], points.get(2).x + labelPadding,
				getTextBaseline(textPaint, points.get(2).y + labelPadding, labelOffset), textPaint);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(labels[3], points.get(3).x - labelPadding,
				getTextBaseline(textPaint, points.get(3).y + labelPadding, labelOffset), textPaint);
		canvas.drawText(labels[4], points.get(4).x - labelPadding, getTextBaseline(textPaint,
				points.get(4).y, labelOffset), textPaint);
	}

	/**
	 * Each value scales the outer radius along its axis, so a value of 1 reaches the outer ring
	 * and 0 stays at the center. At least five values are read, so a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void drawValues(Canvas canvas) {
		if (hasNoValues()) {
			return;
		}
		points.clear();
		float r = unitRadius + stepRadius * 5;

		//index 0
		points.add(rectCenter(centerX, centerY - values[0] * r, (float) (centerX + values[1] * r
				* Math.cos(Math.PI / 10)), (float) (centerY - values[1] * r
				* Math.sin(Math.PI / 10))));
		//index 1
		points.add(new PointF((float) (centerX + values[1] * r * Math.cos(Math.PI / 10)),
				(float) (centerY - values[1] * r * Math.sin(Math.PI / 10))));
		//index 2
		points.add(new PointF((float) (centerX + values[2] * r * Math.cos(3 * Math.PI / 10)),
				(float) (centerY + values[2] * r * Math.sin(3 * Math.PI / 10))));
		//index 3
		points.add(new PointF((float) (centerX - values[3] * r * Math.cos(3 * Math.PI / 10)),
				(float) (centerY + values[3] * r * Math.sin(3 * Math.PI / 10))));
		//index 4
		points.add(new PointF((float) (centerX - values[4] * r * Math.cos(Math.PI / 10)),
				(float) (centerY - values[4] * r * Math.sin(Math.PI / 10))));
		//index 5
		points.add(new PointF(centerX, centerY - values[0] * r));
		paint.setColor(valueLineColor);
		paint.setStrokeWidth(valueLineWidth);
		paint.setPathEffect(new CornerPathEffect(50));
		drawPolygon(canvas);
	}

	private void drawPolygon(Canvas canvas) {
		path.reset();
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).x, points.get(i).y);
		}
		path.close();

		canvas.drawPath(path, paint);
	}

	/**
	 * This is true for a null or empty array or one whose entries are all zero; in those cases no
	 * value polygon is drawn.
	 */
	public boolean hasNoValues() {
		if (values == null || values.length == 0) {
			return true;
		}

		int count = 0;
		for (float v : values) {
			if (v == 0) {
				count++;
			}
		}
		return count == values.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A pentagon with radius r reaches r above its center and r · sin 54° below it, so 11 · (1
		// + sin 54°) units plus labelOffset above and below fill the height. For a height of 400
		// and an offset of 30, a unit is about 17.1 and the center is near y = 218.
		unitRadius = (viewHeight - labelOffset * 2) / (float) (11 * (1 + Math.sin(3 * Math.PI / 10)));
		stepRadius = unitRadius * 2;
		centerX = viewWidth / 2;
		centerY = labelOffset + unitRadius * 11;

		drawGrid(canvas);
		drawLabels(canvas);
		drawValues(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	public void setBgLineColor(int bgLineColor) {
		this.bgLineColor = bgLineColor;
	}

	public void setBgLineWidth(float bgLineWidth) {
		this.bgLineWidth = bgLineWidth;
	}

	float centerX, centerY;

	/**
	 * Returns the baseline that centers the text's font box vertically in the band from y - height
	 * to y.
	 */
	public static float getTextBaseline(TextPaint textPaint, float y, float height) {
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float diff = height - (fontMetrics.bottom - fontMetrics.top);
		return y - diff / 2 - fontMetrics.bottom;
	}

	public void setValue(float... values) {
		// The array is copied, so later changes by the caller do not reach the chart.
		this.values = values.clone();
		invalidate();
	}

	public void setValueLineColor(int valueLineColor) {
		this.valueLineColor = valueLineColor;
	}

	public void setValueLineWidth(float valueLineWidth) {
		this.valueLineWidth = valueLineWidth;
	}
}
