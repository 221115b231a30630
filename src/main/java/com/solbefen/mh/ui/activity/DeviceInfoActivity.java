/*
 * Shows one bed device: which blanket layout it has, which users sit on each side, and actions to
 * rename, unbind, swap sides, remove users or start a firmware upgrade. initViews starts a status
 * poll through the device SDK, and DeviceSdkListener receives the replies; aid "124" in the first
 * matching status sets isDouble, draws the blanket and then loads side users and checks for an
 * upgrade. Each server request goes through a presenter paired in initData with a callback whose
 * getValue or getParams reads activity fields such as deviceId, side, removeUserId, remark and
 * isDouble, so those fields must be set before load() is called. Presenters and the poll timer are
 * released in onDestroy, and the SDK listener is only registered between onResume and onPause.
 */
package com.solbefen.mh.ui.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.UnbindDeviceResult;
import com.solbefen.mh.R;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.service.loader.AddDeviceMarkPresenter;
import com.solbefen.mh.service.loader.DeviceDetailPresenter;
import com.solbefen.mh.service.loader.DeviceDeletePresenter;
import com.solbefen.mh.service.loader.RemoveUserFromSidePresenter;
import com.solbefen.mh.service.loader.ExchangeDeviceSidePresenter;
import com.solbefen.mh.service.loader.SetDoubleDevicePresenter;
import com.solbefen.mh.service.loader.UserListPresenter;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.SingleDeviceBean;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.ui.adapter.UserListAdapter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.ItemSpacingDecoration;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.TipDialog;
import com.solbefen.mh.widget.pop.UpdatePopup;
import com.solbefen.mh.widget.text.RenameEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 设备详情
 */
public class DeviceInfoActivity extends BaseDeviceActivity {
    @BindView(R.id.aiv_activity_back)
    AppCompatImageView aivActivityBack;
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.layout_two_user)
    RelativeLayout layoutTwoUser;
    @BindView(R.id.aiv_blanket)
    AppCompatImageView aivBlanket;
    @BindView(R.id.layout_left_user)
    LinearLayout layoutLeftUser;
    @BindView(R.id.civ_left_user)
    CircleImageView civLeftUser;
    @BindView(R.id.aiv_remove_left_user)
    AppCompatImageView aivRemoveLeftUser;
    @BindView(R.id.layout_right_user)
    LinearLayout layoutRightUser;
    @BindView(R.id.civ_right_user)
    CircleImageView civRightUser;
    @BindView(R.id.aiv_remove_right_user)
    AppCompatImageView aivRemoveRightUser;
    @BindView(R.id.layout_switch_user)
    LinearLayout layoutSwitchUser;
    @BindView(R.id.layout_middle_user)
    LinearLayout layoutMiddleUser;
    @BindView(R.id.civ_middle_user)
    CircleImageView civMiddleUser;
    @BindView(R.id.aiv_remove_middle_user)
    AppCompatImageView aivRemoveMiddleUser;
    @BindView(R.id.tv_left_user_name)
    TextView tvLeftUserName;
    @BindView(R.id.tv_right_user_name)
    TextView tvRightUserName;
    @BindView(R.id.tv_middle_user_name)
    TextView tvMiddleUserName;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ret_device_info)
    RenameEditText retDeviceInfo;
    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    @BindView(R.id.aiv_retry)
    AppCompatImageView aivRetry;
    @BindView(R.id.tv_load_fail)
    TextView tvLoadFail;
    @BindView(R.id.layout_two_head)
    View layoutTwoHead;

    /**
     * Read from the "entrance" extra, -1 when absent; onQueryDeviceStatus branches on 1 and 2, and
     * 2 also means blanket type and both side users arrive in the intent.
     */
    private int entrance;
    private String deviceId;
    /**
     * Two-sided layout when true; stays true until the intent extra (entrance 2) or the aid "124"
     * value in a device status overwrites it, and doubleBlanketCallback sends it as "1" or "0".
     */
    private boolean isDouble = true;// 单人被 双人被
    private UserListAdapter userListAdapter;//用户列表
    /**
     * Map data sides to avatar views: while leftOnLeft is true the left user's avatar is in
     * civLeftUser, otherwise in civRightUser. playSwapAnimation flips both flags together, and
     * onViewClicked and refreshUserViews read them to pick a view or a side.
     */
    private boolean leftOnLeft = true;
    private boolean rightOnRight = true;


    /**
     * Built once on the first swap and reused; its isRunning state keeps a second swap from
     * starting while one is in progress.
     */
    private ValueAnimator bounceAnimator = null;
    /**
     * Side ("left" or "right") that removeUserCallback sends and then clears locally;
     * onViewClicked sets it just before the remove request.
     */
    private String side;
    /**
     * Device name shown in the rename field; starts from the intent extra and is replaced with the
     * trimmed field text before each rename request.
     */
    private String remark;
    private String leftNick;
    private String rightNick;
    private String leftAvatar;
    private String rightAvatar;
    private int leftUserId;
    private int rightUserId;
    /**
     * User id sent with the remove request; copied from leftUserId or rightUserId at click time,
     * so it still holds the removed user after the callback zeroes that field.
     */
    private int removeUserId;
    private DeviceDetailPresenter deviceStatusService;
    private ExchangeDeviceSidePresenter switchSideService;
    private UserListPresenter userListService;
    private AddDeviceMarkPresenter renameService;
    private RemoveUserFromSidePresenter removeUserService;
    private DeviceDeletePresenter unbindService;
    private SetDoubleDevicePresenter doubleBlanketService;
    private DeviceSdkListener sdkListener;
    /**
     * Handle of the status poll; null when no poll is active, so cancelQueryTimer can be called
     * any number of times.
     */
    private Disposable countdownDisposable;
    private UpdatePopup upgradePopup;
    /**
     * Upgradeable module last reported for this device; requestDeviceModuleUpgrade receives it
     * when the user accepts the popup, and it is set to null whenever a version query fails or
     * reports no new version.
     */
    private ModuleVersionInfo moduleVersionInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {
        super.initData();
        Intent data = getIntent();
        // A missing extra gives -1, which matches neither branch in onQueryDeviceStatus, so such a
        // screen only polls and never draws users.
        entrance = data.getIntExtra("entrance", -1);
        deviceId = data.getStringExtra("deviceId");
        remark = data.getStringExtra("remark");
        // Only entrance 2 receives blanket type and side users up front; for other entrances
        // isDouble stays true and the ids stay 0 until the device status and user lookup arrive.
        if (entrance == 2) {
            isDouble = data.getBooleanExtra("isDouble", true);
            leftUserId = data.getIntExtra("leftId", 0);
            leftNick = data.getStringExtra("leftNick");
            leftAvatar = data.getStringExtra("leftAvatar");
            rightUserId = data.getIntExtra("rightId", 0);
            rightNick = data.getStringExtra("rightNick");
            rightAvatar = data.getStringExtra("rightAvatar");
        }
        // Each presenter gets its callback before any load() call; initViews and onResume call
        // load() on these objects, so they must exist before those run.
        sdkListener = new DeviceSdkListener();
        deviceStatusService = new DeviceDetailPresenter();
        deviceStatusService.setView(deviceStatusCallback);
        switchSideService = new ExchangeDeviceSidePresenter();
        switchSideService.setView(switchSideCallback);
        userListService = new UserListPresenter();
        userListService.setView(userListCallback);
        renameService = new AddDeviceMarkPresenter();
        renameService.setView(remarkCallback);
        removeUserService = new RemoveUserFromSidePresenter();
        removeUserService.setView(removeUserCallback);
        unbindService = new DeviceDeletePresenter();
        unbindService.setView(unbindCallback);
        doubleBlanketService = new SetDoubleDevicePresenter();
        doubleBlanketService.setView(doubleBlanketCallback);
    }

    @Override
    protected void initViews() {
        AppUtils.hideKeyboard(activity, retDeviceInfo);
        retDeviceInfo.setDrawableRightListener(renameClickListener);
        retDeviceInfo.setText(remark);
        // 用户列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        rvUserList.setHasFixedSize(true);
        rvUserList.setLayoutManager(layoutManager);
        rvUserList.addItemDecoration(new ItemSpacingDecoration(activity, 3));
        userListAdapter = new UserListAdapter(activity, 0);
        userListAdapter.setListener(userItemClickListener);
        rvUserList.setAdapter(userListAdapter);
        // With at most one user cached in SessionState the list is fetched from the server; with
        // more, the cached list is shown right away and the failure and retry views are hidden.
        if (SessionState.getInstance().getUsers().size() <= 1) {
            userListService.load(activity);
        } else {
            tvLoadFail.setVisibility(View.GONE);
            aivRetry.setVisibility(View.GONE);
            rvUserList.setVisibility(View.VISIBLE);
        }
        // Entrance 2 already knows isDouble from the intent, so the blanket is drawn now; entrance
        // 1 waits until aid "124" arrives in the status reply.
        if (entrance == 2) {
            updateBlanket();
        }
        // Shows the loading indicator and queries device status at once, then again after 5 s; see
        // startQueryTimer for the timeout.
        startQueryTimer();
    }

    @Override
    protected void onDestroy() {
        // Every presenter is disposed and the poll stopped so no callback or timer tick reaches
        // the views after the activity is gone.
        deviceStatusService.dispose();
        switchSideService.dispose();
        userListService.dispose();
        renameService.dispose();
        removeUserService.dispose();
        unbindService.dispose();
        doubleBlanketService.dispose();
        cancelQueryTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK listener is removed while paused and re-added in onResume, so SDK events only
        // update this screen while it is in the foreground.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either SessionState flag triggers a reload of the side users and the user list; each
        // flag is cleared first so the reload happens once per setting. The alarm path also sets
        // unitMetric and loadingDone to true.
        if (SessionState.getInstance().isAlertsPending()) {
            SessionState.getInstance().setAlertsPending(false);
            deviceStatusService.load(activity);
            userListService.load(activity);
        } else {
            if (SessionState.getInstance().isAlarmSet()) {
                SessionState.getInstance().setAlarmSet(false);
                SessionState.getInstance().setUnitMetric(true);
                SessionState.getInstance().setLoadingDone(true);
                deviceStatusService.load(activity);
                userListService.load(activity);
            }
        }
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @OnClick({R.id.aiv_activity_back, R.id.aiv_activity_right, R.id.civ_left_user,
            R.id.aiv_remove_left_user, R.id.aiv_remove_right_user, R.id.civ_right_user,
            R.id.civ_middle_user, R.id.aiv_remove_middle_user, R.id.layout_switch_user,
            R.id.tv_start, R.id.aiv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_activity_back:
                finishSelf();
                break;
            case R.id.aiv_activity_right:// 删除设备
                showDeleteDialog();
                break;
            case R.id.civ_left_user:// 两人状态
                // After an odd number of swaps leftOnLeft is false, so civLeftUser is showing the
                // right-side user and tapping it opens selection for "right".
                openUserSelect(leftOnLeft ? "left" : "right");
                break;
            case R.id.civ_right_user:// 两人状态
                openUserSelect(rightOnRight ? "right" : "left");
                break;
            case R.id.civ_middle_user:// 单人状态
                openUserSelect("left");
                break;
            case R.id.aiv_remove_left_user:// 两人状态
                // side and removeUserId must be set before load(), because
                // removeUserCallback.getParams reads them when the request is built.
                side = "left";
                removeUserId = leftUserId;
                removeUserService.load(activity);
                break;
            case R.id.aiv_remove_right_user:// 两人状态
                side = "right";
                removeUserId = rightUserId;
                removeUserService.load(activity);
                break;
            case R.id.aiv_remove_middle_user:// 单人状态
                // A single blanket keeps its only user in the left fields, so the middle slot
                // removes from side "left".
                side = "left";
                removeUserId = leftUserId;
                removeUserService.load(activity);
                break;
            case R.id.layout_switch_user:
                switchSideService.load(activity);
                break;
            case R.id.tv_start:
                // Writes aid "122" with the timezone id and aid "149" with the locale, then saves
                // this device as the current one before leaving the screen.
                AppUtils.setDeviceAid(deviceId, "122", AppUtils.getTimezoneId());
                AppUtils.setDeviceAid(deviceId, "149", AppUtils.getLocale());
                PrefsHelper.saveDeviceId(deviceId);
                // When the user is first in main, marks the device online and finishes all
                // activities except the root; otherwise MainActivity is started before finishAll,
                // so the new activity exists when the stack is cleared.
                if (PrefsHelper.isUserFirstInMain()) {
                    SessionState.getInstance().setDeviceOnline(true);
                    ActivityStack.getInstance().finishAllButRoot();
                } else {
                    startActivity(new Intent(activity, MainActivity.class));
                    ActivityStack.getInstance().finishAll();
                }
                break;
            case R.id.aiv_retry:// 用户列表
                userListService.load(activity);
                break;
        }
    }

    /**
     * Asks for confirmation, then only asks the SDK to unbind; the server delete runs later from
     * onUnbindDevice when the SDK reports success for this deviceId, and loading stays visible
     * until one of those outcomes.
     */
    private void showDeleteDialog() {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 1);
        builder.setContent(getString(R.string.text_delete_device),
                getString(R.string.text_is_delete_device));
        builder.setButtons(getString(R.string.tv_cancel), getString(R.string.text_delete));
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                RalvitraSDK.getInstance().unbindDevice(deviceId, RalvitraSDKConstant.UnbindType.UNBIND, null);
            }
        });
        builder.create().show();
    }

    /**
     * The popup and its listener are built once; the version text is applied only at that first
     * build, and show() is skipped while the popup is already visible.
     */
    private void showUpgradeDialog(String version) {
        if (upgradePopup == null) {
            upgradePopup = new UpdatePopup(activity);
            upgradePopup.setVersion(version);
            upgradePopup.setListener(new UpdatePopup.UpdateListener() {
                @Override
                public void onOptionSelected(int option) {
                    // Option 1 starts the upgrade with the stored moduleVersionInfo; loading is
                    // hidden and the outcome handled in onRequestDeviceModuleUpgrade.
                    if (option == 1) {
                        showLoading();
                        RalvitraSDK.getInstance().requestDeviceModuleUpgrade(moduleVersionInfo);
                    }
                }
            });
        }
        if (!upgradePopup.isShowing()) {
            upgradePopup.show();
        }
    }

    /**
     * The parameter side shadows the field; the field used for removal is not changed here.
     */
    private void openUserSelect(String side) {
        Intent intent = new Intent(activity, UserSelectListActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    /**
     * 双人被/单人被
     */
    private void updateBlanket() {
        // Only switches images and visibility between the two-sided and the middle layout; user
        // data and avatars are drawn by refreshUserViews.
        aivBlanket.setImageResource(isDouble ?
                R.drawable.img_double_blanket : R.drawable.img_single_blanket);
        layoutLeftUser.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        layoutRightUser.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        layoutMiddleUser.setVisibility(isDouble ? View.GONE : View.VISIBLE);
        civLeftUser.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        civRightUser.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        civMiddleUser.setVisibility(!isDouble ? View.VISIBLE : View.GONE);
    }

    private void showSetUserPrompt() {
        // Shown unless "prompt_set_user" is stored as true; the dialog's checkbox writes its state
        // to that key, so ticking it suppresses later prompts.
        boolean noPrompt = PrefsHelper.getBoolean("prompt_set_user", false);
        if (!noPrompt) {
            TipDialog.Builder builder = new TipDialog.Builder(activity, 8);
            builder.setMessage(getString(R.string.text_set_user_prompt));
            builder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefsHelper.putValue("prompt_set_user", Boolean.valueOf(isChecked));
                }
            });
            builder.create().show();
        }
    }

    /**
     * 刷新用户视图
     */
    private void refreshUserViews() {
        // In single mode only the middle slot shows the left-side user. In double mode each user's
        // avatar goes to the view chosen by leftOnLeft or rightOnRight, while tvLeftUserName
        // always shows leftNick and tvRightUserName always rightNick. An id of 0 or less shows the
        // placeholder avatar; an id of exactly 0 empties the name and hides the remove icon.
        // INVISIBLE keeps its layout space, and clickability is turned off with it.
        updateSwitchState();
        if (!isDouble) {// 单人被
            if (leftUserId <= 0) {
                civMiddleUser.setImageResource(R.drawable.ic_default_place_user);
            } else {
                ImageLoader.loadAvatar(activity, leftAvatar, civMiddleUser, 70);
            }
            tvMiddleUserName.setText(leftUserId == 0 ? "" : leftNick);
            aivRemoveMiddleUser.setVisibility(leftUserId == 0 ? View.INVISIBLE : View.VISIBLE);
            aivRemoveMiddleUser.setClickable(leftUserId != 0);
        } else {// 两人被
            if (leftUserId <= 0) {
                (leftOnLeft ? civLeftUser : civRightUser).setImageResource(R.drawable.ic_default_place_user);
            } else {
                ImageLoader.loadAvatar(activity, leftAvatar,
                        leftOnLeft ? civLeftUser : civRightUser, 70);
            }
            tvLeftUserName.setText(leftUserId == 0 ? "" : leftNick);
            aivRemoveLeftUser.setVisibility(leftUserId == 0 ? View.INVISIBLE : View.VISIBLE);
            aivRemoveLeftUser.setClickable(leftUserId != 0);
            if (rightUserId <= 0) {
                (rightOnRight ? civRightUser : civLeftUser).setImageResource(R.drawable.ic_default_place_user);
            } else {
                ImageLoader.loadAvatar(activity, rightAvatar,
                        rightOnRight ? civRightUser : civLeftUser, 70);
            }
            tvRightUserName.setText(rightUserId == 0 ? "" : rightNick);
            aivRemoveRightUser.setVisibility(rightUserId == 0 ? View.INVISIBLE : View.VISIBLE);
            aivRemoveRightUser.setClickable(rightUserId != 0);
        }
    }

    private void updateSwitchState() {
        // INVISIBLE rather than GONE keeps the layout stable in single mode.
        layoutSwitchUser.setVisibility(isDouble ? View.VISIBLE : View.INVISIBLE);
        if (isDouble) {
            // Counts occupied sides: left 7 and right 0 gives 1, so the switch is not clickable
            // and aid "139" is written as "0"; both occupied gives 2, clickable and "1"; no users
            // gives 0 and writes nothing.
            int nums = (leftUserId > 0 ? 1 : 0);
            nums += (rightUserId > 0 ? 1 : 0);
            layoutSwitchUser.setClickable(nums == 2);// 两侧都有用户时才允许切换
            if (nums == 2) {
                AppUtils.setDeviceAid(deviceId, "139", "1");
            } else if (nums == 1) {
                AppUtils.setDeviceAid(deviceId, "139", "0");
            }
        }
    }

    /**
     * 播放回弹动画
     */
    private void playSwapAnimation() {
        // needAnimator records whether a new animation started; the side flags flip only then, so
        // a tap during a running bounce leaves them unchanged.
        boolean needAnimator = false;
        // maxMargin is 100 dp in pixels, for example 300 px at density 3, and the animator runs
        // from 0 to that value over 700 ms with a bounce.
        final int maxMargin = AppUtils.dp2px(activity, 100.0F);
        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofInt(0, maxMargin);
            bounceAnimator.setDuration(700);
            bounceAnimator.setRepeatCount(0);
            bounceAnimator.setInterpolator(new BounceInterpolator());
        }
        if (!bounceAnimator.isRunning()) {
            needAnimator = true;
            int leftMargin = ((ViewGroup.MarginLayoutParams) (civLeftUser
                    .getLayoutParams())).leftMargin;
            // The margin at start picks the direction: above 10 px the avatars are already pushed
            // out, so margins go from maxMargin back to 0 (300 to 0); otherwise they go from 0 out
            // to maxMargin. Both avatars get the same value on each frame, mirrored on left and
            // right.
            final int startMargin = leftMargin;
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.MarginLayoutParams leftLayoutParams = (ViewGroup.MarginLayoutParams) civLeftUser
                            .getLayoutParams();
                    ViewGroup.MarginLayoutParams rightLayoutParams = (ViewGroup.MarginLayoutParams) civRightUser
                            .getLayoutParams();
                    if (startMargin > 10) {
                        leftLayoutParams.leftMargin = (maxMargin - (Integer) animation
                                .getAnimatedValue());
                        rightLayoutParams.rightMargin = (maxMargin - (Integer) animation
                                .getAnimatedValue());
                    } else {
                        leftLayoutParams.leftMargin = (Integer) animation
                                .getAnimatedValue();
                        rightLayoutParams.rightMargin = (Integer) animation
                                .getAnimatedValue();
                    }
                    civLeftUser.setLayoutParams(leftLayoutParams);
                    civRightUser.setLayoutParams(rightLayoutParams);
                }
            });
            bounceAnimator.start();
        }
        if (needAnimator) {
            leftOnLeft = !leftOnLeft;
            rightOnRight = !rightOnRight;
        }
    }

    /**
     * 左右身体位置对调
     */
    public void swapUsers() {
        // Swaps only the data fields; views are not refreshed here, and the caller rewrites the
        // name texts.
        int tempId = leftUserId;
        String tempNick = leftNick;
        String tempAvatar = leftAvatar;
        leftUserId = rightUserId;
        leftNick = rightNick;
        leftAvatar = rightAvatar;
        rightUserId = tempId;
        rightNick = tempNick;
        rightAvatar = tempAvatar;
    }

    private StringCallback<SingleDeviceBean> deviceStatusCallback = new StringCallback<SingleDeviceBean>() {

        @Override
        public Object getValue() {
            // The presenter uses deviceId as the request value for fetching this device's side
            // users.
            return deviceId;
        }

        @Override
        public void onResult(SingleDeviceBean result) {
            if (result != null) {
                // A null side in the reply leaves that side's previous fields unchanged instead of
                // clearing them.
                if (result.getLeft() != null) {
                    leftUserId = result.getLeft().getUser_id();
                    leftNick = result.getLeft().getNick();
                    leftAvatar = result.getLeft().getAvatar();
                }
                if (result.getRight() != null) {
                    rightUserId = result.getRight().getUser_id();
                    rightNick = result.getRight().getNick();
                    rightAvatar = result.getRight().getAvatar();
                }
                refreshUserViews();
            }
        }

        @Override
        public void onMessage(String message) {
            showLongToast(R.string.tip_load_fail);
        }
    };

    private StringCallback<String> switchSideCallback = new StringCallback<String>() {
        @Override
        public Object getValue() {
            return deviceId;
        }

        @Override
        public void onResult(String result) {
            // Runs only after the server accepts the swap: animate, swap data, rewrite the names,
            // then set aid "138" to "1". If this device is the saved current device, unitMetric in
            // SessionState is set to true.
            playSwapAnimation();
            swapUsers();
            // 左右身体对调
            tvLeftUserName.setText(leftNick);
            tvRightUserName.setText(rightNick);
            AppUtils.setDeviceAid(deviceId, "138", "1");
            if (deviceId.equals(PrefsHelper.getDeviceId())) {
                SessionState.getInstance().setUnitMetric(true);
            }
        }

        @Override
        public void onMessage(String message) {
            showLongToast(R.string.tip_switch_side_fail);
        }
    };

    private TextResultCallback<List<UserBean>> userListCallback
            = new TextResultCallback<List<UserBean>>() {
        @Override
        public void onText(String message) {
            // A failed load shows the message and retry button and hides the list; the retry
            // button calls load() again.
            tvLoadFail.setVisibility(View.VISIBLE);
            aivRetry.setVisibility(View.VISIBLE);
            rvUserList.setVisibility(View.GONE);
        }

        @Override
        public void onResult(List<UserBean> data) {
            // A null or empty reply changes nothing, so any failure views already shown stay
            // visible.
            if (data != null && !data.isEmpty()) {
                tvLoadFail.setVisibility(View.GONE);
                aivRetry.setVisibility(View.GONE);
                rvUserList.setVisibility(View.VISIBLE);
                // The fetched list is stored in SessionState before the adapter refresh; the click
                // listener reads positions from that stored list.
                SessionState.getInstance().setUsers(data);
                userListAdapter.notifyDataSetChanged();
            }
        }
    };

    private ErrorCallback<String> remarkCallback = new ErrorCallback<String>() {

        @Override
        public Map<String, String> getParams() {
            // remark is read at request time, so the rename listener assigns it before load().
            Map<String, String> headers = new HashMap<>();
            headers.put("device_id", deviceId);
            headers.put("remark", remark);
            return headers;
        }

        @Override
        public void onResult(String result) {
            SessionState.getInstance().setDeviceOnline(true);
            AppUtils.hideKeyboard(activity, retDeviceInfo);
            retDeviceInfo.clearFocus();
            showLongToast(R.string.text_remark_device_success);
        }

        @Override
        public void onError(String message) {
            showLongToast(R.string.tip_load_fail);
        }

    };

    private ErrorCallback<String> removeUserCallback = new ErrorCallback<String>() {

        @Override
        public Map<String, String> getParams() {
            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", "" + removeUserId);
            headers.put("device_id", deviceId);
            headers.put("side", side);
            return headers;
        }

        @Override
        public void onResult(String result) {
            // Only "left" or "right" clear a side; setting the id to 0 makes refreshUserViews show
            // the placeholder and hide that side's remove icon.
            switch (side) {
                case "left":
                    leftUserId = 0;
                    leftAvatar = "";
                    leftNick = "";
                    break;
                case "right":
                    rightUserId = 0;
                    rightAvatar = "";
                    rightNick = "";
                    break;
            }
            refreshUserViews();
            // When the changed device is the saved current one, unitMetric and loadingDone in
            // SessionState are set to true.
            if (deviceId.equals(PrefsHelper.getDeviceId())) {
                SessionState.getInstance().setUnitMetric(true);
                SessionState.getInstance().setLoadingDone(true);
            }
        }

        @Override
        public void onError(String message) {
            showLongToast(R.string.tip_load_fail);
        }

    };

    private StringCallback<String> unbindCallback = new StringCallback<String>() {

        @Override
        public Object getValue() {
            return deviceId;
        }

        @Override
        public void onResult(String result) {
            // Runs only after the SDK reported a successful unbind; if this was the saved current
            // device its id is cleared before the screen closes.
            SessionState.getInstance().setDeviceOnline(true);
            if (deviceId.equals(PrefsHelper.getDeviceId())) {
                PrefsHelper.saveDeviceId("");
                SessionState.getInstance().setLoadingDone(true);
            }
            activity.finish();
        }

        @Override
        public void onMessage(String message) {// 删除失败
            showLongToast(R.string.tip_load_fail);
        }

    };

    private ErrorCallback<String> doubleBlanketCallback = new ErrorCallback<String>() {

        @Override
        public Map<String, String> getParams() {
            Map<String, String> headers = new HashMap<>();
            headers.put("device_id", deviceId);
            // Sends the current isDouble, so callers assign isDouble before calling load().
            headers.put("is_double", isDouble ? "1" : "0");
            return headers;
        }

        @Override
        public void onResult(String result) {
            Logger.debug("set double device success");
        }

        @Override
        public void onError(String message) {
            showLongToast(R.string.tip_load_fail);
        }

    };

    private OnItemClickListener userItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(activity, UserInfoActivity.class);
            // The last position stands for adding a user: with 4 stored users, position 3 opens
            // creation (entrance 2) and positions 0 to 2 open editing of that user, passed as a
            // Parcelable extra.
            if (position == SessionState.getInstance().getUsers().size() - 1) {
                intent.putExtra("entrance", 2);// 创建新的用户
            } else {
                intent.putExtra("entrance", 3);// 编辑
                intent.putExtra("editUser", (Parcelable) SessionState.getInstance().getUsers().get(position));
            }
            startActivity(intent);
        }
    };

    private RenameEditText.OnDrawableRightClickListener renameClickListener
            = new RenameEditText.OnDrawableRightClickListener() {
        @Override
        public void onDrawableRightClick(View target) {
            // remark is stored first because remarkCallback.getParams sends this field. The same
            // trimmed name is also passed to the SDK.
            remark = retDeviceInfo.getText().toString().trim();
            renameService.load(activity);
            // The server rename and the SDK rename are started independently; neither waits for
            // the other's result.
            RalvitraSDK.getInstance().modifyDeviceName(deviceId, remark);
        }
    };

    private void startQueryTimer() {
        showLoading();
        cancelQueryTimer();
        // Ticks 0, 1 and 2 arrive at 0 s, 5 s and 10 s, then take(3) ends the stream. A status
        // reply for this device cancels the timer, so reaching tick 2 means neither of the first
        // two queries got one in time. The previous timer is cancelled first so repeated calls
        // never leave two polls running.
        countdownDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)// 立即开始，每5秒执行一次
                .take(3)// 一共执行三次
                .subscribeOn(Schedulers.io()) // 在子线程执行
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程执行
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (aLong == 2) {// 两次查询均未响应，退出页面
                            showLongToast(R.string.tip_load_fail_to_retry);
                            hideLoading();
                            activity.finish();
                        } else {
                            RalvitraSDK.getInstance().queryDeviceStatus(deviceId);
                        }
                    }
                });
    }

    private void cancelQueryTimer() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {// 没有dispose
                countdownDisposable.dispose();
            }
            // Cleared after disposal so the next call does nothing until a new poll starts.
            countdownDisposable = null;
        }
    }

    /**
     * Every handler treats a null Result as failure by defaulting success to 1; only a success
     * value of 0 counts as success.
     */
    private class DeviceSdkListener extends RalvitraSDKListener {

        @Override
        public void onUnbindDevice(Result result, UnbindDeviceResult unbindDeviceResult) {
            int success = 1;
            if (result != null) {
                success = result.getSuccess();
            }
            // Only a successful unbind of this device goes on to delete it on the server; any
            // other outcome just hides loading and keeps the screen.
            if (success == 0
                    && deviceId.equals(unbindDeviceResult.getDeviceId())) {
                unbindService.load(activity);
            } else {// 删除失败
                hideLoading();
            }
        }

        @Override
        public void onQueryDeviceModuleVersion(Result result, ModuleVersionInfo module) {
            int success = 1;
            if (result != null) {
                success = result.getSuccess();
            }
            if (success == 0 && module != null) {
                // Only device-type modules are considered; replies for other module types leave
                // moduleVersionInfo unchanged. A new version such as "2.1" is shown as "V2.1",
                // while an empty version or another device id clears the stored module.
                if (module.getType() == RalvitraSDKConstant.MODULE_UPGRADE_TYPE.DEVICE) {
                    if (module.getDeviceId().equals(deviceId)
                            && !TextUtils.isEmpty(module.getNewVersion())) {
                        moduleVersionInfo = module;
                        showUpgradeDialog("V" + module.getNewVersion());
                    } else {
                        moduleVersionInfo = null;
                    }
                }
            } else {
                moduleVersionInfo = null;
            }
        }

        @Override
        public void onRequestDeviceModuleUpgrade(Result result, ModuleVersionInfo module) {
            int success = 1;
            if (result != null) {
                success = result.getSuccess();
            }
            // Loading is hidden in both branches; on success this screen is replaced by
            // DeviceUpdateActivity for the same deviceId.
            hideLoading();
            if (success == 0 && module != null) {
                Intent intent = new Intent(activity, DeviceUpdateActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                activity.finish();
            } else {
                showLongToast(getString(R.string.error_device_update_fail));
            }
        }

        @Override
        public void onQueryDeviceStatus(Result result, DeviceStatus deviceStatus) {
            int success = 1;
            if (result != null) {
                success = result.getSuccess();
            }
            // The first successful reply for this device ends polling and loading, even if it
            // holds no status list; in that case the blanket, users and version check are skipped.
            if (success == 0 && deviceStatus != null
                    && deviceStatus.getDeviceId().equals(deviceId)) {
                cancelQueryTimer();// 停止查询
                hideLoading();

                List<com.ralvitra.sdk.domain.AidStatus> list = deviceStatus.getDeviceAidStatuslist();// 解析返回的设备信息
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first aid "124" entry is used: break skips the rest and the version
                // query runs only once it has been found.
                for (AidStatus aidstatus : list) {
                    if ("124".equals(aidstatus.getAid())) {
                        if (entrance == 1) {
                            // Entrance 1 takes the type from the device: value "1" is double and
                            // any other value is single. It then fetches side users, whose
                            // callback redraws them, and reports the type to the server.
                            isDouble = "1".equals(aidstatus.getValue());
                            if (isDouble) {
                                showSetUserPrompt();// 设置用户提示
                            }
                            updateBlanket();// 单人被 双人被
                            deviceStatusService.load(activity);// 用户信息
                            doubleBlanketService.load(activity);// 同步单双人被状态
                        } else if (entrance == 2) {
                            // Entrance 2 only changes when the device contradicts the intent:
                            // isDouble true with value "0", or false with "1". Other values keep
                            // the intent's type, and the users from the intent are drawn right
                            // away.
                            if ((!isDouble && "1".equals(aidstatus.getValue()))
                                    || (isDouble && "0".equals(aidstatus.getValue()))) {
                                isDouble = "1".equals(aidstatus.getValue());
                                updateBlanket();
                                doubleBlanketService.load(activity);
                            }
                            if (isDouble) {
                                showSetUserPrompt();// 设置用户提示
                            }
                            refreshUserViews();
                        }
                        RalvitraSDK.getInstance().queryDeviceModuleVersionInfo(deviceId);// 查询设备升级信息
                        break;
                    }
                }
            }
        }

    }

}
