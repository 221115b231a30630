/*
 * Shows a searching animation made of three bitmaps centered on top of each other; the middle one
 * spins once every 1.5 s while the other two stay still. An ObjectAnimator drives the angle
 * property from 0 to 1 through setAngle, which requests a redraw. The animator starts on attach
 * and is dropped on detach or in stopAnimation. Each draw first shrinks any bitmap larger than the
 * view and keeps the shrunk copy.
 */
package com.solbefen.mh.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solbefen.mh.R;
import com.solbefen.mh.util.BitmapUtils;

public class SearchDeviceView extends View {

	private Bitmap topBitmap;
	private Bitmap middleBitmap;
	private Bitmap bottomBitmap;

	private ObjectAnimator rotateAnimator;
	private Matrix scaleMatrix;

	private int imageWidth;
	private int imageHeight;

	private  int viewWidth, viewHeight;
	private float angle;

	public SearchDeviceView(Context context) {
		this(context, null);
	}

	public SearchDeviceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		topBitmap = BitmapUtils.decodeResource(context, R.drawable.img_search_anim_up);
		middleBitmap = BitmapUtils.decodeResource(context, R.drawable.img_search_anim_mid);
		bottomBitmap = BitmapUtils.decodeResource(context, R.drawable.img_search_anim_bot);

		// The bottom bitmap's size is the content size used by measureSize.
		imageWidth = bottomBitmap.getWidth();
		imageHeight = bottomBitmap.getHeight();

		// The property name "angle" is resolved to setAngle by reflection, which is why setAngle
		// carries @Keep.
		rotateAnimator = ObjectAnimator.ofFloat(this, "angle", 0, 1);
		rotateAnimator.setDuration(1500);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

		scaleMatrix = new Matrix();
	}

	/**
	 * AT_MOST takes the smaller of the image size plus padding and the available size. UNSPECIFIED
	 * uses the image size without padding, and EXACTLY keeps the given size.
	 */
	private int measureSize(int measureSpec, boolean isW) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int padding = isW ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
				+ getPaddingBottom();

		switch (mode) {
			case MeasureSpec.AT_MOST:
				int val = isW ? imageWidth + padding : imageHeight + padding;
				size = Math.min(val, size);
				break;
			case MeasureSpec.UNSPECIFIED:
				size = isW ? imageWidth : imageHeight;
				break;
			case MeasureSpec.EXACTLY:
				break;
			default:
				break;
		}

		return size;
	}

	private Bitmap scaleBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}

		// A bitmap wider or taller than the view is scaled to a square whose side is the smaller
		// view dimension. For example, a 400×400 bitmap in a 300×200 view becomes 200×200, and a
		// non-square bitmap is stretched to a square. Bitmaps that fit are returned unchanged.
		if (src.getWidth() > viewWidth || src.getHeight() > viewHeight) {
			int imageSize = Math.min(viewWidth, viewHeight);

			scaleMatrix.reset();
			scaleMatrix.postScale((float) imageSize / src.getWidth(), (float) imageSize
					/ src.getHeight());

			return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), scaleMatrix, false);
		}

		return src;
	}

	@Keep
	public void setAngle(float angle) {
		this.angle = angle;
		postInvalidate();
	}

	public void stopAnimation() {
		if (null != rotateAnimator) {
			if (rotateAnimator.isRunning()) {
				rotateAnimator.cancel();
			}
			// Once the animator is null, here or after onDetachedFromWindow, onAttachedToWindow
			// cannot restart it, so the spin does not resume on a later attach.
			rotateAnimator = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != rotateAnimator && !rotateAnimator.isRunning()) {
			rotateAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (null != rotateAnimator) {
			if (rotateAnimator.isRunning()) {
				rotateAnimator.cancel();
			}
			rotateAnimator = null;
			System.gc();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 // The results are stored back, so scaling happens on the first draw after the size is
		 // known and later draws reuse the shrunk copies.
		 bottomBitmap = scaleBitmap(bottomBitmap);
		 middleBitmap = scaleBitmap(middleBitmap);
		 topBitmap = scaleBitmap(topBitmap);

		canvas.drawBitmap(bottomBitmap, viewWidth / 2 - bottomBitmap.getWidth() / 2, viewHeight
				/ 2 - bottomBitmap.getHeight() / 2, null);

		canvas.save();
		// angle runs from 0 to 1, so the middle layer turns from 0 to 360 degrees about the view
		// center.
		canvas.rotate(360 * angle, viewWidth / 2, viewHeight / 2);
		canvas.drawBitmap(middleBitmap, viewWidth / 2 - middleBitmap.getWidth() / 2, viewHeight
				/ 2 - middleBitmap.getHeight() / 2, null);
		canvas.restore();

		canvas.drawBitmap(topBitmap, viewWidth / 2 - topBitmap.getWidth() / 2, viewHeight /2 - topBitmap.getHeight() / 2, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}
}
