/*
 * Base screen that fixes the orientation to portrait and registers every activity with
 * ActivityStack. onCreate sets the layout from getLayoutId and binds views, runs initData, then
 * wires the shared back button and title and calls initViews. It also gives subclasses toast
 * helpers and a single loading dialog that is reused and is dismissed in onDestroy before the
 * activity is unregistered.
 */
package com.solbefen.mh.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solbefen.mh.R;
import com.solbefen.mh.util.ActivityStack;

public abstract class BaseActivity extends AppCompatActivity {
	protected BaseActivity activity;
	protected AppCompatImageView backButton;
	protected TextView titleView;
	/**
	 * Blocks only the header back button; the hardware back key in onKeyDown finishes the activity
	 * whatever this flag holds.
	 */
	protected boolean backBlocked = false;
	/**
	 * When true, onCreate skips both the header setup and initViews.
	 */
	protected boolean skipHeader = false;

	private Dialog loadingDialog;

	public void showLongToast(String string) {
		Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int stringRes) {
		showLongToast(getString(stringRes));
	}

	public void showShortToast(int stringRes) {
		Toast.makeText(activity, getString(stringRes), Toast.LENGTH_SHORT).show();
	}

	protected abstract int getLayoutId();

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract String getTitleText();

	protected void finishSelf() {
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity = this;
		// Registered here and removed in onDestroy, so ActivityStack holds only activities that
		// have not been destroyed.
		ActivityStack.getInstance().addActivity(activity);

		// -1 means the activity sets no layout of its own
		if (getLayoutId() != -1) {
			// 0 counts as a missing layout and throws; any other value except -1 is used as a
			// layout id and bound with ButterKnife.
			if (getLayoutId() == 0) {
				throw new NullPointerException("Layout files can not be empty");
			} else {
				setContentView(getLayoutId());
			}
			ButterKnife.setDebug(false);
			ButterKnife.bind(this);
		}
		// initData runs after binding and before the header and initViews, so state it prepares is
		// ready when the views are set up.
		initData();
		if (!skipHeader) {
			// A null title skips the back button and the title. An empty title wires the back
			// button but leaves the title view untouched.
			if (getTitleText() != null) {
				backButton = (AppCompatImageView) findViewById(R.id.aiv_activity_back);
				if (backButton != null) {
					backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!backBlocked) {
								finishSelf();
							}
						}
					});
				}
				if (!"".equals(getTitleText())) {
					titleView = (TextView) findViewById(R.id.tv_activity_title);
					if (titleView != null) {
						titleView.setText(getTitleText());
					}
				}
			}
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing loading dialog from outliving its activity's window.
		hideLoading();
		ActivityStack.getInstance().removeActivity(activity);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press counts, so holding back finishes once; returning true
		// stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finishSelf();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressLint("InflateParams")
	public void showLoading() {
		// Built once on first use and then reused; later calls only show it again.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(activity, R.style.CommonDialogStyle);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.layout_loading_dialog, null, false);
			loadingDialog.setContentView(view);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (activity != null && !activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
