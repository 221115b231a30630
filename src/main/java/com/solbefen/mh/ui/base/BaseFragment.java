package com.solbefen.mh.ui.base;

import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends i {
	protected BaseActivity parentActivity;
	protected View rootView;
	protected Unbinder unbinder;
	protected boolean initialized = false;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getLayoutId() == 0) {
			throw new RuntimeException("Layout files can not be empty");
		}
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);
		}
		unbinder = ButterKnife.bind(this, rootView);
		initData();
		return rootView;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// j() must return a BaseActivity, otherwise the cast throws.
		parentActivity = (BaseActivity) j();
		initViews();
		// Set only after initViews, so e() ignores visibility changes before that.
		initialized = true;
	}

	protected abstract void initViews();

	protected abstract void initData();

	protected void onFragmentStart() {
	}

	protected void onFragmentVisible() {
	}

	protected void onFragmentHidden() {
	}

	protected void onFragmentShown() {
	}

	protected void onFragmentPaused() {
	}

	protected abstract int getLayoutId();

	public void showToast(int re) {
		parentActivity.showLongToast(a(re));
	}

	@Override
	public void e(boolean isVisibleToUser) {
		super.e(isVisibleToUser);
		if (initialized) {
			if (t()) {
				onFragmentVisible();
			} else {
				onFragmentHidden();
			}
		}
	}

	@Override
	public void f() {
		super.f();
		// Detaches the reused root view from its parent so it can be attached again on the next
		// call.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		unbinder.unbind();
	}

	@Override
	public void v() {
		super.v();
		onFragmentStart();
		if (r()) {
			onFragmentShown();
		}
		if (t()) {
			onFragmentVisible();
		}
	}

	@Override
	public void w() {
		super.w();
		if (r()) {
			onFragmentPaused();
		}
		if (t()) {
			onFragmentHidden();
		}
	}
}
