/*
 * Fills a day-report screen with one user's sleep stages, vital signs, room environment and
 * weather for a chosen day. Nothing loads until an RxBus event of type 4 supplies the user and the
 * day. loadData then refills the shared params map and starts the four data loaders, each of which
 * answers through one of the callback fields below to fill its views. Temperatures are kept in
 * fields as received, with -1 meaning no value, so an event of type 7 can redraw them in the unit
 * PrefsHelper reports. On loads the device position is found with AMap and uploaded with language
 * and time zone, retried until one upload succeeds.
 */
package com.solbefen.mh.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.DaySleepCycleBean;
import com.solbefen.mh.service.entity.SignEnvironmentBean;
import com.solbefen.mh.service.entity.WeatherBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SafeConsumer;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.BodySignSummaryPresenter;
import com.solbefen.mh.service.loader.SignEnvironmentTask;
import com.solbefen.mh.service.loader.SleepCycleLoader;
import com.solbefen.mh.service.loader.UpdateUserExtraColumnPresenter;
import com.solbefen.mh.service.loader.DailyWeatherPresenter;
import com.solbefen.mh.ui.adapter.FragmentListPagerAdapter;
import com.solbefen.mh.ui.base.AlertFragment;
import com.solbefen.mh.ui.activity.EnvironmentActivity;
import com.solbefen.mh.ui.activity.PhysicalActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.CarouselViewPager;
import com.solbefen.mh.widget.CustomIndicator;
import com.solbefen.mh.widget.EvaluateView;
import com.solbefen.mh.widget.SleepStandardView;
import com.solbefen.mh.widget.chart.DaySleepCycleChartView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A carousel of two child fragments sits above the report. The views are bound by ButterKnife from
 * the layout that getLayoutId names. initViews creates the loaders and attaches their callbacks,
 * and initData builds the pager and subscribes to bus events, so initViews must run first.
 */
public class DayFragment extends AlertFragment {
    @BindView(R.id.cvp_fragment_day)
    CarouselViewPager cvpFragmentDay;
    @BindView(R.id.dsc_day_fragment)
    DaySleepCycleChartView dscDayFragment;
    @BindView(R.id.cir_fragment_day)
    CustomIndicator cirFragmentDay;
    @BindView(R.id.ssv_deep_sleep)
    SleepStandardView ssvDeepSleep;
    @BindView(R.id.ssv_light_sleep)
    SleepStandardView ssvLightSleep;
    @BindView(R.id.ssv_rem)
    SleepStandardView ssvRem;
    @BindView(R.id.ssv_awake)
    SleepStandardView ssvAwake;
    @BindView(R.id.tv_deep_sleep_duration)
    TextView tvDeepSleepDuration;
    @BindView(R.id.tv_light_sleep_duration)
    TextView tvLightSleepDuration;
    @BindView(R.id.tv_rem_duration)
    TextView tvRemDuration;
    @BindView(R.id.tv_awake_duration)
    TextView tvAwakeDuration;
    @BindView(R.id.tv_deep_sleep_percent)
    TextView tvDeepSleepPercent;
    @BindView(R.id.tv_light_sleep_percent)
    TextView tvLightSleepPercent;
    @BindView(R.id.tv_awake_percent)
    TextView tvAwakePercent;
    @BindView(R.id.tv_rem_percent)
    TextView tvRemPercent;
    @BindView(R.id.tv_avg_heart_rate)
    TextView tvAvgHeartRate;
    @BindView(R.id.ev_heart_rate)
    EvaluateView evHeartRate;
    @BindView(R.id.aiv_heart_rate_status)
    AppCompatImageView aivHeartRateStatus;
    @BindView(R.id.tv_avg_breath_rate)
    TextView tvAvgBreathRate;
    @BindView(R.id.ev_breath_rate)
    EvaluateView evBreathRate;
    @BindView(R.id.aiv_breath_rate_status)
    AppCompatImageView aivBreathRateStatus;
    @BindView(R.id.tv_body_move)
    TextView tvBodyMove;
    @BindView(R.id.ev_body_move)
    EvaluateView evBodyMove;
    @BindView(R.id.aiv_body_move_status)
    AppCompatImageView aivBodyMoveStatus;
    @BindView(R.id.tv_body_revolve)
    TextView tvBodyRevolve;
    @BindView(R.id.aiv_body_revolve_status)
    AppCompatImageView aivBodyRevolveStatus;
    @BindView(R.id.tv_avg_room_temp)
    TextView tvAvgRoomTemp;
    @BindView(R.id.aiv_room_temp_status)
    AppCompatImageView aivRoomTempStatus;
    @BindView(R.id.tv_avg_room_temp_unit)
    TextView tvAvgRoomTempUnit;
    @BindView(R.id.tv_avg_bed_temp)
    TextView tvAvgBedTemp;
    @BindView(R.id.aiv_bed_temp_status)
    AppCompatImageView aivBedTempStatus;
    @BindView(R.id.tv_avg_bed_temp_unit)
    TextView tvAvgBedTempUnit;
    @BindView(R.id.tv_avg_humidity)
    TextView tvAvgHumidity;
    @BindView(R.id.aiv_humidity_status)
    AppCompatImageView aivHumidityStatus;
    @BindView(R.id.tv_avg_noise)
    TextView tvAvgNoise;
    @BindView(R.id.ev_noise)
    EvaluateView evNoise;
    @BindView(R.id.aiv_noise_status)
    AppCompatImageView aivNoiseStatus;
    @BindView(R.id.tv_avg_light)
    TextView tvAvgLight;
    @BindView(R.id.ev_light)
    EvaluateView evLight;
    @BindView(R.id.aiv_light_status)
    AppCompatImageView aivLightStatus;
    @BindView(R.id.tv_left_temp)
    TextView tvLeftTemp;
    @BindView(R.id.tv_left_temp_unit)
    TextView tvLeftTempUnit;
    @BindView(R.id.tv_right_temp)
    TextView tvRightTemp;
    @BindView(R.id.tv_right_temp_unit)
    TextView tvRightTempUnit;
    @BindView(R.id.tv_weather_city)
    TextView tvWeatherCity;
    @BindView(R.id.tv_weather_date)
    TextView tvWeatherDate;
    @BindView(R.id.aiv_weather_icon)
    AppCompatImageView aivWeatherIcon;
    @BindView(R.id.tv_weather_humidity)
    TextView tvWeatherHumidity;
    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.aiv_no_chart_data)
    AppCompatImageView aivNoChartData;
    private List<Fragment> fragments;
    /**
     * Placeholder text for missing values, read from resources in initViews; setValueText and the
     * weather callback depend on it being set before any result arrives.
     */
    private String emptyText;
    private RxPermissions rxPermissions;
    private SleepCycleLoader sleepCycleService;
    private BodySignSummaryPresenter environmentService;
    private SignEnvironmentTask roomEnvironmentService;
    private DailyWeatherPresenter weatherService;
    private UpdateUserExtraColumnPresenter userInfoService;
    private Disposable eventSubscription;
    /**
     * Shared request map that the four data callbacks return from getParams; buildParams refills
     * it with user_id and day before each load.
     */
    private Map<String, String> params;
    /**
     * Set only in the upload's success callback, so every loadData call retries the location
     * upload until one succeeds.
     */
    private boolean extraFieldsUploaded = false;//是否已上传过位置等扩展数据
    /**
     * userId of -1 and an empty date mean no day has been chosen yet, and loadData returns without
     * loading until a type 4 event sets both.
     */
    private int userId = -1;
    private String date = "";
    /**
     * The date parts are kept as numbers for the weather date label and for the extras passed to
     * the detail screens.
     */
    private int year;
    private int month;
    private int day;
    /**
     * startLocation builds a new client each time; the listener stops and destroys it after the
     * first usable fix.
     */
    private AMapLocationClient locationClient = null;    //声明定位客户端对象
    /**
     * -1 marks a temperature not received yet. These four fields hold values as delivered, and
     * refreshTemperatures converts them for display when the preference is not Celsius.
     */
    private int bedTemp = -1;
    private int roomTemp = -1;
    private int minTemp = -1;
    private int maxTemp = -1;

    //当天睡眠周期总数据回调
    private MapProvider<DaySleepCycleBean> sleepCycleCallback = new MapProvider<DaySleepCycleBean>() {

        @Override
        public Map<String, String> getParams() {
            // Returns the shared field, so the loader reads whatever buildParams last wrote.
            return params;
        }

        @Override
        public void onResult(DaySleepCycleBean daySleepCycleBean) {
            // A null result shows the no-data image in place of the chart and leaves the stage
            // numbers as they were.
            if (daySleepCycleBean == null) {
                aivNoChartData.setVisibility(View.VISIBLE);
                dscDayFragment.setVisibility(View.GONE);
            } else {
                aivNoChartData.setVisibility(View.GONE);
                dscDayFragment.setVisibility(View.VISIBLE);

                // Each stage follows the same steps: the minutes drive the stage bar with a stage
                // code from 0 to 3, the minutes are formatted by setValueText type 0, and the
                // percent gets a "%" suffix.
                int deepDuration = daySleepCycleBean.getDeep().getDuration_minute();
                ssvDeepSleep.setProgressAndStage(deepDuration, 0);
                setValueText(tvDeepSleepDuration, deepDuration, 0);
                tvDeepSleepPercent.setText(daySleepCycleBean.getDeep().getPercent() + "%");

                int lightDuration = daySleepCycleBean.getLight().getDuration_minute();
                ssvLightSleep.setProgressAndStage(lightDuration, 1);
                setValueText(tvLightSleepDuration, lightDuration, 0);
                tvLightSleepPercent.setText(daySleepCycleBean.getLight().getPercent() + "%");

                int remDuration = daySleepCycleBean.getRem().getDuration_minute();
                ssvRem.setProgressAndStage(remDuration, 2);
                setValueText(tvRemDuration, remDuration, 0);
                tvRemPercent.setText(daySleepCycleBean.getRem().getPercent() + "%");

                int awakeDuration = daySleepCycleBean.getAwake().getDuration_minute();
                ssvAwake.setProgressAndStage(awakeDuration, 3);
                setValueText(tvAwakeDuration, awakeDuration, 0);
                tvAwakePercent.setText(daySleepCycleBean.getAwake().getPercent() + "%");

                // The chart is drawn only when the duration chart and its fragment list both exist
                // and the list is not empty. Otherwise the placeholder replaces the chart, while
                // the stage values set above stay on screen.
                if (daySleepCycleBean.getDuration_chart() != null
                        && daySleepCycleBean.getDuration_chart().getFragment() != null
                        && !daySleepCycleBean.getDuration_chart().getFragment().isEmpty()) {
                    dscDayFragment.setChartData(daySleepCycleBean.getDuration_chart().getFragment());
                } else {
                    aivNoChartData.setVisibility(View.VISIBLE);
                    dscDayFragment.setVisibility(View.GONE);
                }
            }
        }
    };

    //当天心率、呼吸、体动和翻身数据回调
    private MapProvider<List<SignEnvironmentBean>> environmentCallback = new MapProvider<List<SignEnvironmentBean>>() {

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public void onResult(List<SignEnvironmentBean> signEnvironmentBeen) {
            // Only a list of exactly six entries is used; entries 0 to 3 are read, in the order
            // heart rate, breath rate, body move and body turn. Any other size, or null, leaves
            // the previous values on screen.
            if (signEnvironmentBeen != null && signEnvironmentBeen.size() == 6) {
                setValueText(tvAvgHeartRate, signEnvironmentBeen.get(0).getValue(), 1);
                evHeartRate.setShowText(signEnvironmentBeen.get(0).getRank());
                setStatusIcon(aivHeartRateStatus, signEnvironmentBeen.get(0).getTend());

                setValueText(tvAvgBreathRate, signEnvironmentBeen.get(1).getValue(), 1);
                evBreathRate.setShowText(signEnvironmentBeen.get(1).getRank());
                setStatusIcon(aivBreathRateStatus, signEnvironmentBeen.get(1).getTend());

                // No rank is set from entry 2; the body move rating is filled from entry 3 below.
                setValueText(tvBodyMove, signEnvironmentBeen.get(2).getValue(), 1);
                setStatusIcon(aivBodyMoveStatus, signEnvironmentBeen.get(2).getTend());

                setValueText(tvBodyRevolve, signEnvironmentBeen.get(3).getValue(), 1);
                // The body move rating is the body turn's rank, as on the vital sign details.
                evBodyMove.setShowText(signEnvironmentBeen.get(3).getRank());
                setStatusIcon(aivBodyRevolveStatus, signEnvironmentBeen.get(3).getTend());
            }
        }
    };

    //当天room环境数据回调
    private MapProvider<List<SignEnvironmentBean>> roomEnvironmentCallback = new MapProvider<List<SignEnvironmentBean>>() {

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public void onResult(List<SignEnvironmentBean> signEnvironmentBeen) {
            // Only a list of exactly five entries is used, in the order room temperature, bed
            // temperature, humidity, noise and light. Other sizes leave the views unchanged.
            if (signEnvironmentBeen != null && signEnvironmentBeen.size() == 5) {
                // The raw value is stored before display. The text set on the next line is then
                // replaced by refreshTemperatures, which also redraws it later when the unit
                // changes.
                roomTemp = signEnvironmentBeen.get(0).getValue();
                setValueText(tvAvgRoomTemp, signEnvironmentBeen.get(0).getValue(), 1);
                setStatusIcon(aivRoomTempStatus, signEnvironmentBeen.get(0).getTend());

                bedTemp = signEnvironmentBeen.get(1).getValue();
                setValueText(tvAvgBedTemp, signEnvironmentBeen.get(1).getValue(), 1);
                setStatusIcon(aivBedTempStatus, signEnvironmentBeen.get(1).getTend());

                setValueText(tvAvgHumidity, signEnvironmentBeen.get(2).getValue(), 1);
                setStatusIcon(aivHumidityStatus, signEnvironmentBeen.get(2).getTend());

                setValueText(tvAvgNoise, signEnvironmentBeen.get(3).getValue(), 1);
                evNoise.setShowText(signEnvironmentBeen.get(3).getRank());
                setStatusIcon(aivNoiseStatus, signEnvironmentBeen.get(3).getTend());

                setValueText(tvAvgLight, signEnvironmentBeen.get(4).getValue(), 1);
                evLight.setShowText(signEnvironmentBeen.get(4).getRank());
                setStatusIcon(aivLightStatus, signEnvironmentBeen.get(4).getTend());
                // Shows the two temperatures in the chosen unit; -1 keeps the empty text.
                refreshTemperatures();
            }
        }
    };

    //天气数据回调
    private ErrorCallback<WeatherBean> weatherCallback = new ErrorCallback<WeatherBean>() {

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public void onResult(WeatherBean weatherBean) {
            // The weather is shown only when forecast, now and basic are all present and both
            // temperature strings are non-empty. Otherwise every weather view is cleared.
            if (weatherBean != null && weatherBean.getForecast() != null && weatherBean.getNow() != null &&
                    weatherBean.getBasic() != null && !TextUtils.isEmpty(weatherBean.getForecast().getTemp_min()) &&
                    !TextUtils.isEmpty(weatherBean.getForecast().getTemp_max())) {
                // Stored so refreshTemperatures can redraw it on a unit change; setValueText type
                // 3 converts it for display now.
                minTemp = Integer.parseInt(weatherBean.getForecast().getTemp_min());
                setValueText(tvLeftTemp, minTemp, 3);
                maxTemp = Integer.parseInt(weatherBean.getForecast().getTemp_max());
                setValueText(tvRightTemp, maxTemp, 3);

                String windSpeed = weatherBean.getNow().getWind_speed();
                // An empty wind speed shows the placeholder, still followed by the unit, so the
                // label keeps its shape.
                tvWindSpeed.setText((TextUtils.isEmpty(windSpeed) ? emptyText : windSpeed) + "km/h");

                String humidity = weatherBean.getNow().getHumidity();
                tvWeatherHumidity.setText((TextUtils.isEmpty(humidity) ? emptyText : humidity) + "%");
                setValueText(tvWeatherCity, weatherBean.getBasic().getCity(), 2);

                // Month and day come from the last type 4 event, zero-padded to two digits, so
                // month 3 and day 7 give "03.07".
                tvWeatherDate.setText(String.format(Locale.getDefault(), "%02d.%02d", month, day));
                ImageLoader.loadImage(parentActivity, weatherBean.getNow().getCond_icon(), aivWeatherIcon);
            } else {
                // Clearing the texts does not reset minTemp and maxTemp, so a later
                // refreshTemperatures can write the last good values back.
                tvLeftTemp.setText(emptyText);
                tvRightTemp.setText(emptyText);
                tvWindSpeed.setText(emptyText + "km/h");
                tvWeatherHumidity.setText(emptyText + "%");
                tvWeatherCity.setText(emptyText);
                tvWeatherDate.setText(emptyText);
                aivWeatherIcon.setImageDrawable(null);
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A failed request only shows a toast, and the weather views keep what they last
            // showed.
            showToast(R.string.tip_load_fail);
        }
    };

    //用户额外信息回调
    private ErrorCallback<String> userInfoCallback = new ErrorCallback<String>() {

        @Override
        public Map<String, String> getParams() {
            // Builds a fresh map on each call instead of using the shared field, so the upload
            // reads whatever coordinates SessionState holds at that moment.
            Map<String, String> params = new HashMap<>();
            params.put("language", AppUtils.getLanguage(parentActivity, false));
            params.put("timezone", AppUtils.getTimeZone() + "");
            params.put("longitude", SessionState.getInstance().getLongitude() + "");
            params.put("latitude", SessionState.getInstance().getLatitude() + "");
            return params;
        }

        @Override
        public void onResult(String s) {
            // The only place the flag is set, so a failed upload leaves it false and the next
            // loadData tries again.
            extraFieldsUploaded = true;
            Logger.debug("更新用户额外的字段  成功！！");
        }

        @Override
        public void onError(String errorMsg) {
            showToast(R.string.tip_load_fail);
        }
    };

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only a non-null result with error code 0 is used; any other result is ignored.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                //获取经度
                double longitude = aMapLocation.getLongitude();
                //获取纬度
                double latitude = aMapLocation.getLatitude();
                SessionState.getInstance().setLocation(latitude, longitude);
                // The position is stored before the upload, so the upload's getParams reads the
                // new coordinates.
                userInfoService.load(parentActivity);

                //获得位置成功后，注销定位
                locationClient.unRegisterLocationListener(locationListener);
                // The client is stopped and then destroyed; it is not reused after this, and a
                // later startLocation builds a new one.
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
        }
    };

    /**
     * Maps a trend string to an arrow. Null and unknown values hide the icon but keep its space
     * (INVISIBLE).
     */
    private void setStatusIcon(AppCompatImageView imageView, String value) {
        int iconId;
        // Switching on a null String throws NullPointerException, so null is turned into "" and
        // falls through to the default case.
        switch (value == null ? "" : value) {
            case "up":
                iconId = R.drawable.ic_arrow_up;
                break;
            case "down":
                iconId = R.drawable.ic_arrow_down;
                break;
            case "-":
                iconId = R.drawable.ic_flat;
                break;
            default:
                iconId = -1;
                break;
        }
        // -1 is the marker for no matching trend.
        if (iconId == -1) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconId);
        }
    }

    /**
     * Formats a value by type: 0 is minutes, 1 an integer, 2 a string and 3 a temperature. For
     * types 0 to 2 a value of -1 or an empty string shows emptyText, and any other type writes an
     * empty text. For type 0, 45 gives "45min" and 135 gives "2h15".
     */
    private void setValueText(TextView textView, Object value, int type) {
        String text = "";
        switch (type) {
            case 0: {//睡眠时间
                // The value must be an Integer for types 0, 1 and 3 and a String for type 2, or
                // the cast throws ClassCastException.
                int time = (Integer) value;
                if (time == -1) {
                    text = emptyText;
                } else {
                    text = time < 60 ? time + "min" : (time / 60 + "h" + (time % 60));
                }
                break;
            }
            case 1: {//整数值
                int intValue = (Integer) value;
                text = intValue == -1 ? emptyText : intValue + "";
                break;
            }
            case 2://字符串值
                String strValue = (String) value;
                text = TextUtils.isEmpty(strValue) ? emptyText : strValue;
                break;
            case 3: {//温度值，可以选择把摄氏度转为华氏度
                int temp = (Integer) value;
                // When the preference is not Celsius the value goes through celsiusToFahrenheit,
                // and the int cast drops any fraction.
                temp = PrefsHelper.isCelsius() ? temp : (int) AppUtils.celsiusToFahrenheit(temp);
                text = temp + "";
                break;
            }
        }
        textView.setText(text);
    }

    /**
     * Reads the unit preference on every call, rewrites each temperature that has been received
     * (not -1), and always rewrites the four unit labels. Because of this it can run before any
     * data arrives and again on each unit change event.
     */
    private void refreshTemperatures() {
        String temperatureUnit = getString(PrefsHelper.isCelsius() ? R.string.tv_unit_c : R.string.tv_unit_f);
        if (minTemp != -1 && maxTemp != -1) {
            tvLeftTemp.setText(PrefsHelper.isCelsius() ? minTemp + "" : (int) AppUtils.celsiusToFahrenheit(minTemp) + "");
            tvRightTemp.setText(PrefsHelper.isCelsius() ? maxTemp + "" : (int) AppUtils.celsiusToFahrenheit(maxTemp) + "");
        }
        if (bedTemp != -1) {
            tvAvgBedTemp.setText(PrefsHelper.isCelsius() ? bedTemp + "" : (int) AppUtils.celsiusToFahrenheit(bedTemp) + "");
        }
        if (roomTemp != -1) {
            tvAvgRoomTemp.setText(PrefsHelper.isCelsius() ? roomTemp + "" : (int) AppUtils.celsiusToFahrenheit(roomTemp) + "");
        }
        tvLeftTempUnit.setText(temperatureUnit);
        tvRightTempUnit.setText(temperatureUnit);
        tvAvgRoomTempUnit.setText(temperatureUnit);
        tvAvgBedTempUnit.setText(temperatureUnit);
    }

    private void buildParams() {
        // Created lazily on the first load and then reused, so the callbacks keep a reference to
        // the same map.
        if (params == null) {
            params = new HashMap<>();
        }
        // The same map instance is cleared and refilled rather than replaced, because the four
        // data callbacks return this field from getParams and must see the current user and day.
        params.clear();
        params.put("user_id", userId + "");
        params.put("day", date);
    }

    private void requestLocationPermission() {
        //如果还没有获取到位置数据，则请求定位权限
        if (SessionState.getInstance().getLatitude() == -1 || SessionState.getInstance().getLongitude() == -1) {
            // Location starts only if the permission is granted; one already granted emits true at
            // once.
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                startLocation();
                            } else {
                                AppUtils.showToast(parentActivity, getString(R.string.permission_location));
                            }
                        }
                    });
        } else {
            // With a stored position the extra fields are uploaded directly, without asking for
            // permission or locating again.
            userInfoService.load(parentActivity);
        }
    }

    /**
     * Requests a single, most recent, high-accuracy fix, with caching and address lookup turned
     * off. The result arrives in locationListener, which stores it and starts the upload.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(parentActivity.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置高精度定位模式
        option.setNeedAddress(false);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setLocationCacheEnable(false);
        // The listener and options are set before startLocation, so the first result reaches the
        // listener.
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private void loadData() {
        //加载数据之前先设置Params
        if (userId == -1 || TextUtils.isEmpty(date)) {
            return;
        }
        // The shared map is refilled before any loader starts, so each callback's getParams
        // returns the new user and day.
        buildParams();
        // A separate local map of Object values for the bus event; it shadows the params field and
        // does not change it.
        Map<String, Object> params = new HashMap<>();
        params.put("currUserId", "" + userId);
        params.put("currDate", date);
        // Broadcasts the current user and day as an event of type 2. This fragment's own
        // subscriber handles only types 4 and 7, so it ignores the event.
        RxBus.getInstance().post(new OneEvent(2, params));
        sleepCycleService.loadSleepCycle(parentActivity);
        environmentService.loadEnvironment(parentActivity);
        roomEnvironmentService.load(parentActivity);
        weatherService.execute(parentActivity);
        if (!extraFieldsUploaded) {
            requestLocationPermission();//如果没有上传过位置等扩展数据到服务器，则先请求定位权限并上传数据
        }
    }

    private void subscribeEvents() {
        // The previous subscription is dropped first, so calling this again does not leave two
        // subscribers that would each reload data.
        SubscriptionManager.remove(eventSubscription);
        eventSubscription = RxBus.getInstance().toObservable(OneEvent.class)
                .subscribe(new SafeConsumer() {
                    protected void handleEvent(OneEvent event) {
                        if (event == null) {
                            return;
                        }
                        switch (event.getType()) {
                            case 4://切换日期
                                // The event's params must hold Integer values under all four keys;
                                // the casts unbox them.
                                userId = (int) event.getParams().get("userId");
                                year = (int) event.getParams().get("year");
                                month = (int) event.getParams().get("month");
                                day = (int) event.getParams().get("day");
                                // Locale.US keeps the digits ASCII. The result is a four-digit
                                // year and a two-digit month and day joined by hyphens, which
                                // buildParams sends as day.
                                date = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
                                loadData();
                                break;
                            case 7://温度单位变化
                                refreshTemperatures();
                                break;
                        }
                    }

                    @Override
                    protected void consume(Object data) {
                        handleEvent((OneEvent) data);
                    }
                });
        // Registered so onDestroy can remove the same subscription.
        SubscriptionManager.add(eventSubscription);
    }

    /**
     * Position 1 opens PhysicalActivity and position 2 opens EnvironmentActivity. Both receive the
     * current user and the date parts as extras, for the same day shown here.
     */
    private void openDetail(int position) {
        Intent intent = new Intent();
        switch (position) {
            case 1://Body
                intent.setClass(parentActivity, PhysicalActivity.class);
                break;
            case 2://Environment
                intent.setClass(parentActivity, EnvironmentActivity.class);
                break;
            default:
                break;
        }
        intent.putExtra("currUserId", userId);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        fragments = new ArrayList<>();
        emptyText = getString(R.string.tv_empty);
        rxPermissions = new RxPermissions(parentActivity);
        sleepCycleService = new SleepCycleLoader();
        sleepCycleService.setView(sleepCycleCallback);
        environmentService = new BodySignSummaryPresenter();
        environmentService.setView(environmentCallback);
        roomEnvironmentService = new SignEnvironmentTask();
        roomEnvironmentService.setView(roomEnvironmentCallback);
        weatherService = new DailyWeatherPresenter();
        weatherService.setView(weatherCallback);
        userInfoService = new UpdateUserExtraColumnPresenter();
        userInfoService.setView(userInfoCallback);
    }

    @Override
    protected void initData() {
        // At this point all four temperature fields are still -1, so only the unit labels are
        // written.
        refreshTemperatures();
        fragments.add(new SleepFragment());
        fragments.add(new RadarFragment());

        FragmentManager fm = parentActivity.getSupportFragmentManager();
        //ViewPager的适配器
        FragmentListPagerAdapter fragmentAdapter =
                new FragmentListPagerAdapter(fm, fragments);
        cvpFragmentDay.setAdapter(fragmentAdapter);
        // The indicator follows the ViewPager inside the carousel rather than the carousel view
        // itself.
        cirFragmentDay.setViewPager(cvpFragmentDay.getViewPager());
        // Subscribing last means a date event can only trigger loadData after the pager and views
        // are set up.
        subscribeEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day;
    }

    @Override
    public void onDestroy() {
        sleepCycleService.dispose();
        environmentService.dispose();
        roomEnvironmentService.dispose();
        weatherService.dispose();
        userInfoService.dispose();
        SubscriptionManager.remove(eventSubscription);
        super.onDestroy();
    }

    @OnClick({R.id.aiv_sleep_kind_mark, R.id.aiv_leave_bed_help, R.id.aiv_breath_stop_help, R.id.layout_environment_detail, R.id.layout_physical_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_sleep_kind_mark:
                showDialog(getString(R.string.tip_day_sleep_title), getString(R.string.tip_day_sleep));
                break;
            case R.id.aiv_leave_bed_help:
                showDialog(getString(R.string.text_leave_bed), getString(R.string.tip_day_leave_bed));
                break;
            case R.id.aiv_breath_stop_help:
                showDialog(getString(R.string.text_breath_stop), getString(R.string.tip_day_breath_stop));
                break;
            case R.id.layout_environment_detail:
                openDetail(2);
                break;
            case R.id.layout_physical_detail:
                openDetail(1);
                break;
        }
    }
}
