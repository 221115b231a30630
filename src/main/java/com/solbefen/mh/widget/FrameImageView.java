/*
 * Animates the loading drawable by stepping its image level every 50 ms while the view is attached
 * to a window. The timer starts on attach and is disposed on detach. startFrames disposes any
 * earlier timer first, so only one timer runs at a time.
 */
package com.solbefen.mh.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solbefen.mh.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Image view that cycles through the levels of its loading drawable.
 */

public class FrameImageView extends AppCompatImageView {

	private static final long FRAMES_INTERVAL = 50;
	private static final int MAX_FRAMES = 72;

	private Disposable loadingSubscription;

	private int frameLevel = 0;

	public FrameImageView(Context context) {
		this(context, null);
	}

	public FrameImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setImageResource(R.drawable.bg_loading_dialog);
	}

	private void startFrames() {
		stopFrames();
		loadingSubscription = Observable.interval(0, FRAMES_INTERVAL, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						// Tick n maps to level n % 72 + 1, so levels run from 1 to 72 and wrap:
						// tick 71 gives 72 and tick 72 gives 1. A full cycle takes 3.6 s. Ticks
						// are observed on the main thread because setImageLevel changes the view.
						int level = aLong.intValue() % MAX_FRAMES + 1;
						if (frameLevel != level) {
							setImageLevel(level);
							frameLevel = level;
						}
					}
				});
	}

	private void stopFrames() {
		if (loadingSubscription != null) {
			if (!loadingSubscription.isDisposed()) {
				loadingSubscription.dispose();
			}
			loadingSubscription = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startFrames();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopFrames();
		super.onDetachedFromWindow();
	}

}
