/*
 * Screen shown when the device is not on Wi-Fi, with a skip and a retry action. Skip finishes
 * every activity but the root when PrefsHelper.isUserFirstInMain() is true, otherwise starts
 * MainActivity, and closes this screen either way. Retry closes it only when NetworkUtil now
 * reports a Wi-Fi connection and otherwise does nothing.
 */
package com.solbefen.mh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;

/**
 * 未连接WiFi提示页面
 */

public class NotInWiFiActivity extends BaseDeviceActivity {
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_not_in_wifi;
	}
	
	@Override
	protected String getTitleText() {
		return null;
	}
	
	@Override
	protected void initViews() {
	
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	/**
	 * Both actions arrive here through the same handler and are told apart by the clicked view's
	 * id; any other id falls through the switch and is ignored.
	 */
	@OnClick({R.id.tv_skip, R.id.tv_retry})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_skip:
				if (PrefsHelper.isUserFirstInMain()){
					ActivityStack.getInstance().finishAllButRoot();
				}else {
					startActivity(new Intent(activity, MainActivity.class));
				}
				// Finishing after either branch removes this screen from the back stack, so
				// pressing back does not return to it.
				activity.finish();
				break;
			case R.id.tv_retry:
				if (NetworkUtil.isWifiConnected((Context) activity)) {
					//起码网络是通了
					activity.finish();
				}
				break;
		}
	}
}
