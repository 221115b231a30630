/*
 * Lists the user's bound devices, with a trailing blank entry that acts as the add-device row, and
 * lets the user open, delete or add a device. Each resume shows loading, registers the SDK
 * listener and polls the SDK for the device list. A successful reply rebuilds deviceList, stops
 * polling, loads per-device user data through DeviceUserMapLoader and starts a second poll for
 * module versions. SDK callbacks for online state, versions, update progress and unbinding all
 * edit the shared deviceList and notify the adapter. A delete goes from the swipe menu to a
 * confirm dialog, then the SDK unbind, then onUnbindDevice and DeviceDeletePresenter, whose
 * callback removes the row.
 */
package com.solbefen.mh.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.Device;
import com.ralvitra.sdk.domain.DeviceListInfo;
import com.ralvitra.sdk.domain.DevicesModuleVersionInfo;
import com.ralvitra.sdk.domain.ModuleUpdateProgress;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.UnbindDeviceResult;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.DeviceDetailBean;
import com.solbefen.mh.service.entity.DeviceUserBean;
import com.solbefen.mh.service.loader.DeviceDeletePresenter;
import com.solbefen.mh.service.loader.DeviceUserMapLoader;
import com.solbefen.mh.ui.adapter.DeviceListAdapter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.ItemSpacingDecoration;
import com.solbefen.mh.ui.listener.OnSwipeMenuClickListener;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.SwipeMenu;
import com.solbefen.mh.widget.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DeviceManageActivity extends BaseDeviceActivity {

    @BindView(R.id.tv_activity_right) TextView tvActivityRight;
    @BindView(R.id.rv_device_list) RecyclerView rvDeviceList;
    @BindView(R.id.layout_no_device) LinearLayout layoutNoDevice;
    @BindView(R.id.tv_load_fail) TextView tvLoadFail;
    @BindView(R.id.aiv_retry) AppCompatImageView aivRetry;
    /**
     * Current polling subscription, or null when none; scheduleQuery disposes the previous one
     * first, so at most one poll runs at a time.
     */
    private Disposable queryTimer;
    /**
     * Attached to the SDK in onResume and detached in onPause, so its callbacks are wired only
     * between those two calls.
     */
    private DeviceSdkListener sdkListener;
    private DeviceListAdapter adapter;
    /**
     * Backing list handed to the adapter. Its last element is a blank DeviceDetailBean used as the
     * add-device row, which is why loops that read device data stop at size() - 1 and why a size
     * of 1 means there are no devices.
     */
    private List<DeviceDetailBean> deviceList;

    private DeviceDeletePresenter deviceUnbindLoader;
    private DeviceUserMapLoader deviceUserLoader;

    /**
     * Row index and id chosen from the swipe menu. The id is sent to the SDK unbind, checked in
     * onUnbindDevice and returned by unbindCallback.getValue; the index is the row removed in
     * onDeviceDeleted.
     */
    private int selectedPosition;
    private String selectedDeviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manage;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_device_manage);
    }

    @Override
    protected void initViews() {
        // On the first entry to the main flow the back button is shown; otherwise it is hidden and
        // the top-right text offers to skip straight to the main screen.
        if (PrefsHelper.isUserFirstInMain()) {
            backButton.setVisibility(View.VISIBLE);
            tvActivityRight.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            tvActivityRight.setVisibility(View.VISIBLE);
            tvActivityRight.setText(getString(R.string.text_skip_connect));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvDeviceList.setHasFixedSize(true);
        rvDeviceList.setLayoutManager(layoutManager);
        rvDeviceList.addItemDecoration(new ItemSpacingDecoration(activity, 1));

        // Seeds the add-device row so the list shows that entry before the first device query
        // returns.
        deviceList.add(new DeviceDetailBean());
        adapter = new DeviceListAdapter(activity, deviceList);
        adapter.setClickListener(itemClickListener);
        rvDeviceList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates the list and wires both loaders to their callbacks; initViews adds to
        // deviceList, so the list must exist before that runs.
        deviceList = new ArrayList<>();
        sdkListener = new DeviceSdkListener();
        deviceUserLoader = new DeviceUserMapLoader();
        deviceUserLoader.setView(userListCallback);
        deviceUnbindLoader = new DeviceDeletePresenter();
        deviceUnbindLoader.setView(unbindCallback);
    }

    @Override
    protected void finishSelf() {
        super.finishSelf();
        overridePendingTransition(R.anim.act_move_in_from_right,R.anim.act_slide_out_from_right);
    }

    @Override
    protected void onDestroy() {
        // Releases both loaders and stops any pending poll before teardown.
        deviceUserLoader.dispose();
        deviceUnbindLoader.dispose();
        cancelQuery();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including from the tutorial or device info screens,
        // re-queries the device list from scratch.
        showLoading();
        scheduleQuery(TYPE_QUERY_DEVICE);
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @OnClick({R.id.tv_activity_right, R.id.aiv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_right:
                // Skip opens the main screen and asks ActivityStack to finish its tracked
                // activities.
                startActivity(new Intent(activity,MainActivity.class));
                ActivityStack.getInstance().finishAll();
                break;
            case R.id.aiv_retry:
                // Retry after a failed load restarts the device-list poll from its first tick.
                showLoading();
                scheduleQuery(TYPE_QUERY_DEVICE);
                break;
        }
    }

    /**
     * Selects which SDK query each poll tick sends.
     */
    private static final int TYPE_QUERY_DEVICE = 1;    //查询设备列表
    private static final int TYPE_QUERY_ALL_VERSION = 2;  //查询所有设备的版本信息

    /**
     * Disposes any earlier poll, then ticks at 0, 3, 6 and 9 seconds (take(4)) and sends the
     * chosen query on the main thread at each tick. The success branches of onQueryDeviceList and
     * onQueryAllDevicesModuleVersionInfo call cancelQuery, so later ticks are skipped once a good
     * reply arrives; after the fourth tick nothing more is sent even if every reply failed. An
     * unknown queryType ticks without sending anything.
     */
    private void scheduleQuery(final int queryType) {
        cancelQuery();
        queryTimer = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .take(4L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        switch (queryType) {
                            case TYPE_QUERY_DEVICE:
                                RalvitraSDK.getInstance().queryDeviceList();
                                break;
                            case TYPE_QUERY_ALL_VERSION:
                                RalvitraSDK.getInstance().queryAllDevicesModuleVersionInfo();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void cancelQuery() {
        // Does nothing when no poll exists; otherwise disposes it if still live and clears the
        // reference, so it can be called repeatedly.
        if (queryTimer != null) {
            if (!queryTimer.isDisposed()) {
                queryTimer.dispose();
            }
            queryTimer = null;
        }
    }

    private TextResultCallback<Map<String, DeviceUserBean>> userListCallback = new TextResultCallback<Map<String, DeviceUserBean>>() {
        @Override
        public void onText(String text) {
            tvLoadFail.setVisibility(View.VISIBLE);
            aivRetry.setVisibility(View.VISIBLE);
            layoutNoDevice.setVisibility(View.GONE);
            rvDeviceList.setVisibility(View.GONE);
        }

        @Override
        public void onResult(Map<String, DeviceUserBean> result) {
            if (result != null && !result.isEmpty()) {
                for (int i=0;i<deviceList.size()-1;i++) {
                    DeviceDetailBean device = deviceList.get(i);
                    for (String key : result.keySet()) {
                        if (device.getId().equals(key)) {
                            device.setDeviceUserBean(result.get(key));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds a confirmation with cancel and delete buttons. Only delete acts: it shows loading and
     * asks the SDK to unbind selectedDeviceId, whose answer comes back in onUnbindDevice.
     */
    private void showDeleteDialog() {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 1);
        builder.setContent(getString(R.string.text_delete_device), getString(R.string.text_is_delete_device));
        builder.setButtons(getString(R.string.tv_cancel), getString(R.string.text_delete));
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                RalvitraSDK.getInstance().unbindDevice(selectedDeviceId, RalvitraSDKConstant.UnbindType.UNBIND, null);
            }
        });

        builder.create().show();
    }

    /**
     * Feeds the delete presenter: getValue hands it selectedDeviceId, onResult forwards the
     * returned entity to onDeviceDeleted, and onMessage reports failure with a toast.
     */
    private StringCallback<String> unbindCallback= new StringCallback() {
        @Override
        public Object getValue() {
            return selectedDeviceId;
        }

        @Override
        public void onResult(Object entity) {
            onDeviceDeleted((String) entity);
        }

        @Override
        public void onMessage(String message) {
            showLongToast(R.string.tip_load_fail);
        }

        // Removes the selected row and updates the saved current device. Example: [A, B, add] with
        // A at 0 becomes [B, add], size 2, so the removal is animated and B is saved. Deleting B
        // then leaves [add], size 1, so the empty layout shows and the saved id becomes empty.
        public void onDeviceDeleted(String entity) {
            SessionState.getInstance().setDeviceOnline(true);
            SessionState.getInstance().setLoadingDone(true);
            deviceList.remove(selectedPosition);
            if (deviceList.size() == 1) {   //只有添加设备项,则表示没有设备了
                adapter.notifyDataSetChanged();
                layoutNoDevice.setVisibility(View.VISIBLE);
                PrefsHelper.saveDeviceId("");
            } else {
                adapter.notifyItemRemoved(selectedPosition);
                PrefsHelper.saveDeviceId(deviceList.get(0).getId());
            }
        }
    };

    /**
     * Out-of-range positions are ignored; the last position opens the add-device tutorial.
     */
    private OnSwipeMenuClickListener itemClickListener = new OnSwipeMenuClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (position < 0 || position > deviceList.size() - 1) {
                return;
            }

            if (position == deviceList.size() - 1) {    //最后一项为添加设备入口
                startActivity(new Intent(activity, DeviceTutorialActivity.class));
            } else {
                DeviceDetailBean entity = deviceList.get(position);
                // Other rows open device info only when the device is online, has no pending new
                // version, is not updating and has user data loaded. Otherwise the click does
                // nothing, which also means the getDeviceUserBean calls below never get null.
                if (entity.isOnline() &&
                        !entity.isNewVersion() &&
                        !entity.isUpdating() &&
                        entity.getDeviceUserBean() != null) {   //设备在线且为最新版本
                    Intent intent = new Intent(activity, DeviceInfoActivity.class);
                    intent.putExtra("entrance", 2);
                    intent.putExtra("deviceId", entity.getId());
                    intent.putExtra("remark", entity.getDeviceUserBean().getDevice().getRemark());
                    intent.putExtra("isDouble", entity.isDouble());
                    intent.putExtra("leftId", entity.getDeviceUserBean().getLeft().getUser_id());
                    intent.putExtra("leftNick", entity.getDeviceUserBean().getLeft().getNick());
                    intent.putExtra("leftAvatar", entity.getDeviceUserBean().getLeft().getAvatar());
                    intent.putExtra("rightId", entity.getDeviceUserBean().getRight().getUser_id());
                    intent.putExtra("rightNick", entity.getDeviceUserBean().getRight().getNick());
                    intent.putExtra("rightAvatar", entity.getDeviceUserBean().getRight().getAvatar());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onMenuItemClick(SwipeMenu viewHolder, int position) {
            // Remembers the row before asking, because the dialog, the SDK reply and the delete
            // callback all read these fields later.
            selectedPosition = position;
            selectedDeviceId = deviceList.get(position).getId();
            showDeleteDialog();
        }
    };


    private class DeviceSdkListener extends RalvitraSDKListener {

        /**
         * Finds the first row with that id. WAN online marks it online and asks the SDK for its
         * module version, which is answered in onQueryDeviceModuleVersion. WAN offline clears the
         * online, new-version and updating flags. Any other state leaves the row alone.
         */
        @Override
        public void onDeviceOnOffline(String deviceId, RalvitraSDKConstant.DeviceOnOffline stateChange) {
            if (deviceList == null || deviceList.isEmpty()) {
                return;
            }

            for (int i=0;i<deviceList.size();i++) {
                if (deviceList.get(i).getId().equals(deviceId)) {
                    if (stateChange == RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_ONLINE) {
                        deviceList.get(i).setOnline(true);
                        RalvitraSDK.getInstance().queryDeviceModuleVersionInfo(deviceList.get(i).getId());
                        adapter.notifyItemChanged(i);
                    } else if (stateChange == RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_OFFLINE) {
                        deviceList.get(i).setOnline(false);
                        deviceList.get(i).setNewVersion(false);
                        deviceList.get(i).setUpdating(false);
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }

        @Override
        public void onUserLogin(Result result, String s) {
            // A null result counts as code 1; for any other code the device list is queried once
            // more.
            if ((result != null ? result.getSuccess() : 1) != 1) {
                RalvitraSDK.getInstance().queryDeviceList();
            }
        }

        @Override
        public void onQueryDeviceList(Result result, DeviceListInfo info) {
            // A null result counts as code 1, so only an explicit 0 with a non-null device list is
            // taken as success.
            int code = result != null ? result.getSuccess() : 1;
            hideLoading();

            if (code == 0 && info != null && info.getDeviceList() != null) {
                // Stops the remaining poll ticks; in the failure branch below the poll is left
                // running, so later ticks can still succeed.
                cancelQuery();
                tvLoadFail.setVisibility(View.GONE);
                aivRetry.setVisibility(View.GONE);
                rvDeviceList.setVisibility(View.VISIBLE);
                // Rebuilds the list from scratch; both branches append the add-device row again at
                // the end.
                deviceList.clear();

                if (info.getDeviceList().isEmpty()) {
                    layoutNoDevice.setVisibility(View.VISIBLE);
                    PrefsHelper.saveDeviceId("");
                    deviceList.add(new DeviceDetailBean());
                    adapter.notifyDataSetChanged();
                } else {
                    layoutNoDevice.setVisibility(View.GONE);
                    for (Device device : info.getDeviceList()) {
                        DeviceDetailBean deviceInfo = new DeviceDetailBean();
                        deviceInfo.setId(device.getId());
                        deviceInfo.setOnline(device.isOnline());
                        deviceList.add(deviceInfo);
                        // When this device is the saved current one, the session logged-in flag
                        // follows its online state.
                        if (PrefsHelper.getDeviceId().equals(device.getId())) {
                            SessionState.getInstance().setLoggedIn(device.isOnline());
                        }
                    }

                    // With no saved device, the first one becomes current. Example: an empty saved
                    // id and devices [A online, B] save A and set logged in to true.
                    if (TextUtils.isEmpty(PrefsHelper.getDeviceId()) && !deviceList.isEmpty()) {
                        PrefsHelper.saveDeviceId(deviceList.get(0).getId());
                        SessionState.getInstance().setLoggedIn(deviceList.get(0).isOnline());
                    }

                    deviceList.add(new DeviceDetailBean());    //最后添加一项"添加设备"
                    adapter.notifyDataSetChanged();
                    deviceUserLoader.loadDeviceUsers(activity);  //用户数据获取
                    // Replaces the finished device-list poll with the version poll. It starts
                    // after the add row is appended, matching the size() - 1 bound in
                    // onQueryAllDevicesModuleVersionInfo.
                    scheduleQuery(TYPE_QUERY_ALL_VERSION);   //版本信息查询
                }
            } else {
                // Failure keeps the poll alive, so the view can switch back to the list if a later
                // tick succeeds. The retry icon restarts the poll from the first tick.
                tvLoadFail.setVisibility(View.VISIBLE);
                aivRetry.setVisibility(View.VISIBLE);
                layoutNoDevice.setVisibility(View.GONE);
                rvDeviceList.setVisibility(View.GONE);
            }
        }

        @Override
        public void onQueryDeviceModuleVersion(Result result, ModuleVersionInfo moduleInfo) {
            // Only the row at adapter.getUpdatingPosition() is updated. A reply for any other
            // device is dropped.
            int code = (result != null ? result.getSuccess() : 1);
            if (code == 0 && moduleInfo != null) {
                if (moduleInfo.getType() == RalvitraSDKConstant.MODULE_UPGRADE_TYPE.DEVICE &&
                        moduleInfo.getDeviceId().equals(deviceList.get(adapter.getUpdatingPosition()).getId())) {
                    // A non-empty new-version string flags the row as updatable, which in turn
                    // blocks opening it in onItemClick.
                    deviceList.get(adapter.getUpdatingPosition()).setNewVersion(!TextUtils.isEmpty(moduleInfo.getNewVersion()));
                    deviceList.get(adapter.getUpdatingPosition()).setModuleVersionInfo(moduleInfo);
                    adapter.notifyItemChanged(adapter.getUpdatingPosition());
                }
            }
        }

        @Override
        public void onQueryAllDevicesModuleVersionInfo(Result result, DevicesModuleVersionInfo info) {
            int code = (result != null ? result.getSuccess() : 1);
            if (code == 0 && info != null && info.getDevicesModuleVersionList() != null) {
                cancelQuery();

                List<ModuleVersionInfo> allModuleVersionList = info.getDevicesModuleVersionList();
                if (allModuleVersionList != null && !allModuleVersionList.isEmpty()) {
                    for (int i=0;i<deviceList.size()-1;i++) {
                        DeviceDetailBean device = deviceList.get(i);
                        for (ModuleVersionInfo entity : allModuleVersionList) {
                            if (device.getId().equals(entity.getDeviceId()) &&
                                    entity.getType() == RalvitraSDKConstant.MODULE_UPGRADE_TYPE.DEVICE) {
                                device.setNewVersion(!TextUtils.isEmpty(entity.getNewVersion()));
                                device.setModuleVersionInfo(entity);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onUnbindDevice(Result result, UnbindDeviceResult deviceResult) {
            // A successful unbind of the selected device hands off to the delete presenter, whose
            // result reaches unbindCallback; any other outcome just hides loading.
            int code = (result != null ? result.getSuccess() : 1);
            if (code == 0 && deviceResult.getDeviceId().equals(selectedDeviceId)) {
                deviceUnbindLoader.load(activity);
            } else {
                hideLoading();
            }
        }

        @Override
        public void onReceiveModuleUpdateProgress(ModuleUpdateProgress updateProgress) {
            if (updateProgress == null || TextUtils.isEmpty(updateProgress.getDeviceId())) {
                return;
            }

            // During download or upgrade, the first matching row is marked updating and refreshed
            // once. Later progress for a row that is already updating leaves index at -1, so the
            // adapter is not notified again. Statuses other than these and UPGRADE_SUCCESS are
            // ignored.
            int index = -1;
            if (updateProgress.getCurrentStatus() == RalvitraSDKConstant.ModuleUpdateStatus.DOWNLOADING ||
                    updateProgress.getCurrentStatus() == RalvitraSDKConstant.ModuleUpdateStatus.UPGRADING) {
                for (int i=0;i<deviceList.size();i++) {
                    if (updateProgress.getDeviceId().equals(deviceList.get(i).getId())) {
                        if (deviceList.get(i).isUpdating()) {
                            index = -1;
                        } else {
                            deviceList.get(i).setUpdating(true);
                            index = i;
                        }
                        break;
                    }
                }

                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            } else if (updateProgress.getCurrentStatus() == RalvitraSDKConstant.ModuleUpdateStatus.UPGRADE_SUCCESS) {
                // On success with a version, the update flags are cleared on the row at
                // adapter.getUpdatingPosition(). Without a version, that device is queried again.
                if (updateProgress.getVersion() != null) {
                    deviceList.get(adapter.getUpdatingPosition()).setUpdating(false);
                    deviceList.get(adapter.getUpdatingPosition()).setNewVersion(false);
                    deviceList.get(adapter.getUpdatingPosition()).setModuleVersionInfo(null);
                    adapter.notifyItemChanged(adapter.getUpdatingPosition());
                } else {
                    RalvitraSDK.getInstance().queryDeviceModuleVersionInfo(deviceList.get(adapter.getUpdatingPosition()).getId());
                }
            }
        }

    }
}
