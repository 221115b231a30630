/*
 * Shows the account settings screen. It has a horizontal list of users cached in SessionState, a
 * temperature unit toggle, menu rows that open other activities, and logout. initViews creates the
 * presenters and the SDK listener. initData sets up the views and either loads users or shows the
 * cached ones, and the show, hide and pause hooks register and remove the listener. Logout clears
 * preferences and session, then asks the SDK to log out, and only the SDK's onUserLoginOut moves
 * to the login screen. A toggle change is saved and sent through AppUtils.sendAidValue, and the
 * loading indicator waits for the device's reply in SdkEventListener.
 */
package com.solbefen.mh.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.loader.LogoutPresenter;
import com.solbefen.mh.service.loader.UserListPresenter;
import com.solbefen.mh.ui.activity.AboutActivity;
import com.solbefen.mh.ui.activity.AccountBindActivity;
import com.solbefen.mh.ui.activity.ConnectGoogleActivity;
import com.solbefen.mh.ui.activity.FeedbackActivity;
import com.solbefen.mh.ui.activity.HelpActivity;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.activity.UserInfoActivity;
import com.solbefen.mh.ui.adapter.UserListAdapter;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.ui.listener.ItemSpacingDecoration;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.toggle.CheckedChangeListener;
import com.solbefen.mh.widget.toggle.TemperatureToggleView;

import java.util.List;

/**
 * Settings screen with a horizontal user list, a temperature unit toggle, menu entries and logout.
 * It listens to RalvitraSDK only while shown.
 */
public class MeFragment extends BaseFragment {

    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    @BindView(R.id.ttv_setting)
    TemperatureToggleView ttvSetting;
    @BindView(R.id.tv_load_fail)
    TextView tvLoadFail;
    @BindView(R.id.aiv_retry)
    AppCompatImageView aivRetry;
    @BindView(R.id.aiv_app_update)
    AppCompatImageView aivAppUpdate;

    /**
     * Set only by the logout click and cleared only in onUserLoginOut. This makes onUserLoginOut
     * ignore logout results that this screen did not start.
     */
    private boolean loggingOut = false;
    /**
     * Created in initViews and disposed in onDestroyView. Both presenters report back through the
     * callbacks below, which are attached with setView.
     */
    private LogoutPresenter logoutService;
    private UserListPresenter userListService;
    private SdkEventListener sdkListener;
    private UserListAdapter userListAdapter;

    /**
     * Runs when the logout request finishes. A result clears local login state. An error text only
     * shows the load-fail toast and leaves the session and loggingOut untouched.
     */
    private TextResultCallback<String> logoutCallback = new TextResultCallback<String>() {
        @Override
        public void onResult(String response) {
            clearLoginState(response);
        }

        @Override
        public void onText(String error) {
            showToast(R.string.tip_load_fail);
        }

        // Local state is cleared before RalvitraSDK.userLogout(). Navigation to login waits for
        // the SDK's onUserLoginOut callback and does not happen here.
        private void clearLoginState(String response) {
            PrefsHelper.logout(false);
            SessionState.getInstance().reset();
            RalvitraSDK.getInstance().userLogout();
        }
    };
    /**
     * Fills the user list. A non-empty result replaces SessionState's users and shows the list. An
     * error text hides the list and shows the retry button, which calls load again.
     */
    private TextResultCallback<List<UserBean>> userListCallback = new TextResultCallback<List<UserBean>>() {
        @Override
        public void onResult(List<UserBean> result) {
            // Null or empty results are ignored. The list and retry views keep their visibility,
            // and the stored users stay as they were.
            if (result == null || result.isEmpty()) return;
            tvLoadFail.setVisibility(View.GONE);
            aivRetry.setVisibility(View.GONE);
            rvUserList.setVisibility(View.VISIBLE);
            // Users are stored in SessionState before the adapter is touched. The item click
            // listener reads positions from that same list.
            SessionState.getInstance().setUsers(result);
            userListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onText(String error) {
            tvLoadFail.setVisibility(View.VISIBLE);
            aivRetry.setVisibility(View.VISIBLE);
            rvUserList.setVisibility(View.GONE);
        }
    };
    /**
     * Opens UserInfoActivity for a tapped item: entrance 2 for the trailing add entry, or entrance
     * 3 plus the user as editUser. Example: with three stored entries, position 2 is the add
     * entry, and positions 0 and 1 edit users.
     */
    private OnItemClickListener userItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Intent intent = new Intent(parentActivity, UserInfoActivity.class);
            // The last item is the "add user" entry
            if (position == SessionState.getInstance().getUsers().size() - 1) {
                intent.putExtra("entrance", 2);
            } else {
                intent.putExtra("entrance", 3);
                // The cast throws ClassCastException unless the stored user object implements
                // Parcelable.
                intent.putExtra("editUser", (Parcelable) SessionState.getInstance().getUsers().get(position));
            }
            startActivity(intent);
        }
    };
    private CheckedChangeListener toggleCheckedListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View v, boolean isPositive) {
            // With no stored device id, or when not logged in, the toggle is left as it was and
            // nothing is saved or sent.
            if (TextUtils.isEmpty(PrefsHelper.getDeviceId())) return;
            if (SessionState.getInstance().isLoggedIn()) {
                // Checked is saved as temperature_unit 1 and unchecked as 0, and the command sends
                // the same "1" or "0".
                ttvSetting.setChecked(isPositive);
                PrefsHelper.putValue("temperature_unit", isPositive ? 1 : 0);
                SessionState.getInstance().setWifiConnected(true);
                // The unit is saved and the wifi flag set before OneEvent(7) is posted on RxBus,
                // so anything handling that event already sees both.
                RxBus.getInstance().post(new OneEvent(7));
                // The loading indicator is hidden only when SdkEventListener receives a response
                // message with success 0 from the stored device.
                parentActivity.showLoading();
                AppUtils.sendAidValue("119", isPositive ? "1" : "0");
            }
        }
    };

    /**
     * The presenters and sdkListener built here are used by initData, the show and hide hooks and
     * onDestroyView. They stay null until this runs.
     */
    @Override
    protected void initViews() {
        // The SDK listener is created once here but registered only in onFragmentShown and in
        // onHiddenChanged(false).
        sdkListener = new SdkEventListener();
        logoutService = new LogoutPresenter();
        logoutService.setView(logoutCallback);
        userListService = new UserListPresenter();
        userListService.setView(userListCallback);
    }

    @Override
    protected void initData() {
        // The checked state is the inverse of PrefsHelper.isCelsius(). Keep this in step with the
        // 1/0 mapping in toggleCheckedListener.
        ttvSetting.setChecked(!PrefsHelper.isCelsius());
        // The update badge reflects AppUtils.hasNewVersion once, at data setup; it is not
        // rechecked when the fragment is shown again.
        aivAppUpdate.setVisibility(AppUtils.hasNewVersion(parentActivity) ? View.VISIBLE : View.GONE);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity, 0, false);
        rvUserList.setHasFixedSize(true);
        rvUserList.setLayoutManager(layoutManager);
        rvUserList.addItemDecoration(new ItemSpacingDecoration(parentActivity, 3));
        userListAdapter = new UserListAdapter(parentActivity, 0);
        userListAdapter.setListener(userItemClickListener);
        rvUserList.setAdapter(userListAdapter);
        // One item or fewer means at most the trailing add-user entry exists, so the list is
        // fetched. Otherwise the cached users are shown as they are.
        if (SessionState.getInstance().getUsers().size() <= 1) {
            // The result arrives later in userListCallback, which decides whether the list or the
            // retry views are shown.
            userListService.load(parentActivity);
        } else {
            tvLoadFail.setVisibility(View.GONE);
            aivRetry.setVisibility(View.GONE);
            rvUserList.setVisibility(View.VISIBLE);
        }
        // The listener is attached after setChecked above, so the initial state cannot reach
        // toggleCheckedListener.
        ttvSetting.setOnClickCheckedListener(toggleCheckedListener);
    }

    @Override
    protected void onFragmentShown() {
        // The alarm flag forces a reload and is cleared here, so the next showing only refreshes
        // the adapter.
        if (SessionState.getInstance().isAlarmSet()) {
            // The flag is cleared before load is called, so a failing load does not leave it set
            // for the next showing.
            SessionState.getInstance().setAlarmSet(false);
            userListService.load(parentActivity);
        } else userListAdapter.notifyDataSetChanged();
        // The listener is registered after the reload request. SDK events reach sdkListener from
        // here on, until onFragmentPaused or hiding removes it.
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @Override
    protected void onFragmentPaused() {
        // Paired with setSdkListener in onFragmentShown, using the same listener instance.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_five;
    }

    // Stops listening to the SDK while hidden; refreshes the user list when shown again
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            RalvitraSDK.getInstance().removeSdkListener(sdkListener);
        } else {
            // When shown again with the alarm flag set, the list is reloaded but the flag stays
            // set; only onFragmentShown clears it.
            if (SessionState.getInstance().isAlarmSet()) {
                userListService.load(parentActivity);
            } else userListAdapter.notifyDataSetChanged();
            RalvitraSDK.getInstance().setSdkListener(sdkListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Both services were created in initViews and are disposed before super.onDestroyView() runs.
        logoutService.dispose();
        userListService.dispose();
        super.onDestroyView();
    }

    @OnClick({
            R.id.aiv_retry
            , R.id.layout_account_bind
            , R.id.layout_health
            , R.id.layout_help
            , R.id.layout_about
            , R.id.layout_feedback
            , R.id.tv_log_out
    })
    public void onViewClicked(View view) {
        // All seven ids in the annotation are handled. A click from any other view falls through
        // the switch and does nothing.
        switch (view.getId()) {
            case R.id.aiv_retry:
                // Retry issues the same request as initData.
                userListService.load(parentActivity);
                break;
            case R.id.layout_account_bind:
                startActivity(new Intent(parentActivity, AccountBindActivity.class));
                break;
            case R.id.layout_health:
                // If Google Fit is already marked as connected in preferences, only a toast is
                // shown.
                boolean connGoogle = PrefsHelper.getBoolean("conn_google_fit", false);
                if (connGoogle) {
                    showToast(R.string.tip_had_connect_google);
                } else {
                    startActivity(new Intent(parentActivity, ConnectGoogleActivity.class));
                }
                break;
            case R.id.layout_help:
                Intent intent = new Intent(parentActivity, HelpActivity.class);
                // This screen passes entrance 1 to HelpActivity; UserInfoActivity above uses 2 and
                // 3 under the same key.
                intent.putExtra("entrance", 1);
                startActivity(intent);
                break;
            case R.id.layout_about:
                startActivity(new Intent(parentActivity, AboutActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(parentActivity, FeedbackActivity.class));
                break;
            case R.id.tv_log_out:
                // The flag is set before the request so the later SDK logout callback is
                // recognised as coming from this screen.
                loggingOut = true;
                logoutService.load(parentActivity);
                break;
        }
    }

    /**
     * Receives RalvitraSDK events while registered. It reads loggingOut and the stored device id
     * and calls parentActivity, so it acts only on this screen's state.
     */
    private class SdkEventListener extends RalvitraSDKListener {
        @Override
        public void onUserLoginOut(Result result) {
            // A null result counts as failure. Only 0 means success.
            int success = result != null ? result.getSuccess() : 1;
            // The flag is cleared on both success and failure, so one logout click leads to at
            // most one navigation.
            if (loggingOut) {
                loggingOut = false;
                if (success == 0) {
                    startActivity(new Intent(parentActivity, LoginRegisterActivity.class));
                    parentActivity.finish();
                } else {
                    // On failure the user stays on this screen, and the local state already
                    // cleared by logoutCallback is not restored.
                    Logger.logError("智成云退出登录失败！！！");
                }
            }
        }

        @Override
        public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage message) {
            // As in onUserLoginOut, a null result is treated as failure.
            int success = result != null ? result.getSuccess() : 1;
            // Only successful messages for the device id stored in preferences are handled.
            // message.getDeviceId() is dereferenced, so it must not be null.
            if (success != 0 || message == null || !message.getDeviceId().equals(PrefsHelper.getDeviceId())) {
                return;
            }
            // Non-response messages from the stored device pass the checks above but change
            // nothing here.
            if (message.isRespMsg()) parentActivity.hideLoading();
        }
    }
}
