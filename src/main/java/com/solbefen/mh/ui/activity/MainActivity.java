/*
 * Runs the main screen: five tabs of fragments, a drawer for switching devices and a header with
 * one or two user avatars for the selected device. Control flows in this order: onResume calls
 * syncDeviceList, which asks the device SDK for the device list. onQueryDeviceList rebuilds
 * deviceMarkList, picks the device and starts status polling. onQueryDeviceStatus stores device
 * values and, once the side type is known, switches to detail polling, whose singleDeviceCallback
 * fills in the users and posts MainEvent updates over RxBus. The SessionState singleton, the
 * device id in PrefsHelper and the single timerDisposable are shared by all of these steps, and
 * the SDK listener is attached only between onResume and onPause.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.Device;
import com.ralvitra.sdk.domain.DeviceListInfo;
import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.DeviceMarkBean;
import com.solbefen.mh.service.entity.SingleDeviceBean;
import com.solbefen.mh.service.event.MainEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.loader.DeviceDetailPresenter;
import com.solbefen.mh.service.loader.DeviceMarkListPresenter;
import com.solbefen.mh.ui.adapter.DeviceSelectListAdapter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.ui.fragment.MeFragment;
import com.solbefen.mh.ui.fragment.AlarmClockFragment;
import com.solbefen.mh.ui.fragment.SleepReportFragment;
import com.solbefen.mh.ui.fragment.DeviceStatusFragment;
import com.solbefen.mh.ui.fragment.ControlFragment;
import com.solbefen.mh.ui.listener.ItemSpacingDecoration;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.CircleImageView;
import com.solbefen.mh.widget.drawer.ManualDrawerLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * initViews hands deviceMarkList to the adapter, so it depends on initData having created that
 * list first.
 */
public class MainActivity extends BaseDeviceActivity {

    @BindView(R.id.civ_left_user)
    CircleImageView civLeftUser;
    @BindView(R.id.civ_right_user)
    CircleImageView civRightUser;
    @BindView(R.id.civ_middle_user)
    CircleImageView civMiddleUser;
    @BindView(R.id.civ_device_list)
    CircleImageView civDeviceList;
    @BindView(R.id.layout_user_head)
    RelativeLayout layoutUserHead;
    @BindView(R.id.aiv_drop)
    AppCompatImageView aivDrop;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.rv_swipe_head)
    RecyclerView rvSwipeHead;
    @BindView(R.id.mdl_main)
    ManualDrawerLayout mdlMain;
    @BindView(R.id.aiv_tab_one)
    AppCompatImageView aivTabOne;
    @BindView(R.id.aiv_tab_two)
    AppCompatImageView aivTabTwo;
    @BindView(R.id.aiv_tab_three)
    AppCompatImageView aivTabThree;
    @BindView(R.id.aiv_tab_four)
    AppCompatImageView aivTabFour;
    @BindView(R.id.aiv_tab_five)
    AppCompatImageView aivTabFive;

    /**
     * -1 means no tab yet, so the first selectTab(1) always passes the currentTab != position
     * check; pendingTab holds tab 1 or 5 chosen while the drawer was open and is applied in
     * onDrawerClosed.
     */
    private int currentTab = -1, pendingTab = -1;
    /**
     * Each tab fragment stays null until selectTab creates it or initData finds it by tag, and it
     * is created only once per activity.
     */
    private SleepReportFragment fragmentOne;
    private ControlFragment fragmentTwo;
    private DeviceStatusFragment fragmentThree;
    private AlarmClockFragment fragmentFour;
    private MeFragment fragmentFive;
    private FragmentManager fragmentManager;
    /**
     * Every fragment added so far, in order; findActiveFragment scans it to find the one to hide,
     * and addFragment keeps it free of nulls and duplicates.
     */
    private List<BaseFragment> fragmentList;
    /**
     * The only polling subscription; startPolling cancels any previous one, so status polling and
     * detail polling never run at the same time.
     */
    private Disposable timerDisposable;
    /**
     * hasModuleUpgrade drives the mark on civDeviceList; firstQuery forces one device-list query
     * on the first syncDeviceList even when the online flag is not set.
     */
    private boolean hasModuleUpgrade = false, firstQuery = true;
    /**
     * Time of the last back press that showed the exit toast, used for the 2000 ms double-press
     * exit in finishSelf.
     */
    private long lastBackPressTime = 0;

    /**
     * The adapter is built on the same deviceMarkList instance, so changing the list in place and
     * then notifying the adapter is enough to refresh rows.
     */
    private DeviceSelectListAdapter deviceSelectAdapter;
    private List<DeviceMarkBean> deviceMarkList;
    private DeviceEventListener sdkListener;
    private DeviceDetailPresenter deviceStatusPresenter;
    /**
     * View for deviceStatusPresenter: getValue supplies the device to load and onResult turns the
     * loaded left and right users into session state and a MainEvent.
     */
    private StringCallback<SingleDeviceBean> singleDeviceCallback = new StringCallback<SingleDeviceBean>() {
        @Override
        public Object getValue() {
            // Read again on each load, so after a device switch the presenter asks for the newly
            // stored device.
            return PrefsHelper.getDeviceId();
        }

        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onResult(SingleDeviceBean bean) {
            // A null bean leaves the timer running, so the 5-second detail poll keeps retrying
            // until a result arrives.
            if (bean != null) {
                // The first non-null result ends detail polling.
                cancelTimer();
                // 用户信息
                SessionState.getInstance().setMainUser(bean.getLeft());
                SessionState.getInstance().setSideUser(bean.getRight());
                updateUserAvatars();

                // With side type 0 the user type is 0 when a main user id is bound, giving event
                // (4, 0, false), and -1 otherwise, giving event 2.
                if (SessionState.getInstance().getSideType() == 0) { // 单用户
                    // 是否有绑定用户
                    if (SessionState.getInstance().getUserId() > 0) {
                        SessionState.getInstance().setUserType(0);
                        RxBus.getInstance().post(new MainEvent(4, 0, false));
                    } else {
                        SessionState.getInstance().setUserType(-1);
                        RxBus.getInstance().post(new MainEvent(2));
                    }
                } else if (SessionState.getInstance().getSideType() == 1) { // 双用户
                    // With side type 1 the user count decides: none gives -1 and event 2, one
                    // picks whichever side is occupied, and two keeps the side already chosen.
                    switch (SessionState.getInstance().getUserCount()) {
                        case 0:
                            SessionState.getInstance().setUserType(-1);
                            RxBus.getInstance().post(new MainEvent(2));
                            break;
                        case 1:
                            // The one user counts as left when the main user id is positive;
                            // otherwise it is taken as the right side, e.g. user id 0 gives type
                            // 1, a right border and event (4, 1, false).
                            boolean isLeft = SessionState.getInstance().getUserId() > 0;
                            SessionState.getInstance().setUserType(isLeft ? 0 : 1);
                            updateUserBorder(isLeft);
                            RxBus.getInstance().post(new MainEvent(4, isLeft ? 0 : 1, false));
                            break;
                        case 2:
                            // Only -1 is replaced with 0, so a side picked earlier through
                            // switchUser survives later detail loads.
                            if (SessionState.getInstance().getUserType() == -1) {
                                SessionState.getInstance().setUserType(0);
                            }
                            int user = SessionState.getInstance().getUserType();
                            updateUserBorder(user == 0);
                            RxBus.getInstance().post(new MainEvent(4, user, false));
                            break;
                    }
                }
            }
        }
    };

    private DeviceMarkListPresenter deviceMarkPresenter;
    /**
     * Merges remarks and user ids from the server into the entries built from the SDK device list.
     */
    private TextResultCallback<List<DeviceMarkBean>> deviceMarkCallback = new TextResultCallback<List<DeviceMarkBean>>() {

        @Override
        public void onText(String msg) {
            showLongToast(R.string.tip_load_fail);
        }

        @Override
        public void onResult(List<DeviceMarkBean> markBeanList) {
            // Nothing changes and the adapter is not notified unless both lists have entries.
            if (markBeanList != null && !markBeanList.isEmpty() && deviceMarkList != null && !deviceMarkList.isEmpty()) {
                // Entries are matched by device id and the first match wins because of the break;
                // local entries with no match keep whatever remark they had.
                for (int i = 0; i < deviceMarkList.size(); i++) {
                    for (int j = 0; j < markBeanList.size(); j++) {
                        if (deviceMarkList.get(i).getDevice_id().equals(markBeanList.get(j).getDevice_id())) {
                            deviceMarkList.get(i).setRemark(markBeanList.get(j).getRemark());
                            deviceMarkList.get(i).setUser_id(markBeanList.get(j).getUser_id());
                            break;
                        }
                    }
                }
                deviceSelectAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Taps on offline devices do nothing; tapping the device already selected only toggles the
     * drawer.
     */
    private OnItemClickListener deviceItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (deviceMarkList.get(position).isOnline()) {
                mdlMain.toggle();

                String deviceId = deviceMarkList.get(position).getDevice_id();
                // The new id is stored before polling, because queryDeviceStatus reads it and
                // onQueryDeviceStatus only accepts a response for it.
                if (!PrefsHelper.getDeviceId().equals(deviceId)) {
                    PrefsHelper.saveDeviceId(deviceId);
                    deviceSelectAdapter.notifyDataSetChanged();

                    SessionState.getInstance().setLoggedIn(true);
                    // The upgrade flag belonged to the previous device, so it is cleared until
                    // onQueryDeviceModuleVersion reports on the new one.
                    hasModuleUpgrade = false;
                    startPolling(1);
                }
            }
        }
    };
    /**
     * Swaps the drop arrow as the drawer opens and closes, and applies a tab chosen while it was
     * open once it has closed.
     */
    private ManualDrawerLayout.DrawerListenerAdapter drawerListener = new ManualDrawerLayout.DrawerListenerAdapter() {
        @Override
        public void onDrawerOpened(ManualDrawerLayout drawerLayout) {
            aivDrop.setImageResource(R.drawable.ic_drop_up);
        }

        @Override
        public void onDrawerClosed(ManualDrawerLayout drawerLayout) {
            aivDrop.setImageResource(R.drawable.ic_drop_down);
            // pendingTab is not cleared here; a repeat selectTab for the same tab does nothing,
            // and the drop arrow clears it before toggling.
            if (pendingTab != -1) {
                selectTab(pendingTab);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTitleText() {
        // No title text is given; tvMainTitle visibility is set in updateViewVisibility instead.
        return null;
    }

    @Override
    protected void onDeviceOnline() {
        super.onDeviceOnline();
        // Re-applies the upgrade mark and header state, then posts event 3 with true; resetState
        // posts the same event with false.
        civDeviceList.setShowMark(hasModuleUpgrade);
        updateViewVisibility();
        RxBus.getInstance().post(new MainEvent(3, true));
    }

    @Override
    protected void initData() {
        super.initData();
        PrefsHelper.getInstance();
        // The push alias is the stored main user id as text, "-1" when none is stored.
        JPushInterface.setAlias(this, 0, PrefsHelper.getInt("main_user_id", -1) + ""); // 推送

        fragmentList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // Fragments restored by the system are found by tag so they are tracked, not duplicated.
        fragmentOne = (SleepReportFragment) fragmentManager.findFragmentByTag("one");
        fragmentTwo = (ControlFragment) fragmentManager.findFragmentByTag("two");
        fragmentThree = (DeviceStatusFragment) fragmentManager.findFragmentByTag("three");
        fragmentFour = (AlarmClockFragment) fragmentManager.findFragmentByTag("four");
        fragmentFive = (MeFragment) fragmentManager.findFragmentByTag("five");
        // addFragment skips nulls, so only fragments actually found by tag are tracked here.
        addFragment(fragmentOne);
        addFragment(fragmentTwo);
        addFragment(fragmentThree);
        addFragment(fragmentFour);
        addFragment(fragmentFive);

        // 设备切换列表
        deviceMarkList = new ArrayList<>();

        // Created once and attached to the SDK in onResume.
        sdkListener = new DeviceEventListener();

        // Each presenter reports back through its callback field and is disposed in onDestroy.
        deviceStatusPresenter = new DeviceDetailPresenter();
        deviceStatusPresenter.setView(singleDeviceCallback);

        deviceMarkPresenter = new DeviceMarkListPresenter();
        deviceMarkPresenter.setView(deviceMarkCallback);
    }

    @Override
    protected void initViews() {
        mdlMain.setDrawerListener(drawerListener);
        // 设备切换
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal device strip; setHasFixedSize is paired with in-place list changes followed
        // by notify calls.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSwipeHead.setHasFixedSize(true);
        rvSwipeHead.setLayoutManager(layoutManager);
        rvSwipeHead.addItemDecoration(new ItemSpacingDecoration(activity, 2));
        deviceSelectAdapter = new DeviceSelectListAdapter(deviceMarkList);
        deviceSelectAdapter.setClickListener(deviceItemClickListener);
        rvSwipeHead.setAdapter(deviceSelectAdapter);
        // Tab切换
        selectTab(1);
    }

    @Override
    protected void finishSelf() {
        // Example: a press at t=10000 only records the time and shows the toast; another at
        // t=11500 is 1500 ms later, within 2000, and exits; one at t=12500 would show the toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showShortToast(R.string.tip_touch_again_to_exit);
        } else {
            // The listener is removed before logout and stop so SDK callbacks no longer reach this
            // activity while it shuts down.
            RalvitraSDK.getInstance().removeSdkListener(sdkListener);
            RalvitraSDK.getInstance().userLogout();
            RalvitraSDK.getInstance().stopSDK();
            ActivityStack.getInstance().finishAll();
            // The process is ended after every activity in the stack has been finished.
            System.exit(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are handled by finishing this instance and starting a fresh
        // MainActivity, which runs initData and initViews again.
        super.onConfigurationChanged(newConfig);
        activity.finish();
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Presenters and the poll are stopped before the base teardown so no result arrives for a
        // destroyed screen.
        deviceStatusPresenter.dispose();
        deviceMarkPresenter.dispose();
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // SDK callbacks are received only while the activity is resumed.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes the header and may query the device list again, then attaches the
        // listener.
        updateViewVisibility();
        syncDeviceList();
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @OnClick({R.id.civ_left_user, R.id.civ_right_user, R.id.civ_device_list, R.id.aiv_drop, R.id.aiv_tab_one, R.id.aiv_tab_two,
            R.id.aiv_tab_three, R.id.aiv_tab_four, R.id.aiv_tab_five})
    public void onViewClicked(View view) {
        // Tabs 1 and 5 wait for an open drawer to close through pendingTab, while tabs 2 to 4
        // switch at once and leave the drawer as it is.
        switch (view.getId()) {
            case R.id.civ_left_user:
                switchUser(true);
                break;
            case R.id.civ_right_user:
                switchUser(false);
                break;
            case R.id.aiv_drop:
                // Cleared so that opening or closing the drawer by hand does not also switch tabs.
                pendingTab = -1;
                mdlMain.toggle();
                break;
            case R.id.aiv_tab_one:
                if (mdlMain.isOpened()) {
                    pendingTab = 1;
                    mdlMain.close();
                } else {
                    selectTab(1);
                }
                break;
            case R.id.aiv_tab_two:
                selectTab(2);
                break;
            case R.id.aiv_tab_three:
                selectTab(3);
                break;
            case R.id.aiv_tab_four:
                selectTab(4);
                break;
            case R.id.aiv_tab_five:
                if (mdlMain.isOpened()) {
                    pendingTab = 5;
                    mdlMain.close();
                } else {
                    selectTab(5);
                }
                break;
            case R.id.civ_device_list:
                // Opens device management with a slide-in animation from the left.
                startActivity(new Intent(activity, DeviceManageActivity.class));
                overridePendingTransition(R.anim.act_slide_in_from_left, R.anim.act_move_out_to_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDeviceOffline() {
        super.onDeviceOffline();
        // Going offline stops polling and hides the upgrade mark through resetState.
        resetState();
    }

    /**
     * Does nothing on tab 1. On the first call, or when the online flag is set, it queries the
     * device list; otherwise a set unit flag is cleared and starts detail polling. Example: the
     * first resume on tab 2 queries the list and clears firstQuery.
     */
    private void syncDeviceList() {
        if (currentTab != 1) {
            if (firstQuery || SessionState.getInstance().isDeviceOnline()) {
                firstQuery = false;

                // The online flag is cleared before the query, so later calls skip re-querying
                // until the flag is set again.
                SessionState.getInstance().setDeviceOnline(false);
                showLoading();
                RalvitraSDK.getInstance().queryDeviceList();
            } else {
                if (SessionState.getInstance().isUnitMetric()) {
                    SessionState.getInstance().setUnitMetric(false);
                    startPolling(2);
                }
            }
        }
    }

    /**
     * Used when the SDK returns no devices: the stored id, the logged-in state, the upgrade mark
     * and both types are cleared, then event 1 is posted.
     */
    private void resetDevice() {
        PrefsHelper.saveDeviceId("");
        SessionState.getInstance().setLoggedIn(false);
        civDeviceList.setShowMark(false);
        SessionState.getInstance().setUserType(-1);
        SessionState.getInstance().setSideType(-1);
        updateViewVisibility();
        RxBus.getInstance().post(new MainEvent(1));
    }

    /**
     * Guards against nulls and double entries, since addFragment runs both in initData and in
     * selectTab.
     */
    private void addFragment(BaseFragment fragment) {
        if (fragment != null && !fragmentList.contains(fragment)) {
            fragmentList.add(fragment);
        }
    }

    private void updateUserBorder(boolean isLeft) {
        // The chosen side gets the opaque colour 0xff7d55ff and the other gets 0, which as an ARGB
        // int is fully transparent.
        civLeftUser.setBorderColor(isLeft ? 0xff7d55ff : 0);
        civRightUser.setBorderColor(isLeft ? 0 : 0xff7d55ff);
    }

    private void switchUser(boolean isLeft) {
        // Nothing happens while the header is INVISIBLE or when the tapped side is already
        // selected; a manual switch posts event 4 with true, whereas polling posts it with false.
        if (layoutUserHead.getVisibility() != View.INVISIBLE && SessionState.getInstance().getUserType() != (isLeft ? 0 : 1)) {
            updateUserBorder(isLeft);
            SessionState.getInstance().setUserType(isLeft ? 0 : 1);
            RxBus.getInstance().post(new MainEvent(4, isLeft ? 0 : 1, true));
        }
    }

    /**
     * 更改Tab图标
     *
     * @param index Tab索引
     */
    private void updateTabIcons(int index) {
        // Exactly one icon is shown as selected for an index from 1 to 5; any other index leaves
        // all five icons normal.
        aivTabOne.setImageResource(index == 1 ? R.drawable.ic_main_tab_select_1 : R.drawable.ic_main_tab_normal_1);
        aivTabTwo.setImageResource(index == 2 ? R.drawable.ic_main_tab_select_2 : R.drawable.ic_main_tab_normal_2);
        aivTabThree.setImageResource(index == 3 ? R.drawable.ic_main_tab_select_3 : R.drawable.ic_main_tab_normal_3);
        aivTabFour.setImageResource(index == 4 ? R.drawable.ic_main_tab_select_4 : R.drawable.ic_main_tab_normal_4);
        aivTabFive.setImageResource(index == 5 ? R.drawable.ic_main_tab_select_5 : R.drawable.ic_main_tab_normal_5);
    }

    /**
     * Does nothing for the current tab. Otherwise it hides the visible fragment, creates the
     * target on first use under the same tag initData searches for, shows it and commits, then
     * refreshes icons, avatars and the device list. A position outside 1 to 5 hides the current
     * fragment and shows none.
     */
    public void selectTab(int position) {
        if (currentTab != position) {
            currentTab = position;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Read before this transaction commits, so it returns the fragment shown by the
            // previous selection.
            BaseFragment currentFragment = findActiveFragment();
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            switch (position) {
                case 1:
                    if (fragmentOne == null) {
                        fragmentOne = new SleepReportFragment();
                        addFragment(fragmentOne);
                        fragmentTransaction.add(R.id.main_container, fragmentOne, "one");
                    }
                    fragmentTransaction.show(fragmentOne);
                    break;
                case 2:
                    if (fragmentTwo == null) {
                        fragmentTwo = new ControlFragment();
                        addFragment(fragmentTwo);
                        fragmentTransaction.add(R.id.main_container, fragmentTwo, "two");
                    }
                    fragmentTransaction.show(fragmentTwo);
                    break;
                case 3:
                    if (fragmentThree == null) {
                        fragmentThree = new DeviceStatusFragment();
                        addFragment(fragmentThree);
                        fragmentTransaction.add(R.id.main_container, fragmentThree, "three");
                    }
                    fragmentTransaction.show(fragmentThree);
                    break;
                case 4:
                    if (fragmentFour == null) {
                        fragmentFour = new AlarmClockFragment();
                        addFragment(fragmentFour);
                        fragmentTransaction.add(R.id.main_container, fragmentFour, "four");
                    }
                    fragmentTransaction.show(fragmentFour);
                    break;
                case 5:
                    if (fragmentFive == null) {
                        fragmentFive = new MeFragment();
                        addFragment(fragmentFive);
                        fragmentTransaction.add(R.id.main_container, fragmentFive, "five");
                    }
                    fragmentTransaction.show(fragmentFive);
                    break;
            }
            // commit is asynchronous, so the hide and show take effect after this method returns.
            fragmentTransaction.commit();
            // 更改Tab图标和用户头像
            updateTabIcons(position);
            // currentTab was updated at the start, so the header visibility computed inside
            // updateUserAvatars matches the new tab.
            updateUserAvatars();
            // 同步设备列表
            syncDeviceList();
        }
    }

    /**
     * @return 当前显示的片段
     */
    private BaseFragment findActiveFragment() {
        // Returns the first visible fragment in insertion order, or null when there is none, in
        // which case the first selectTab hides nothing.
        if (fragmentList == null || fragmentList.isEmpty()) {
            return null;
        }
        BaseFragment activeFragment = null;
        for (BaseFragment fragment : fragmentList) {
            if (fragment != null && fragment.isVisible()) {
                activeFragment = fragment;
                break;
            }
        }
        return activeFragment;
    }

    private void updateViewVisibility() {
        // The title appears only on tab 5.
        boolean isMyPage = (currentTab == 5);
        tvMainTitle.setVisibility(isMyPage ? View.VISIBLE : View.GONE);
        // 是否显示下拉图标和用户头像
        boolean showIcons = (currentTab != 1 && currentTab != 5);
        // The drop arrow shows only on tabs 2 to 4 with more than one device; e.g. tab 3 with one
        // device hides it.
        aivDrop.setVisibility(showIcons && deviceMarkList.size() > 1 ? View.VISIBLE : View.GONE);
        // The header also needs a stored device id and the logged-in flag; the non-short-circuit &
        // still evaluates to a plain AND of booleans.
        showIcons &= !TextUtils.isEmpty(PrefsHelper.getDeviceId()) & SessionState.getInstance().isLoggedIn();
        // INVISIBLE rather than GONE keeps the header's space, and updateUserAvatars and
        // switchUser test for INVISIBLE to know it is hidden.
        layoutUserHead.setVisibility(showIcons ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Refreshes visibility first and leaves the avatars untouched while the header is INVISIBLE;
     * side types other than 0 and 1, such as -1 after resetDevice, also leave them as they were.
     */
    private void updateUserAvatars() {
        updateViewVisibility();
        if (layoutUserHead.getVisibility() != View.INVISIBLE) {
            switch (SessionState.getInstance().getSideType()) {
                case 0: // 单用户
                    civLeftUser.setVisibility(View.GONE);
                    civRightUser.setVisibility(View.GONE);
                    if (SessionState.getInstance().getUserId() > 0) {
                        civMiddleUser.setVisibility(View.VISIBLE);
                        ImageLoader.loadAvatar(activity, SessionState.getInstance().getAvatar(), civMiddleUser, 40);
                    } else {
                        civMiddleUser.setVisibility(View.GONE);
                    }
                    break;
                case 1: // 双用户
                    switch (SessionState.getInstance().getUserCount()) {
                        case 0:
                            civLeftUser.setVisibility(View.GONE);
                            civRightUser.setVisibility(View.GONE);
                            civMiddleUser.setVisibility(View.GONE);
                            break;
                        case 1:
                            civLeftUser.setVisibility(View.GONE);
                            civRightUser.setVisibility(View.GONE);
                            civMiddleUser.setVisibility(View.VISIBLE);
                            // With one user in two-sided mode the middle avatar shows the main
                            // user when that id is set and the side user otherwise.
                            if (SessionState.getInstance().getUserId() > 0) {
                                ImageLoader.loadAvatar(activity, SessionState.getInstance().getAvatar(), civMiddleUser, 40);
                            } else {
                                ImageLoader.loadAvatar(activity, SessionState.getInstance().getSideAvatar(), civMiddleUser, 40);
                            }
                            break;
                        case 2:
                            civLeftUser.setVisibility(View.VISIBLE);
                            civRightUser.setVisibility(View.VISIBLE);
                            civMiddleUser.setVisibility(View.GONE);
                            ImageLoader.loadAvatar(activity, SessionState.getInstance().getAvatar(), civLeftUser, 40);
                            ImageLoader.loadAvatar(activity, SessionState.getInstance().getSideAvatar(), civRightUser, 40);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Safe to call repeatedly; the field is nulled so the next startPolling starts from a clean
     * state.
     */
    private void cancelTimer() {
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
    }

    /**
     * Stops polling, hides the upgrade mark and posts event 3 with false so listeners treat the
     * device as offline.
     */
    private void resetState() {
        cancelTimer();
        civDeviceList.setShowMark(false);
        updateViewVisibility();
        RxBus.getInstance().post(new MainEvent(3, false));
    }

    /**
     * Shows loading, replaces any running poll and fires at once, then every 5 seconds, with the
     * work delivered on the main thread. Status polling is stopped in onQueryDeviceStatus and
     * detail polling in singleDeviceCallback.onResult.
     */
    private void startPolling(final int type) {
        showLoading();
        cancelTimer();
        timerDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 1: 查询设备状态, 2: 加载设备详情
                        switch (type) {
                            case 1:
                                RalvitraSDK.getInstance().queryDeviceStatus(PrefsHelper.getDeviceId());
                                break;
                            case 2:
                                // Without Wi-Fi the tick is skipped and the next one, 5 seconds
                                // later, tries again.
                                if (NetworkUtil.isWifiConnected(activity)) {
                                    deviceStatusPresenter.load(activity);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Receives device SDK callbacks while attached in onResume and removed in onPause or on exit.
     */
    private class DeviceEventListener extends RalvitraSDKListener {
        /**
         * 设备上下线通知
         */
        @Override
        public void onDeviceOnOffline(String deviceId, RalvitraSDKConstant.DeviceOnOffline deviceOnOffline) {
            // Only the entry with the reported id is updated and redrawn; ids not in the list are
            // ignored, and other states leave the flag unchanged but still redraw the row.
            if (deviceMarkList != null && !deviceMarkList.isEmpty()) {
                for (int i = 0; i < deviceMarkList.size(); i++) {
                    if (deviceMarkList.get(i).getDevice_id().equals(deviceId)) {
                        if (deviceOnOffline == RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_ONLINE) {
                            deviceMarkList.get(i).setOnline(true);
                        } else if (deviceOnOffline == RalvitraSDKConstant.DeviceOnOffline.DEVICE_WAN_OFFLINE) {
                            deviceMarkList.get(i).setOnline(false);
                        }
                        deviceSelectAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        /**
         * 查询设备列表响应
         */
        @Override
        public void onQueryDeviceList(Result result, DeviceListInfo deviceListInfo) {
            // A success value of 0 counts as success and a null result as 1; failure re-issues the
            // query at once, with no delay between attempts.
            if ((result != null ? result.getSuccess() : 1) == 0 && deviceListInfo != null) {
                List<Device> deviceIds = deviceListInfo.getDeviceList();
                // The list is rebuilt from scratch, so remarks are empty until deviceMarkPresenter
                // returns them.
                deviceMarkList.clear();
                if (deviceIds != null && !deviceIds.isEmpty()) {
                    // 校验当前选中的设备是否在列表中
                    int currentPos = -1, onlinePos = -1;
                    for (int i = 0; i < deviceIds.size(); i++) {
                        DeviceMarkBean markBean = new DeviceMarkBean();
                        markBean.setDevice_id(deviceIds.get(i).getId());
                        markBean.setOnline(deviceIds.get(i).isOnline());
                        deviceMarkList.add(markBean);
                        // onlinePos is the first online device and currentPos the stored one, both
                        // -1 when absent.
                        if (deviceIds.get(i).isOnline() && onlinePos == -1) {
                            onlinePos = i;
                        }
                        if (PrefsHelper.getDeviceId().equals(deviceIds.get(i).getId())) {
                            currentPos = i;
                        }
                    }
                    deviceSelectAdapter.notifyDataSetChanged();
                    // Example: devices [A offline, B online, C online] with stored id D saves B
                    // and polls its status; with stored id A the flag follows A's offline state
                    // and the offline branch runs.
                    if (currentPos == -1) {
                        PrefsHelper.saveDeviceId(deviceMarkList.get(onlinePos != -1 ? onlinePos : 0).getDevice_id());
                        SessionState.getInstance().setLoggedIn(onlinePos != -1);
                    } else {
                        SessionState.getInstance().setLoggedIn(deviceMarkList.get(currentPos).isOnline());
                    }
                    if (SessionState.getInstance().isLoggedIn()) {
                        startPolling(1);
                    } else {
                        // With no online selection, loading is hidden, the left user type is set
                        // and the screen is reset as offline.
                        hideLoading();
                        SessionState.getInstance().setUserType(0);
                        resetState();
                    }
                    // Remarks are requested whether or not the selected device is online.
                    deviceMarkPresenter.load(activity);
                } else {
                    hideLoading();
                    // An empty device list clears the selection entirely.
                    resetDevice();
                }
            } else {
                RalvitraSDK.getInstance().queryDeviceList();
            }
        }

        /**
         * 查询设备信息
         */
        @Override
        public void onQueryDeviceStatus(Result result, DeviceStatus deviceStatus) {
            // Only a successful response for the currently stored device is used; anything else
            // falls through to the retry branch below.
            if ((result != null ? result.getSuccess() : 1) == 0 && deviceStatus != null
                    && PrefsHelper.getDeviceId().equals(deviceStatus.getDeviceId())) {
                // 更新动态数据
                SessionState.getInstance().updateAidStatuses(deviceStatus.getDeviceAidStatuslist());
                // During a refresh the values are applied, event 5 with 0 is posted, and polling
                // and the stored settings are left alone.
                if (SessionState.getInstance().isRefreshing()) {
                    SessionState.getInstance().setRefreshing(false);
                    RxBus.getInstance().post(new MainEvent(5, 0));
                } else {
                    // 更新静态数据
                    cancelTimer();
                    // The remaining values are read only when the status list has entries, and the
                    // module version is queried only in that case.
                    List<AidStatus> statuses = deviceStatus.getDeviceAidStatuslist();
                    if (statuses != null && !statuses.isEmpty()) {
                        for (AidStatus aidStatus : statuses) {
                            // Empty values are skipped; each listed aid id maps to one stored
                            // setting or one action, and other ids are ignored.
                            if (!TextUtils.isEmpty(aidStatus.getValue())) {
                                switch (aidStatus.getAid()) {
                                    case "119":
                                        PrefsHelper.putValue("temperature_unit", Integer.parseInt(aidStatus.getValue()));
                                        break;
                                    case "123":
                                        SessionState.getInstance().setSideBound("1".equals(aidStatus.getValue()));
                                        break;
                                    case "124":
                                        // The side type decides how onResult assigns users, so
                                        // detail polling starts only after it is known.
                                        SessionState.getInstance().setSideType(Integer.parseInt(aidStatus.getValue()));
                                        startPolling(2);
                                        break;
                                    case "122":
                                        // When the device's value differs from this phone's
                                        // timezone id, the phone's id is sent to the device.
                                        String current = AppUtils.getTimezoneId();
                                        if (!current.equals(aidStatus.getValue())) {
                                            AppUtils.sendAidValue("122", current);
                                        }
                                        break;
                                }
                            }
                        }
                        // 查询模组版本号
                        RalvitraSDK.getInstance().queryDeviceModuleVersionInfo(PrefsHelper.getDeviceId());
                    }
                }
            } else {
                // A failed refresh posts event 5 with 1 and shows a tip; outside a refresh, status
                // polling restarts at once from tick 0.
                if (SessionState.getInstance().isRefreshing()) {
                    SessionState.getInstance().setRefreshing(false);
                    RxBus.getInstance().post(new MainEvent(5, 1));
                    showTip(R.string.tip_load_fail_to_refresh);
                } else {
                    startPolling(1);
                }
            }
        }

        /**
         * 查询模组版本号
         */
        @Override
        public void onQueryDeviceModuleVersion(Result result, ModuleVersionInfo moduleVersionInfo) {
            // Only device-type info for the stored device counts, and a non-empty new version
            // means an upgrade is available.
            if ((result != null ? result.getSuccess() : 1) == 0 && moduleVersionInfo != null) {
                if (PrefsHelper.getDeviceId().equals(moduleVersionInfo.getDeviceId())
                        && moduleVersionInfo.getType() == RalvitraSDKConstant.MODULE_UPGRADE_TYPE.DEVICE) {
                    hasModuleUpgrade = !TextUtils.isEmpty(moduleVersionInfo.getNewVersion());
                    civDeviceList.setShowMark(hasModuleUpgrade);
                }
            }
        }

        @Override
        public void onUserLogin(Result result, String s) {
            // Here only a success value other than 1 re-queries the device list; a null result
            // counts as 1 and triggers nothing.
            if ((result != null ? result.getSuccess() : 1) != 1) {
                RalvitraSDK.getInstance().queryDeviceList();
            }
        }
    }
}
