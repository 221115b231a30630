/*
 * Connects an activity to the device SDK through two listeners. deviceListener is registered in
 * initData and removed in onDestroy; it copies the current device's status list into SessionState.
 * connectionListener is registered in onResume and removed in onPause, so only the resumed
 * activity reacts to online and offline changes, server connection states and side-binding changes
 * with tips. Tips go through showTip, which keeps one AutoDismissDialog at a time. A subclass that
 * overrides initData must call super, or neither listener is created.
 */
package com.solbefen.mh.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.activity.DeviceManageActivity;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.activity.MainActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.AutoDismissDialog;

import java.util.List;

public abstract class BaseDeviceActivity extends BaseActivity {
	private ConnectionListener connectionListener;
	private DeviceMessageListener deviceListener;

	private AutoDismissDialog tipDialog;
	/**
	 * Set by NETWORK_UNAVAILABLE and cleared by NETWORK_RECOVERY; while it is set, timeout and
	 * break statuses show no failure tip.
	 */
	private boolean networkUnavailable = false;

	protected void onDeviceOnline() {
		dismissTip();
	}

	protected void onDeviceOffline() {
		showTip(R.string.tip_solbefen_offline);
	}

	public void showTip(int id) {
		// The previous tip is dismissed first, so only the newest tip is tracked, and any loading
		// dialog is hidden.
		dismissTip();

		AutoDismissDialog.Builder builder = new AutoDismissDialog.Builder(activity);
		builder.setMessage(getString(id));
		tipDialog = builder.create();
		if (!tipDialog.isShowing() && !activity.isFinishing()) {
			tipDialog.show();
		}
		hideLoading();
	}

	protected void forceLogout() {
		// Clears stored login and session state, opens the login screen with entrance 1, and then
		// finishes every activity in ActivityStack.
		PrefsHelper.logout(true);
		SessionState.getInstance().reset();
		Intent intent = new Intent(activity, LoginRegisterActivity.class);
		intent.putExtra("entrance", 1);
		startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}

	protected void dismissTip() {
		if (tipDialog != null) {
			if (tipDialog.isShowing()) {
				tipDialog.dismiss();
			}
			// Cleared after dismissing, so repeated calls do nothing until a new tip is shown.
			tipDialog = null;
		}
	}

	@Override
	protected void initData() {
		// The SDK is given this activity as its context before any listener is attached.
		RalvitraSDK.getInstance().setContext(activity);
		connectionListener = new ConnectionListener();
		deviceListener = new DeviceMessageListener();
		RalvitraSDK.getInstance().setSdkListener(deviceListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RalvitraSDK.getInstance().removeSdkListener(deviceListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RalvitraSDK.getInstance().removeSdkListener(connectionListener);
		dismissTip();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RalvitraSDK.getInstance().setSdkListener(connectionListener);
	}

	private class ConnectionListener extends RalvitraSDKListener {
		@Override
		public void onDeviceOnOffline(String devCode, RalvitraSDKConstant.DeviceOnOffline state) {
			// Events for any device other than the stored device id are ignored.
			if (PrefsHelper.getDeviceId().equals(devCode)) {
				// Only a change fires a callback: WAN online while already logged in does nothing.
				// Any state other than WAN online or offline returns without updating
				// SessionState.
				boolean before = SessionState.getInstance().isLoggedIn();
				if (state == RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_ONLINE) {
					SessionState.getInstance().setLoggedIn(true);
				} else if (state == RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_OFFLINE) {
					SessionState.getInstance().setLoggedIn(false);
				} else {
					return;
				}
				if (SessionState.getInstance().isLoggedIn() && !before) {
					onDeviceOnline();
				} else if (!SessionState.getInstance().isLoggedIn() && before) {
					onDeviceOffline();
				}
			}
		}

		@Override
		public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage recMsgInfo) {
			// result code 1 and a missing result are both ignored
			int resultCode = 1;
			if (result != null) {
				resultCode = result.getSuccess();
			}
			if (resultCode == 1) {
				return;
			}

			// Only the first status with aid "123" is handled. A value of "0" while bound shows
			// the disconnect tip, and "1" while unbound shows the reconnect tip. The bound flag
			// then becomes true only for "1", so a value of "2" while bound clears it with no tip.
			if (recMsgInfo != null && PrefsHelper.getDeviceId().equals(recMsgInfo.getDeviceId())) {
				List<AidStatus> statusList = recMsgInfo.getAidStatusList();
				if (statusList != null && !statusList.isEmpty()) {
					for (AidStatus status : statusList) {
						if ("123".equals(status.getAid())) {
							boolean bound = SessionState.getInstance().isSideBound();
							if ("0".equals(status.getValue()) && bound) {
								showTip(R.string.tip_disconnect_blanket);
							} else if ("1".equals(status.getValue()) && !bound) {
								showTip(R.string.tip_reconnect_blanket);
							}
							SessionState.getInstance().setSideBound("1".equals(status.getValue()));
							break;
						}
					}
				}
			}
		}

		@Override
		public void onServerConnectStatusChanged(RalvitraSDKConstant.ServerConnStatus status) {
			super.onServerConnectStatusChanged(status);

			if (status == RalvitraSDKConstant.ServerConnStatus.RECONNECTING) {
				showTip(R.string.tip_server_connecting);
			} else if (status == RalvitraSDKConstant.ServerConnStatus.CONNECT_TIMEOUT) {
				// A timeout shows the failure tip only while the network is not flagged
				// unavailable.
				if (!networkUnavailable) {
					showTip(R.string.tip_server_conn_failed);
				}
			} else if (status == RalvitraSDKConstant.ServerConnStatus.CONNECT_BREAK) {
				if (!networkUnavailable) {
					showTip(R.string.tip_server_conn_failed);
				}
				// A connection break also marks the session logged out, whether or not a tip was
				// shown.
				SessionState.getInstance().setLoggedIn(false);
			} else if (status == RalvitraSDKConstant.ServerConnStatus.NETWORK_UNAVAILABLE) {
				networkUnavailable = true;
				showTip(R.string.tip_network_unavailable);
			} else if (status == RalvitraSDKConstant.ServerConnStatus.NETWORK_RECOVERY) {
				networkUnavailable = false;
				showTip(R.string.tip_network_recovery);
				// After recovery, device-online is set only when a top activity exists and is
				// neither MainActivity nor DeviceManageActivity.
				Activity topActivity = ActivityStack.getInstance().getTopActivity();
				boolean loggedIn = true;
				if (topActivity != null) {
					loggedIn = topActivity instanceof MainActivity
							|| topActivity instanceof DeviceManageActivity;
				}
				if (!loggedIn) {
					SessionState.getInstance().setDeviceOnline(true);
				}
			} else if (status == RalvitraSDKConstant.ServerConnStatus.LOGOUT_KICKOFF) {
				forceLogout();
			}
		}
	}

	/**
	 * Uses the same result filter as connectionListener, then passes the whole status list, which
	 * may be null, to SessionState.
	 */
	public class DeviceMessageListener extends RalvitraSDKListener {
		@Override
		public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage recMsgInfo) {
			int resultCode = 1;
			if (result != null) {
				resultCode = result.getSuccess();
			}
			if (resultCode == 1) {
				return;
			}

			if (recMsgInfo != null && PrefsHelper.getDeviceId().equals(recMsgInfo.getDeviceId())) {
				List<AidStatus> statusList = recMsgInfo.getAidStatusList();
				SessionState.getInstance().updateAidStatuses(statusList);
			}
		}
	}
}
