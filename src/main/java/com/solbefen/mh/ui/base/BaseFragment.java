/*
 * Base fragment that inflates its layout once and keeps it in rootView, binding ButterKnife again
 * on each view creation. initViews and then initData run from onActivityCreated. It also turns
 * resume, pause and user-visibility changes into overridable hooks: onFragmentStart,
 * onFragmentShown, onFragmentVisible, onFragmentPaused and onFragmentHidden.
 */
package com.solbefen.mh.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
	protected BaseActivity parentActivity;
	protected View rootView;
	protected Unbinder unbinder;
	protected boolean initialized = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getLayoutId() == 0) {
			throw new RuntimeException("Layout files can not be empty");
		}
		// The cached root view is reused when the view is recreated, so view state lasts across
		// onDestroyView.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);
		}
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getActivity() must return a BaseActivity, otherwise the cast throws.
		parentActivity = (BaseActivity) getActivity();
		// initViews builds the lists and presenters that initData uses.
		initViews();
		initData();
		// Set only after initViews, so setUserVisibleHint ignores visibility changes before that.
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

	public void showToast(int resId) {
		parentActivity.showLongToast(getString(resId));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before initialization only the hint is stored; no hook fires.
		if (initialized) {
			if (getUserVisibleHint()) {
				onFragmentVisible();
			} else {
				onFragmentHidden();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		unbinder.unbind();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onFragmentStart runs on every resume; onFragmentShown and onFragmentVisible run only
		// when their checks pass.
		onFragmentStart();
		if (isVisible()) {
			onFragmentShown();
		}
		if (getUserVisibleHint()) {
			onFragmentVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume: paused if on screen, and hidden if marked visible to the user.
		if (isVisible()) {
			onFragmentPaused();
		}
		if (getUserVisibleHint()) {
			onFragmentHidden();
		}
	}
}
