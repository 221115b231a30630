/*
 * Shows the device's alarm list, or one of three placeholder views when there is no device, no
 * login or no user. updateStateView picks the view from the stored device id and SessionState.
 * showAlarmList resolves aidName from the user type and parses that aid's value from the cached
 * status map into alarmList. Bus events of types 1 to 5 switch the view or end a refresh, and
 * SdkMessageListener applies pushed aid values only while the list is visible and no manual
 * refresh runs. The SDK listener and the bus subscription are attached while the tab is shown and
 * detached when it is paused or hidden.
 */
package com.solbefen.mh.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.event.MainEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.ui.activity.AlarmClockInfoActivity;
import com.solbefen.mh.ui.activity.MainActivity;
import com.solbefen.mh.ui.adapter.AlarmClockAdapter;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.ui.listener.ItemSpacingDecoration;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Alarm-clock tab. Shows exactly one of four states (no device, offline, no user, alarm list) and
 * fills the list from the aid value that matches the current user type.
 */
public class AlarmClockFragment extends BaseFragment {
    /**
     * Hidden and disabled in every placeholder state. SdkMessageListener checks its visibility to
     * decide whether pushed values may change the list.
     */
    @BindView(R.id.srl_alarm_clock)
    SwipeRefreshLayout srlAlarmClock;
    @BindView(R.id.rv_alarm_clock)
    RecyclerView rvAlarmClock;
    /**
     * Empty-list hint. It is shown while alarmList holds only the "^" item and hidden in every
     * placeholder state.
     */
    @BindView(R.id.layout_no_alarm_clock)
    LinearLayout layoutNoAlarmClock;

    /**
     * One instance is reused, so removeSdkListener detaches the same object that setSdkListener
     * attached.
     */
    private SdkMessageListener sdkListener;
    /**
     * statusSubscription is the bus subscription tracked by SubscriptionManager. refreshTimer is
     * the pending 10-second refresh timeout, or null when none is pending.
     */
    private Disposable statusSubscription, refreshTimer;

    private AlarmClockAdapter alarmAdapter;
    /**
     * Holds at most 3 alarm strings, followed while there are fewer by the "^" entry that the click
     * handler treats as the add-new item.
     */
    private ArrayList<String> alarmList;
    /**
     * Inflated from ViewStubs on first use. Each stays null until its state is first shown.
     */
    private View noDeviceView, noUserView, deviceOfflineView;
    /**
     * deviceId is matched against pushed messages and sent with refresh queries. aidName is the
     * aid key whose value holds the alarm string. emptyHint is the text that parseAlarmData treats
     * as no data.
     */
    private String deviceId = "", aidName = "", emptyHint;
    /**
     * -1 means not resolved yet; showAlarmList compares it with the current user type to decide
     * whether aidName must be rebuilt.
     */
    private int side = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_four;
    }

    @Override
    protected void initViews() {
        // Seeded from prefs so pushes can be matched before showAlarmList first syncs it.
        deviceId = PrefsHelper.getDeviceId();
        alarmList = new ArrayList<>();

        sdkListener = new SdkMessageListener();
    }

    @Override
    protected void initData() {
        // Must be set before parseAlarmData first runs, because equals is called on it there.
        emptyHint = getString(R.string.tv_empty_clock);
        srlAlarmClock.setColorSchemeResources(R.color.purple_3);
        srlAlarmClock.setOnRefreshListener(refreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
        rvAlarmClock.setHasFixedSize(true);
        rvAlarmClock.setLayoutManager(layoutManager);
        rvAlarmClock.addItemDecoration(new ItemSpacingDecoration(parentActivity, 1));

        // Start with only the "^" item so the list has an entry before any device data arrives.
        alarmList.add("^");
        // parseAlarmData clears and refills alarmList in place and then notifies this adapter. The
        // list field is never reassigned after initViews.
        alarmAdapter = new AlarmClockAdapter(parentActivity, alarmList);
        alarmAdapter.setItemClickListener(itemClickListener);
        rvAlarmClock.setAdapter(alarmAdapter);

        subscribeStatusEvents();
    }

    @Override
    protected void onFragmentShown() {
        // The view is computed before the SDK listener is attached, so the listener's visibility
        // check already sees the current state.
        updateStateView();
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @Override
    protected void onFragmentPaused() {
        // Detached while paused so pushes cannot reach the list off screen. The spinner and any
        // pending timeout are cleared so neither is still active on return.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
        if (srlAlarmClock.isRefreshing()) {
            srlAlarmClock.setRefreshing(false);
        }
        cancelRefreshTimer();
    }

    /**
     * Hiding drops the SDK listener and the bus subscription. Showing recomputes the view first,
     * because events were missed while hidden, and then reattaches both.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            RalvitraSDK.getInstance().removeSdkListener(sdkListener);
            SubscriptionManager.remove(statusSubscription);
        } else {
            updateStateView();
            subscribeStatusEvents();
            RalvitraSDK.getInstance().setSdkListener(sdkListener);
        }
    }

    @Override
    public void onDestroyView() {
        // The timer callback touches srlAlarmClock and parentActivity, so it is disposed before
        // the views go away.
        cancelRefreshTimer();
        super.onDestroyView();
    }

    /**
     * A null or empty map, or one without aidName, leaves the current list unchanged.
     */
    private void loadAlarmFromMap(ConcurrentHashMap<String, String> message) {
        if (message != null && !message.isEmpty() && message.containsKey(aidName)) {
            parseAlarmData(message.get(aidName));
        }
    }

    /**
     * set view shows according current state.
     */
    private void updateStateView() {
        // Checked in this order: no device id, then not logged in (offline view), then zero users,
        // then the list.
        if (TextUtils.isEmpty(PrefsHelper.getDeviceId())) {
            showNoDeviceView();
        } else if (!SessionState.getInstance().isLoggedIn()) {
            showDeviceOffline();
        } else if (SessionState.getInstance().getUserCount() == 0) {
            showNoUserView();
        } else {
            showAlarmList();
        }
    }

    private void showNoDeviceView() {
        // inflate() replaces the ViewStub in the hierarchy, so a later findViewById on the stub id
        // returns null. The inflated view is kept and only its visibility is toggled.
        if (noDeviceView == null) {
            noDeviceView = ((ViewStub) rootView.findViewById(R.id.vs_no_device)).inflate();
        } else {
            noDeviceView.setVisibility(View.VISIBLE);
        }

        if (noUserView != null) {
            noUserView.setVisibility(View.GONE);
        }
        if (deviceOfflineView != null) {
            deviceOfflineView.setVisibility(View.GONE);
        }

        srlAlarmClock.setVisibility(View.GONE);
        // Disabled as well as hidden so a pull gesture cannot start requestRefresh.
        srlAlarmClock.setEnabled(false);
        layoutNoAlarmClock.setVisibility(View.GONE);
    }

    /**
     * Same pattern as showNoDeviceView, using the no-user stub.
     */
    private void showNoUserView() {
        if (noUserView == null) {
            noUserView = ((ViewStub) rootView.findViewById(R.id.vs_no_user)).inflate();
        } else {
            noUserView.setVisibility(View.VISIBLE);
        }

        if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }
        if (deviceOfflineView != null) {
            deviceOfflineView.setVisibility(View.GONE);
        }

        // The same teardown as the other placeholders: list hidden, pull disabled, empty hint
        // hidden.
        srlAlarmClock.setVisibility(View.GONE);
        srlAlarmClock.setEnabled(false);
        layoutNoAlarmClock.setVisibility(View.GONE);
    }

    /**
     * Same pattern for the offline stub. This one also drops the refresh timeout.
     */
    private void showDeviceOffline() {
        if (deviceOfflineView == null) {
            deviceOfflineView = ((ViewStub) rootView.findViewById(R.id.vs_device_offline)).inflate();
        } else {
            deviceOfflineView.setVisibility(View.VISIBLE);
        }

        if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }
        if (noUserView != null) {
            noUserView.setVisibility(View.GONE);
        }

        srlAlarmClock.setVisibility(View.GONE);
        srlAlarmClock.setEnabled(false);
        layoutNoAlarmClock.setVisibility(View.GONE);
        // Also drops a pending refresh timeout so the load-failure tip does not appear over the
        // offline view.
        cancelRefreshTimer();
    }

    /**
     * Hides every placeholder that was ever inflated, enables pulling, resyncs aidName if needed
     * and redraws the alarms from cached statuses.
     */
    private void showAlarmList() {
        if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }
        if (noUserView != null) {
            noUserView.setVisibility(View.GONE);
        }
        if (deviceOfflineView != null) {
            deviceOfflineView.setVisibility(View.GONE);
        }

        srlAlarmClock.setVisibility(View.VISIBLE);
        srlAlarmClock.setEnabled(true);
        // One entry or fewer counts as empty, matching the lone "^" item.
        layoutNoAlarmClock.setVisibility(alarmList.size() > 1 ? View.GONE : View.VISIBLE);
        // aidName is rebuilt only when the user type or the stored device id has changed. Events 1
        // and 2 reset side to -1 to force this.
        if (side != SessionState.getInstance().getUserType() || !PrefsHelper.getDeviceId().equals(deviceId)) {
            // side is also passed to AlarmClockInfoActivity on each click, so it has to match the
            // user type that aidName was built from.
            side = SessionState.getInstance().getUserType();
            deviceId = PrefsHelper.getDeviceId();
            aidName = SessionState.getInstance().getUserTypeCode();
        }
        // When aidName is found, parseAlarmData sets layoutNoAlarmClock again from the parsed
        // data, overriding the size check above.
        loadAlarmFromMap(SessionState.getInstance().getAidStatuses());
    }

    private void subscribeStatusEvents() {
        // Drops the previous subscription first. This runs from initView and on every unhide, and
        // handlers must not stack.
        SubscriptionManager.remove(statusSubscription);
        statusSubscription = RxBus.getInstance().toObservable(MainEvent.class)
                .subscribe(new Consumer<MainEvent>() {
            @Override
            public void accept(MainEvent event) throws Exception {
                // Events are ignored while the fragment is inactive; updateStateView on resume or
                // unhide catches up.
                if (isVisible()) {
                    // Types 1 and 2 switch straight to a placeholder and force a resync. Types 3
                    // and 4 rerun the full state check. Type 5 ends a refresh.
                    switch (event.getType()) {
                        case 1:
                            // Clearing deviceId makes the next showAlarmList reload it and rebuild
                            // aidName.
                            deviceId = "";
                            side = -1;
                            showNoDeviceView();
                            break;
                        case 2:
                            // Only side is reset here, so aidName is rebuilt on the next
                            // showAlarmList while deviceId stays as it was.
                            side = -1;
                            showNoUserView();
                            break;
                        case 3:
                            // Coming online does not show the list directly. updateStateView still
                            // checks the device id and the user count.
                            if (event.isOnline()) {
                                updateStateView();
                            } else {
                                showDeviceOffline();
                            }
                            break;
                        case 4:
                            updateStateView();
                            break;
                        case 5:
                            // A status answer arrived, so the spinner, loading and timeout stop. A
                            // result of 1 skips reloading from the cached aid statuses.
                            if (srlAlarmClock.isRefreshing()) {
                                srlAlarmClock.setRefreshing(false);
                            }
                            parentActivity.hideLoading();
                            cancelRefreshTimer();
                            if (event.getResult() != 1) {
                                loadAlarmFromMap(SessionState.getInstance().getAidStatuses());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Tracked in SubscriptionManager so that the remove calls here and in onHiddenChanged can
        // find it.
        SubscriptionManager.add(statusSubscription);
    }

    private void requestRefresh() {
        parentActivity.showLoading();
        // While this flag is set, SdkMessageListener ignores aid values.
        SessionState.getInstance().setRefreshing(true);
        // The answer is expected as a type 5 bus event. That event stops the spinner, hides
        // loading and cancels the timeout armed below.
        RalvitraSDK.getInstance().queryDeviceStatus(deviceId);
        // Only one timeout may be pending; otherwise an older one would show the failure tip after
        // this request.
        cancelRefreshTimer();
        // reports a failure if no status answer arrives within 10 seconds
        refreshTimer = Observable.just(0)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer i) throws Exception {
                        // observeOn delivers this on the main thread, so views can be touched
                        // directly.
                        if (srlAlarmClock.isRefreshing()) {
                            srlAlarmClock.setRefreshing(false);
                        }
                        parentActivity.hideLoading();

                        ((MainActivity) parentActivity).showTip(R.string.tip_load_fail_to_refresh);
                    }
                });
    }

    /**
     * Does nothing when no timer is pending. refreshTimer is always null afterwards.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            if (!refreshTimer.isDisposed()) {
                refreshTimer.dispose();
            }
            refreshTimer = null;
        }
    }

    /**
     * "a;b;c;d;e" splits into 5 entries and is trimmed from the end to 3 ("a;b;c"); fewer than 3
     * are followed by the "^" item. An empty value or the empty-clock hint text yields only "^".
     */
    private void parseAlarmData(String alarms) {
        // Cleared first so that both paths below rebuild the list from scratch.
        alarmList.clear();
        if (!TextUtils.isEmpty(alarms) && !emptyHint.equals(alarms)) {
            layoutNoAlarmClock.setVisibility(View.GONE);
            // String.split drops trailing empty strings but keeps inner ones. So "7:00;8:00;"
            // gives 2 entries plus "^", and "7:00;;8:00" gives 3 entries with no "^".
            String[] alarmArray = alarms.split(";");
            alarmList.addAll(Arrays.asList(alarmArray));
            // Removes from the end until at most 3 entries remain.
            while (alarmList.size() >= 4) {
                alarmList.remove(alarmList.size() - 1);
            }
            // With exactly 3 alarms no "^" is appended, so the add-new item disappears once the
            // list is full.
            if (alarmList.size() < 3) {
                alarmList.add("^");
            }
            alarmAdapter.notifyDataSetChanged();
        } else { // no data from device.
            layoutNoAlarmClock.setVisibility(View.VISIBLE);
            alarmList.add("^");
            alarmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every click sends the whole alarmList and side to the editor, whichever row was tapped.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(parentActivity, AlarmClockInfoActivity.class);
            // "^" opens the editor with entrance 1; a real entry passes entrance 2 and its index.
            if("^".equals(alarmList.get(position))) {
                intent.putExtra("entrance", 1);
            } else {
                intent.putExtra("entrance", 2);
                intent.putExtra("position", position);
            }
            intent.putStringArrayListExtra("alarmList", alarmList);
            intent.putExtra("side", side);
            startActivity(intent);
        }
    };

    /**
     * Reachable only while showAlarmList has enabled the layout, because every placeholder
     * disables it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestRefresh();
        }
    };

    /**
     * Applies device pushes only for the current deviceId with success code 0. A null result
     * counts as code 1 and is dropped.
     */
    private class SdkMessageListener extends RalvitraSDKListener {
        @Override
        public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage message) {
            int code = result != null ? result.getSuccess() : 1;
            if (code == 0 && message != null && message.getDeviceId().equals(deviceId)) {
                if (message.isRespMsg()) {
                    // Loading is hidden on any response message, even when the list is not shown.
                    parentActivity.hideLoading();
                }
                // No list update while the list is hidden or a manual refresh is running.
                if(srlAlarmClock.getVisibility() == View.GONE || SessionState.getInstance().isRefreshing()) {
                    return;
                }
                // A null or empty aid list changes nothing.
                if (message.getAidStatusList() != null && !message.getAidStatusList().isEmpty()) {
                    for (AidStatus aidStatus : message.getAidStatusList()) {
                        // Only the first aid whose id equals aidName is used.
                        if (aidStatus.getAid().equals(aidName)) {
                            // Pushed values go through the same parsing as cached ones, so the
                            // 3-entry cap and the "^" rule apply here too.
                            parseAlarmData(aidStatus.getValue());
                            break;
                        }
                    }
                }
            }
        }
    }
}
