/*
 * Displays device readings, body signs and local weather for the stored device, or one of three
 * placeholder views. refreshDeviceState picks the view. showDeviceView resyncs deviceMode and
 * deviceId, may start a location and weather request, and applies the cached status map through
 * updateDeviceValue, which maps aid ids to views. Pushed readings arrive through
 * DeviceMessageListener, and a pull-to-refresh queries the device under a 10-second timeout that a
 * type 5 bus event cancels. The weather path runs from the permission check to one location fix to
 * LocalWeatherPresenter, with locationState preventing overlapping requests.
 */
package com.solbefen.mh.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.BodySignBreathBean;
import com.solbefen.mh.service.entity.BodySignHeartBean;
import com.solbefen.mh.service.entity.WeatherBean;
import com.solbefen.mh.service.event.MainEvent;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.BreathDataLoader;
import com.solbefen.mh.service.loader.HeartDataLoader;
import com.solbefen.mh.service.loader.LocalWeatherPresenter;
import com.solbefen.mh.ui.activity.MainActivity;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.TipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Device status tab: bed and room readings from the device, body signs for the active user, and
 * local weather. Exactly one of the no-device, no-user, offline or status views is visible at a
 * time.
 */
public class DeviceStatusFragment extends BaseFragment {

    @BindView(R.id.aiv_weather_icon)
    AppCompatImageView aivWeatherIcon;
    @BindView(R.id.tv_bed_temperature)
    TextView tvBedTemperature;
    @BindView(R.id.tv_weather_city)
    TextView tvWeatherCity;
    @BindView(R.id.tv_weather_date)
    TextView tvWeatherDate;
    @BindView(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @BindView(R.id.tv_breath_rate)
    TextView tvBreathRate;
    @BindView(R.id.tv_body_movement)
    TextView tvBodyMovement;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_bright)
    TextView tvBright;
    @BindView(R.id.tv_room_temperature)
    TextView tvRoomTemperature;
    @BindView(R.id.tv_noise)
    TextView tvNoise;
    /**
     * Forecast minimum and maximum. Only weatherCallback sets these, never device data.
     */
    @BindView(R.id.tv_left_temp)
    TextView tvLeftTemp;
    @BindView(R.id.tv_right_temp)
    TextView tvRightTemp;
    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.tv_weather_humidity)
    TextView tvWeatherHumidity;
    /**
     * Hidden and disabled in every placeholder state. DeviceMessageListener checks its visibility
     * before applying pushes.
     */
    @BindView(R.id.srl_device_status)
    SwipeRefreshLayout srlDeviceStatus;
    /**
     * Unit labels for the four temperature views. updateUnits sets them from the Celsius
     * preference.
     */
    @BindView(R.id.tv_bed_temperature_unit)
    TextView tvBedTemperatureUnit;
    @BindView(R.id.tv_room_temperature_unit)
    TextView tvRoomTemperatureUnit;
    @BindView(R.id.tv_left_temp_unit)
    TextView tvLeftTempUnit;
    @BindView(R.id.tv_right_temp_unit)
    TextView tvRightTempUnit;

    /**
     * Pushes must match this id, and refresh queries use it. showDeviceView resyncs it from prefs,
     * and bus event 1 clears it.
     */
    private String deviceId = "";
    /**
     * emptyText fills weather views that have no data. The two unit strings are chosen between by
     * updateUnits.
     */
    private String emptyText;
    private String celsiusUnit;
    private String fahrenheitUnit;
    /**
     * The user type that the aid mapping follows. At -1 only ambient readings update, and the next
     * showDeviceView resyncs it.
     */
    private int deviceMode = -1;
    private Disposable eventSubscription;
    /**
     * Pending 10-second refresh timeout, or null when none is pending.
     */
    private Disposable refreshSubscription;
    /**
     * Built once in initViews from the host activity. It is used only to ask for coarse location.
     */
    private RxPermissions permissions;
    private View noDeviceView;
    private View noUserView;
    private View offlineView;
    private DeviceMessageListener sdkListener;
    /**
     * startLocation replaces it on each call. The listener destroys it after the first good fix.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Each loader is wired to its callback in initViews and disposed in onDestroy.
     */
    private HeartDataLoader heartRatePresenter;
    private BreathDataLoader breathRatePresenter;
    private LocalWeatherPresenter weatherPresenter;
    /**
     * Only 0 lets requestLocation proceed. The weather callback resets to 0 on error or incomplete
     * data, so the next showDeviceView tries again.
     */
    private int locationState = 0;//0: 未获取天气，1: 获取中，2: 获取成功

    /**
     * Parameters and result handling for the heart-rate reference request that onViewClicked
     * starts.
     */
    private MapProvider<BodySignHeartBean> heartRateCallback = new MapProvider<BodySignHeartBean>() {
        // Built on every request, so the user id and day are those current at request time, not at
        // construction.
        @Override
        public Map<String, String> getParams() {
            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", SessionState.getInstance().getActiveUserId() + "");
            headers.put("day", AppUtils.getToday());
            return headers;
        }

        @Override
        public void onResult(BodySignHeartBean data) {
            // A null result shows nothing and no message.
            if (data == null)
                return;
            // The dialog shows the rate currently on screen, not a value from the response.
            showBodySignDialog(1, data.getHeartbeat_bottom(), data.getHeartbeat_top(), data.getRank(),
                    tvHeartRate.getText().toString());
        }
    };

    /**
     * Same as heartRateCallback for breath rate, using dialog type 2.
     */
    private MapProvider<BodySignBreathBean> breathRateCallback = new MapProvider<BodySignBreathBean>() {
        @Override
        public Map<String, String> getParams() {
            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", SessionState.getInstance().getActiveUserId() + "");
            headers.put("day", AppUtils.getToday());
            return headers;
        }

        @Override
        public void onResult(BodySignBreathBean data) {
            if (data == null)
                return;
            showBodySignDialog(2, data.getBreathrate_bottom(), data.getBreathrate_top(), data.getRank(),
                    tvBreathRate.getText().toString());
        }
    };

    /**
     * Sends the stored coordinates and the app language, then fills the forecast views or resets
     * them to placeholders.
     */
    private ErrorCallback<WeatherBean> weatherCallback = new ErrorCallback<WeatherBean>() {
        @Override
        public Map<String, String> getParams() {
            Map<String, String> headers = new HashMap<>();
            // requestLocation calls the presenter only after these coordinates are stored, either
            // from an earlier fix or from the location listener.
            headers.put("latitude", SessionState.getInstance().getLatitude() + "");
            headers.put("longitude", SessionState.getInstance().getLongitude() + "");
            headers.put("language", AppUtils.getLanguage(parentActivity, false));
            return headers;
        }

        @Override
        public void onResult(WeatherBean data) {
            // Any missing part counts as no weather. Placeholders are shown and locationState
            // returns to 0, so a later showDeviceView retries.
            if (data == null || data.getForecast() == null || data.getNow() == null || data.getBasic() == null
                    || TextUtils.isEmpty(data.getForecast().getTemp_min())
                    || TextUtils.isEmpty(data.getForecast().getTemp_max())) {
                locationState = 0;
                tvLeftTemp.setText(emptyText);
                tvRightTemp.setText(emptyText);
                tvWindSpeed.setText(emptyText + "km/h");
                tvWeatherHumidity.setText(emptyText + "%");
                tvWeatherCity.setText(emptyText);
                tvWeatherDate.setText("");
                aivWeatherIcon.setImageDrawable(null);
                return;
            }

            // Marks success, which makes every later requestLocation return at once.
            locationState = 2;
            int minTemp, maxTemp;
            // The temperatures must be integer strings; a decimal or non-numeric value throws
            // NumberFormatException here.
            minTemp = Integer.parseInt(data.getForecast().getTemp_min());
            // The Fahrenheit value is truncated by the int cast, not rounded.
            tvLeftTemp.setText("" + (PrefsHelper.isCelsius() ? minTemp : (int) AppUtils.celsiusToFahrenheit(minTemp)));
            maxTemp = Integer.parseInt(data.getForecast().getTemp_max());
            tvRightTemp.setText("" + (PrefsHelper.isCelsius() ? maxTemp : (int)AppUtils.celsiusToFahrenheit(maxTemp)));
            tvWindSpeed.setText(data.getNow().getWind_speed() + "km/h");
            tvWeatherHumidity.setText(data.getNow().getHumidity() + "%");
            tvWeatherCity.setText(data.getBasic().getCity());
            // The date view is left empty on both paths.
            tvWeatherDate.setText("");
            ImageLoader.loadImage(parentActivity, data.getNow().getCond_icon(), aivWeatherIcon);
        }

        @Override
        public void onError(String error) {
            // Reset to 0 so that the next showDeviceView tries again.
            locationState = 0;
            showToast(R.string.tip_load_fail);
        }
    };

    /**
     * type selects heart (1) or breath (2) content. value is the reading currently on screen, and
     * the range comes from min and max.
     */
    private void showBodySignDialog(int type, int min, int max, String rank, String value) {
        TipDialog.Builder builder = new TipDialog.Builder(parentActivity, 2);
        // A max of -1 means there is no reference range, so "--" is shown instead of "min-max".
        builder.setContent(type, value, max == -1 ? "--" : min + "-" + max, rank);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button closes the dialog, selects tab 1 in MainActivity and posts
                // OneEvent(1) on the bus.
                dialog.dismiss();
                ((MainActivity) parentActivity).selectTab(1);
                RxBus.getInstance().post(new OneEvent(1));
            }
        });
        builder.create().show();
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 is the AMap success code. Failed fixes are ignored, and the client
            // stays registered for its single-shot attempt.
            if (location == null || location.getErrorCode() != 0)
                return;

            // Stored in SessionState so later requestLocation calls reuse them without a new fix.
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            SessionState.getInstance().setLocation(latitude, longitude);
            // Set to 1 before the request, so a showDeviceView in the meantime does not start a
            // second one.
            locationState = 1;
            weatherPresenter.request(parentActivity);
            // Only one fix is needed, so the client is torn down after the first good one.
            // startLocation builds a new client next time.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    };

    /**
     * Delegates to the private onRefresh. The layout fires it only while showDeviceView has
     * enabled it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            DeviceStatusFragment.this.onRefresh();
        }
    };

    /**
     * Maps a device attribute id to its view. An empty or null value is ignored; null can come
     * from updateAllStatuses when a key disappears between keySet and get.
     */
    private void updateDeviceValue(String aid, String value) {
        if (TextUtils.isEmpty(value))
            return;

        // These ambient readings update in every mode, including deviceMode -1.
        switch (aid) {
            case "102":
                tvHumidity.setText(value);
                break;
            case "142":
                tvRoomTemperature.setText(formatTemperature(value));
                break;
            case "104":
                tvBright.setText(value);
                break;
            case "103":
                tvNoise.setText(value);
                break;
        }

        // Body-sign attributes depend on deviceMode: mode 0 reads 109/111/113/143 and mode 1 reads
        // 110/112/114/145. With any other mode, index stays -1 and nothing below changes.
        int index = -1;
        if (deviceMode == 0) {
            switch (aid) {
                case "109":
                    index = 0;
                    break;
                case "111":
                    index = 1;
                    break;
                case "113":
                    index = 2;
                    break;
                case "143":
                    index = 3;
                    break;
            }

            // Maps the four mode-0 aids onto heart rate, breath rate, movement and bed
            // temperature, in that order. The mode-1 branch repeats the same mapping.
            switch (index) {
                case 0:
                    tvHeartRate.setText(value);
                    break;
                case 1:
                    tvBreathRate.setText(value);
                    break;
                case 2:
                    // Only the exact string "0" means no movement; any other value shows movement.
                    tvBodyMovement.setText("0".equals(value) ? R.string.text_movement_no
                            : R.string.text_movement_yes);
                    break;
                case 3:
                    tvBedTemperature.setText(formatTemperature(value));
                    break;
            }
        } else if (deviceMode == 1) {
            // Mode 1 uses the partner aid of each pair: 110 for heart rate, 112 for breath rate,
            // 114 for movement and 145 for bed temperature.
            switch (aid) {
                case "110":
                    index = 0;
                    break;
                case "112":
                    index = 1;
                    break;
                case "114":
                    index = 2;
                    break;
                case "145":
                    index = 3;
                    break;
            }

            switch (index) {
                case 0:
                    tvHeartRate.setText(value);
                    break;
                case 1:
                    tvBreathRate.setText(value);
                    break;
                case 2:
                    tvBodyMovement.setText("0".equals(value) ? R.string.text_movement_no
                            : R.string.text_movement_yes);
                    break;
                case 3:
                    tvBedTemperature.setText(formatTemperature(value));
                    break;
            }
        }
    }

    /**
     * flag is the message's response marker. Response messages are skipped, so only pushed status
     * changes update the views here.
     */
    private void updateAidStatuses(List<AidStatus> aidStatusList, boolean flag) {
        if (aidStatusList == null || aidStatusList.isEmpty() || flag)
            return;

        // Each entry goes through updateDeviceValue, so aids it does not map are ignored.
        for (AidStatus status : aidStatusList) {
            updateDeviceValue(status.getAid(), status.getValue());
        }
    }

    private void updateAllStatuses(ConcurrentHashMap<String, String> allDeviceStatusMap) {
        if (allDeviceStatusMap == null || allDeviceStatusMap.isEmpty())
            return;

        // ConcurrentHashMap iteration is weakly consistent, so the SDK can keep writing the map
        // during this loop without an exception.
        for (String key : ((AbstractMap<String, String>) allDeviceStatusMap).keySet()) {
            updateDeviceValue(key, allDeviceStatusMap.get(key));
        }
    }

    /**
     * Only the labels change here. Values already on screen keep the unit they were formatted in
     * until their next update.
     */
    private void updateUnits() {
        tvBedTemperatureUnit.setText(PrefsHelper.isCelsius() ? celsiusUnit : fahrenheitUnit);
        tvRoomTemperatureUnit.setText(PrefsHelper.isCelsius() ? celsiusUnit : fahrenheitUnit);
        tvLeftTempUnit.setText(PrefsHelper.isCelsius() ? celsiusUnit : fahrenheitUnit);
        tvRightTempUnit.setText(PrefsHelper.isCelsius() ? celsiusUnit : fahrenheitUnit);
    }

    /**
     * Order sets priority: missing device id first, then not logged in, then no users. The status
     * view appears only when all three pass.
     */
    private void refreshDeviceState() {
        // This local shadows the deviceId field, which is left unchanged here.
        String deviceId = PrefsHelper.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            showNoDeviceView();
        } else if (!SessionState.getInstance().isLoggedIn()) {
            showOfflineView();
        } else if (SessionState.getInstance().getUserCount() == 0) {
            showNoUserView();
        } else {
            showDeviceView();
        }
    }

    private void showNoDeviceView() {
        // A ViewStub can be inflated only once; afterwards it is gone from the hierarchy. The
        // inflated view is kept and only toggled from then on.
        if (noDeviceView == null) {
            noDeviceView = ((ViewStub) rootView.findViewById(R.id.vs_no_device)).inflate();
        } else {
            noDeviceView.setVisibility(View.VISIBLE);
        }

        if (noUserView != null) {
            noUserView.setVisibility(View.GONE);
        }

        if (offlineView != null) {
            offlineView.setVisibility(View.GONE);
        }

        // The refresh layout is disabled as well as hidden, so a pull cannot start a refresh
        // behind the placeholder.
        srlDeviceStatus.setVisibility(View.GONE);
        srlDeviceStatus.setEnabled(false);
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

        if (offlineView != null) {
            offlineView.setVisibility(View.GONE);
        }

        srlDeviceStatus.setVisibility(View.GONE);
        srlDeviceStatus.setEnabled(false);
    }

    /**
     * Same pattern, using the offline stub.
     */
    private void showOfflineView() {
        if (offlineView == null) {
            offlineView = ((ViewStub) rootView.findViewById(R.id.vs_device_offline)).inflate();
        } else {
            offlineView.setVisibility(View.VISIBLE);
        }

        if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }

        if (noUserView != null) {
            noUserView.setVisibility(View.GONE);
        }

        srlDeviceStatus.setVisibility(View.GONE);
        srlDeviceStatus.setEnabled(false);
        // An offline device will not answer, so any pending refresh timeout is dropped.
        cancelRefresh();
    }

    /**
     * Shows the status view and may start a weather request, then redraws readings from the cached
     * status map.
     */
    private void showDeviceView() {
        if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }

        if (noUserView != null) {
            noUserView.setVisibility(View.GONE);
        }

        if (offlineView != null) {
            offlineView.setVisibility(View.GONE);
        }

        srlDeviceStatus.setVisibility(View.VISIBLE);
        srlDeviceStatus.setEnabled(true);

        // locationState 0 means there is no weather yet, and the wifi flag forces an attempt
        // otherwise. requestLocation still returns at once while a request is pending or after one
        // succeeded.
        if (locationState == 0 || SessionState.getInstance().isWifiConnected()) {
            // The wifi flag is consumed here, so it triggers at most one location request.
            SessionState.getInstance().setWifiConnected(false);
            requestLocation();
        }

        // Resync before applying cached statuses. updateDeviceValue picks aids by deviceMode, and
        // the SDK listener filters on deviceId.
        if (deviceMode != SessionState.getInstance().getUserType()
                || !PrefsHelper.getDeviceId().equals(deviceId)) {
            deviceMode = SessionState.getInstance().getUserType();
            deviceId = PrefsHelper.getDeviceId();
        }

        // Applied after the resync so that aids are matched against the current deviceMode.
        updateAllStatuses(SessionState.getInstance().getAidStatuses());
    }

    /**
     * 订阅设备相关事件，切换显示状态
     */
    private void subscribeEvents() {
        // Drops any previous subscription first, so calling this again never leaves two active.
        SubscriptionManager.remove(eventSubscription);
        eventSubscription = RxBus.getInstance().toObservable(MainEvent.class)
                .subscribe(new Consumer<MainEvent>() {
                    @Override
                    public void accept(MainEvent event) throws Exception {
                        // Events arriving while the tab is not visible are dropped.
                        // onHiddenChanged and onFragmentShown recompute state when it comes back.
                        if (!isVisible())
                            return;

                        // Types 1 and 2 switch straight to a placeholder and force a resync. Types
                        // 3 and 4 rerun the state check. Type 5 ends a refresh.
                        switch (event.getType()) {
                            case 1:
                                // Clearing deviceId makes the next showDeviceView reload it from
                                // prefs, so pushes for any device are ignored until then.
                                deviceId = "";
                                deviceMode = -1;
                                showNoDeviceView();
                                break;
                            case 2:
                                // Forces a deviceMode resync on the next showDeviceView.
                                deviceMode = -1;
                                showNoUserView();
                                break;
                            case 3:
                                // Coming online reruns refreshDeviceState, which still checks the
                                // device id and the user count.
                                if (event.isOnline()) {
                                    refreshDeviceState();
                                } else {
                                    showOfflineView();
                                }
                                break;
                            case 4:
                                refreshDeviceState();
                                break;
                            // A query result arrived: stop the spinner and the 10-second timeout.
                            // Only a result other than 1 reapplies the cached status map.
                            case 5:
                                if (srlDeviceStatus.isRefreshing())
                                    srlDeviceStatus.setRefreshing(false);

                                parentActivity.hideLoading();
                                cancelRefresh();
                                if (event.getResult() != 1) {
                                    updateAllStatuses(SessionState.getInstance().getAidStatuses());
                                }
                                break;
                        }
                    }
                });
        SubscriptionManager.add(eventSubscription);
    }

    private void requestLocation() {
        // Returns while a weather request is pending or after one succeeded.
        if (locationState == 1 || locationState == 2)
            return;

        // -1 in either coordinate means no stored location. Otherwise the stored one is reused and
        // no fix is taken.
        if (SessionState.getInstance().getLatitude() != -1 && SessionState.getInstance().getLongitude() != -1) {
            //获取上次定位地址,获取当地天气
            locationState = 1;
            // Reuses the stored coordinates. weatherCallback sets locationState to 2 on success or
            // back to 0 on failure.
            weatherPresenter.request(parentActivity);
            return;
        }

        //判断权限
        // One already granted emits true at once and location starts.
        permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startLocation();
                        } else {
                            // A denial only shows a toast. locationState stays 0, so the next
                            // showDeviceView asks again.
                            AppUtils.showToast(parentActivity, getString(R.string.permission_location));
                        }
                    }
                });
    }

    private void startLocation() {
        // A new client on each call, with the application context so it does not hold the
        // activity.
        locationClient = new AMapLocationClient(parentActivity.getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(false);
        // One fresh fix, no cache and no address, since only coordinates are needed for the
        // weather request.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Starts a device status query guarded by a 10-second timeout. A result event (flag 5) or
     * showOfflineView cancels it first.
     */
    private void onRefresh() {
        // Loading and the spinner end either on a type 5 event or on the timeout below.
        parentActivity.showLoading();
        // While this flag is set, the SDK listener ignores pushed statuses.
        SessionState.getInstance().setRefreshing(true);
        // Uses the deviceId field, which showDeviceView last synced from prefs.
        RalvitraSDK.getInstance().queryDeviceStatus(deviceId);
        // Any earlier timer is disposed so only one timeout is ever pending.
        cancelRefresh();
        // The delay runs off the main thread, and observeOn delivers the callback on the main
        // thread, where it touches views.
        refreshSubscription = Observable.just(0).delay(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Timeout path: nothing answered within 10 seconds, so the refreshing
                        // state is cleared and a failure tip is shown.
                        SessionState.getInstance().setRefreshing(false);
                        if (srlDeviceStatus.isRefreshing())
                            srlDeviceStatus.setRefreshing(false);

                        parentActivity.hideLoading();
                        ((MainActivity)parentActivity).showTip(R.string.tip_load_fail_to_refresh);
                    }
                });
    }

    /**
     * Does nothing when no timer is pending. refreshSubscription is always null afterwards.
     */
    private void cancelRefresh() {
        if (refreshSubscription != null) {
            if (!refreshSubscription.isDisposed())
                refreshSubscription.dispose();

            refreshSubscription = null;
        }
    }

    /**
     * The device reports tenths of a degree Celsius, e.g. "253" is 25.3 °C. Celsius shows 25,
     * because integer division truncates. Fahrenheit converts 25.3 and rounds the result. A
     * non-numeric value throws NumberFormatException.
     */
    private String formatTemperature(String celsius) {
        int temp = Integer.parseInt(celsius);
        return PrefsHelper.isCelsius() ? (temp / 10) + "" : Math.round(AppUtils.celsiusToFahrenheit(temp / 10f)) + "";
    }

    @Override
    protected void initViews() {
        // Initial device id; showDeviceView updates it when the stored one changes.
        deviceId = PrefsHelper.getDeviceId();
        // Resource strings are read once here and reused by every weather and unit update.
        emptyText = getString(R.string.tv_empty);
        celsiusUnit = getString(R.string.tv_unit_c);
        fahrenheitUnit = getString(R.string.tv_unit_f);
        permissions = new RxPermissions(parentActivity);
        sdkListener = new DeviceMessageListener();
        heartRatePresenter = new HeartDataLoader();
        // These calls only wire each loader to its callback. Requests go out from onViewClicked
        // and requestLocation.
        heartRatePresenter.setView(heartRateCallback);
        breathRatePresenter = new BreathDataLoader();
        breathRatePresenter.setView(breathRateCallback);
        weatherPresenter = new LocalWeatherPresenter();
        weatherPresenter.setView(weatherCallback);
    }

    @Override
    protected void initData() {
        srlDeviceStatus.setColorSchemeResources(R.color.purple_3);
        srlDeviceStatus.setOnRefreshListener(refreshListener);
        // Subscribed here once. onHiddenChanged later drops it and makes it again.
        subscribeEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_three;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // While hidden, pushes and bus events stop reaching this tab and the spinner is
            // cleared.
            RalvitraSDK.getInstance().removeSdkListener(sdkListener);
            if (srlDeviceStatus.isRefreshing())
                srlDeviceStatus.setRefreshing(false);

            SubscriptionManager.remove(eventSubscription);
        } else {
            // Units are refreshed on every unhide so the labels follow the current Celsius
            // preference before readings are redrawn.
            updateUnits();
            refreshDeviceState();
            subscribeEvents();
            RalvitraSDK.getInstance().setSdkListener(sdkListener);
        }
    }

    @Override
    public void onDestroy() {
        // Pending loader requests and the refresh timer are cancelled so no callback touches views
        // after destruction.
        heartRatePresenter.dispose();
        breathRatePresenter.dispose();
        weatherPresenter.dispose();
        cancelRefresh();
        super.onDestroy();
    }

    @OnClick({R.id.layout_heart_rate, R.id.layout_breath_rate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_heart_rate:
                // heartRateCallback supplies the user id and day for this request and builds the
                // dialog from its result.
                heartRatePresenter.loadHeart(parentActivity);
                break;
            case R.id.layout_breath_rate:
                breathRatePresenter.loadBreath(parentActivity);
                break;
        }
    }

    @Override
    protected void onFragmentShown() {
        // The state is computed before the listener is attached, so the listener's visibility
        // check sees the current view.
        refreshDeviceState();
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @Override
    protected void onFragmentPaused() {
        // Detached while paused so pushes cannot update views off screen.
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
        if (srlDeviceStatus.isRefreshing())
            srlDeviceStatus.setRefreshing(false);
    }

    private class DeviceMessageListener extends RalvitraSDKListener {
        @Override
        public void onReceiveDeviceMessage(Result result, ReceivedDeviceMessage message) {
            // A null result counts as failure code 1, and the message is dropped.
            int status = result != null ? result.getSuccess() : 1;
            if (status != 0)
                return;
            // Messages for any other device id are ignored.
            if (message != null && message.getDeviceId().equals(deviceId)) {
                if (message.isRespMsg()) {
                    parentActivity.hideLoading();
                }

                // Readings are not applied while the status view is hidden or a manual refresh is
                // in progress.
                if (srlDeviceStatus.getVisibility() == View.GONE
                        || SessionState.getInstance().isRefreshing())
                    return;

                // Passing isRespMsg makes updateAidStatuses skip response messages, which only
                // hide the loading indicator above.
                updateAidStatuses(message.getAidStatusList(), message.isRespMsg());
            }
        }
    }
}
