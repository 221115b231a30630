/*
 * Shows one day's bedroom environment readings for a user: room temperature, bed temperature,
 * humidity, noise, light, plus that day's weather. The date comes from the launching intent and
 * moves a day at a time with the previous and next arrows. Each date change rebuilds one shared
 * parameter map of user id and date and starts all six loaders together. Each loader reports back
 * through its own callback, which fills the text views, trend icon and chart for one reading. Help
 * icons open a dialog explaining a reading, and all loaders are disposed when the activity is
 * destroyed.
 */
package com.solbefen.mh.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.EnvironmentBedTempBean;
import com.solbefen.mh.service.entity.EnvironmentHumidityBean;
import com.solbefen.mh.service.entity.EnvironmentLightBean;
import com.solbefen.mh.service.entity.EnvironmentNoiseBean;
import com.solbefen.mh.service.entity.EnvironmentRoomTempBean;
import com.solbefen.mh.service.entity.WeatherBean;
import com.solbefen.mh.service.loader.BedTempTask;
import com.solbefen.mh.service.loader.HumidityTask;
import com.solbefen.mh.service.loader.LightTask;
import com.solbefen.mh.service.loader.NoiseTask;
import com.solbefen.mh.service.loader.RoomTempTask;
import com.solbefen.mh.service.loader.DailyWeatherPresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.ImageLoader;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.widget.EvaluateView;
import com.solbefen.mh.widget.TipDialog;
import com.solbefen.mh.widget.chart.NoiseMirrorChartView;
import com.solbefen.mh.widget.chart.SignEnvironmentChartView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnvironmentActivity extends BaseDeviceActivity {

    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    /**
     * Stays bound for the whole screen because shiftDate dims it and turns off its clicks whenever
     * the selected date equals today.
     */
    @BindView(R.id.aiv_next)
    AppCompatImageView aivNext;
    @BindView(R.id.tv_room_temp)
    TextView tvRoomTemp;
    @BindView(R.id.tv_room_temp_unit)
    TextView tvRoomTempUnit;
    @BindView(R.id.tv_room_temp_high)
    TextView tvRoomTempHigh;
    @BindView(R.id.tv_room_temp_low)
    TextView tvRoomTempLow;
    @BindView(R.id.aiv_room_temp_status)
    AppCompatImageView aivRoomTempStatus;
    @BindView(R.id.sec_room_temp)
    SignEnvironmentChartView secRoomTemp;
    @BindView(R.id.tv_bed_temp)
    TextView tvBedTemp;
    @BindView(R.id.tv_bed_temp_unit)
    TextView tvBedTempUnit;
    @BindView(R.id.tv_bed_temp_high)
    TextView tvBedTempHigh;
    @BindView(R.id.tv_bed_temp_low)
    TextView tvBedTempLow;
    @BindView(R.id.aiv_bed_temp_status)
    AppCompatImageView aivBedTempStatus;
    @BindView(R.id.sec_bed_temp)
    SignEnvironmentChartView secBedTemp;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_humidity_high)
    TextView tvHumidityHigh;
    @BindView(R.id.tv_humidity_low)
    TextView tvHumidityLow;
    @BindView(R.id.aiv_humidity_status)
    AppCompatImageView aivHumidityStatus;
    @BindView(R.id.sec_humidity)
    SignEnvironmentChartView secHumidity;
    @BindView(R.id.tv_noise)
    TextView tvNoise;
    @BindView(R.id.tv_noise_high)
    TextView tvNoiseHigh;
    @BindView(R.id.tv_noise_low)
    TextView tvNoiseLow;
    @BindView(R.id.aiv_noise_status)
    AppCompatImageView aivNoiseStatus;
    @BindView(R.id.nmc_noise)
    NoiseMirrorChartView nmcNoise;
    @BindView(R.id.ev_noise)
    EvaluateView evNoise;
    @BindView(R.id.tv_light)
    TextView tvLight;
    @BindView(R.id.tv_light_high)
    TextView tvLightHigh;
    @BindView(R.id.tv_light_low)
    TextView tvLightLow;
    @BindView(R.id.aiv_light_status)
    AppCompatImageView aivLightStatus;
    @BindView(R.id.sec_light)
    SignEnvironmentChartView secLight;
    @BindView(R.id.ev_light)
    EvaluateView evLight;
    @BindView(R.id.tv_left_temp)
    TextView tvLeftTemp;
    @BindView(R.id.tv_left_temp_unit)
    TextView tvLeftTempUnit;
    @BindView(R.id.aiv_weather_icon)
    AppCompatImageView aivWeatherIcon;
    @BindView(R.id.tv_right_temp)
    TextView tvRightTemp;
    @BindView(R.id.tv_right_temp_unit)
    TextView tvRightTempUnit;
    @BindView(R.id.tv_weather_date)
    TextView tvWeatherDate;
    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.tv_weather_humidity)
    TextView tvWeatherHumidity;
    @BindView(R.id.tv_weather_city)
    TextView tvWeatherCity;

    /**
     * Each loader is paired in initData with the matching callback below, which supplies its
     * request parameters and receives its result.
     */
    private RoomTempTask roomTempLoader;
    private BedTempTask bedTempLoader;
    private HumidityTask humidityLoader;
    private NoiseTask noiseLoader;
    private LightTask lightLoader;
    private DailyWeatherPresenter weatherLoader;

    /**
     * -1 means no user was passed in; loadData then sends no requests at all.
     */
    private int userId = -1;
    /**
     * The selected date; month is 1-based here, unlike Calendar's 0-based MONTH, so it is
     * converted at each Calendar call.
     */
    private int year, month, day;
    /**
     * The selected date as yyyy-MM-dd, written only by shiftDate and sent as the "day" request
     * parameter.
     */
    private String dateText;
    /**
     * One map shared by the five reading callbacks; buildRequestParams refills it in place before
     * each round of requests.
     */
    private Map<String, String> requestParams;
    /**
     * Placeholder text shown wherever a value is missing or reported as -1.
     */
    private String emptyText;
    /**
     * Celsius or Fahrenheit unit label, chosen once in initViews from the saved preference.
     */
    private String unitText = "";

    /**
     * Most recently built help dialog, read again by that dialog's button handler.
     */
    private TipDialog tipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_environment;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_environment);
    }

    @OnClick({R.id.aiv_previous, R.id.aiv_next, R.id.aiv_room_temp_mark, R.id.aiv_bed_temp_mark, R.id.aiv_humidity_mark,
            R.id.aiv_noise_mark, R.id.aiv_light_mark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_previous:
                // shiftDate updates year, month, day and dateText first, so loadData below
                // requests the newly selected day.
                tvSelectDate.setText(shiftDate(-1));
                loadData();
                break;
            case R.id.aiv_next:
                tvSelectDate.setText(shiftDate(1));
                loadData();
                break;
            case R.id.aiv_room_temp_mark:
                showTipDialog(getString(R.string.text_room_temperature), getString(R.string.tip_environment_room));
                break;
            case R.id.aiv_bed_temp_mark:
                showTipDialog(getString(R.string.text_bed_temperature), getString(R.string.tip_environment_bed));
                break;
            case R.id.aiv_humidity_mark:
                showTipDialog(getString(R.string.text_humidity), getString(R.string.tip_environment_humidity));
                break;
            case R.id.aiv_noise_mark:
                showTipDialog(getString(R.string.text_noise), getString(R.string.tip_environment_noise));
                break;
            case R.id.aiv_light_mark:
                showTipDialog(getString(R.string.text_bright), getString(R.string.tip_environment_light));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Each date part falls back to today when the intent lacks it; Calendar's month gets +1 to
        // match this class's 1-based month.
        userId = getIntent().getIntExtra("currUserId", -1);
        year = getIntent().getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH) + 1);
        day = getIntent().getIntExtra("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Loaders are only built and wired here; no request starts until loadData runs.
        roomTempLoader = new RoomTempTask();
        roomTempLoader.setView(roomTempCallback);
        bedTempLoader = new BedTempTask();
        bedTempLoader.setView(bedTempCallback);
        humidityLoader = new HumidityTask();
        humidityLoader.setView(humidityCallback);
        noiseLoader = new NoiseTask();
        noiseLoader.setView(noiseCallback);
        lightLoader = new LightTask();
        lightLoader.setView(lightCallback);
        weatherLoader = new DailyWeatherPresenter();
        weatherLoader.setView(weatherCallback);
    }

    @Override
    protected void initViews() {
        emptyText = getString(R.string.tv_empty);
        // The unit is read once, so a preference change shows only after the screen is reopened.
        unitText = getString(PrefsHelper.isCelsius() ? R.string.tv_unit_c : R.string.tv_unit_f);
        tvRoomTempUnit.setText(unitText);
        tvBedTempUnit.setText(unitText);
        tvLeftTempUnit.setText(unitText);
        tvRightTempUnit.setText(unitText);
        // Shifting by zero keeps the date but sets dateText and the next-arrow state, both needed
        // before the loadData call at the end.
        tvSelectDate.setText(shiftDate(0));
        // Placeholders such as empty text with the unit stay until each loader's result replaces
        // them.
        tvRoomTempHigh.setText(getString(R.string.tv_highest, emptyText, unitText));
        tvRoomTempLow.setText(getString(R.string.tv_lowest, emptyText, unitText));
        tvBedTempHigh.setText(getString(R.string.tv_highest, emptyText, unitText));
        tvBedTempLow.setText(getString(R.string.tv_lowest, emptyText, unitText));
        tvHumidityHigh.setText(getString(R.string.tv_highest, emptyText, "%"));
        tvHumidityLow.setText(getString(R.string.tv_lowest, emptyText, "%"));
        tvNoiseHigh.setText(getString(R.string.tv_highest, emptyText, getString(R.string.tv_noise_unit)));
        tvNoiseLow.setText(getString(R.string.tv_lowest, emptyText, getString(R.string.tv_noise_unit)));
        tvLightHigh.setText(getString(R.string.tv_highest, emptyText, ""));
        tvLightLow.setText(getString(R.string.tv_lowest, emptyText, ""));
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Disposes all six loaders before the base class tears down, so their callbacks should no
        // longer update views.
        roomTempLoader.dispose();
        bedTempLoader.dispose();
        humidityLoader.dispose();
        noiseLoader.dispose();
        lightLoader.dispose();
        weatherLoader.dispose();
        super.onDestroy();
    }

    private MapProvider<EnvironmentRoomTempBean> roomTempCallback = new MapProvider<EnvironmentRoomTempBean>() {
        @Override
        public Map<String, String> getParams() {
            // Returns the shared map as it stands when asked, so the loader sees whatever date
            // buildRequestParams last wrote.
            return requestParams;
        }

        @Override
        public void onResult(EnvironmentRoomTempBean result) {
            // A null result changes nothing, so the views keep whatever they showed before,
            // possibly the previous date's values.
            if (result != null) {
                // Type 0 turns -1 into the placeholder and converts other values to Fahrenheit
                // when that unit is chosen.
                tvRoomTemp.setText(formatValue(result.getTemperature_avg(), 0));
                tvRoomTempHigh.setText(getString(R.string.tv_highest, formatValue(result.getTemperature_top(), 0), unitText));
                tvRoomTempLow.setText(getString(R.string.tv_lowest, formatValue(result.getTemperature_bottom(), 0), unitText));
                setTrendIcon(aivRoomTempStatus, result.getTend());
                // The chart takes the sleep fragments and this reading's fragments together, or
                // two nulls when sleep data is absent.
                if (result.getSleep_data() == null) {
                    //无睡眠数据
                    secRoomTemp.setData(null, null);
                } else {
                    secRoomTemp.setData(result.getSleep_data().getFragment(), result.getFragment());
                }
            }
        }
    };

    private MapProvider<EnvironmentBedTempBean> bedTempCallback = new MapProvider<EnvironmentBedTempBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(EnvironmentBedTempBean result) {
            if (result != null) {
                tvBedTemp.setText(formatValue(result.getTemperature_avg(), 0));
                tvBedTempHigh.setText(getString(R.string.tv_highest, formatValue(result.getTemperature_top(), 0), unitText));
                tvBedTempLow.setText(getString(R.string.tv_lowest, formatValue(result.getTemperature_bottom(), 0), unitText));
                setTrendIcon(aivBedTempStatus, result.getTend());
                if (result.getSleep_data() == null) {
                    //无睡眠数据
                    secBedTemp.setData(null, null);
                } else {
                    secBedTemp.setData(result.getSleep_data().getFragment(), result.getFragment());
                }
            }
        }
    };

    private MapProvider<EnvironmentHumidityBean> humidityCallback = new MapProvider<EnvironmentHumidityBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(EnvironmentHumidityBean result) {
            if (result != null) {
                // Type 1 shows humidity as is, with no unit conversion, and only -1 becomes the
                // placeholder.
                tvHumidity.setText(formatValue(result.getPercent_avg(), 1));
                tvHumidityHigh.setText(getString(R.string.tv_highest, formatValue(result.getPercent_top(), 1), "%"));
                tvHumidityLow.setText(getString(R.string.tv_lowest, formatValue(result.getPercent_bottom(), 1), "%"));
                setTrendIcon(aivHumidityStatus, result.getTend());
                if (result.getSleep_data() == null) {
                    //无睡眠数据
                    secHumidity.setData(null, null);
                } else {
                    secHumidity.setData(result.getSleep_data().getFragment(), result.getFragment());
                }
            }
        }
    };

    private MapProvider<EnvironmentNoiseBean> noiseCallback = new MapProvider<EnvironmentNoiseBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(EnvironmentNoiseBean result) {
            if (result != null) {
                tvNoise.setText(formatValue(result.getNoise_avg(), 1));
                tvNoiseHigh.setText(getString(R.string.tv_highest, formatValue(result.getNoise_top(), 1), getString(R.string.tv_noise_unit)));
                tvNoiseLow.setText(getString(R.string.tv_lowest, formatValue(result.getNoise_bottom(), 1), getString(R.string.tv_noise_unit)));
                setTrendIcon(aivNoiseStatus, result.getTend());
                // Noise and light also carry a rank shown in an EvaluateView; the temperature and
                // humidity cards have none.
                evNoise.setShowText(result.getRank());
                if (result.getSleep_data() == null) {
                    //无睡眠数据
                    nmcNoise.setData(null, null);
                } else {
                    nmcNoise.setData(result.getSleep_data().getFragment(), result.getFragment());
                }
            }
        }
    };

    private MapProvider<EnvironmentLightBean> lightCallback = new MapProvider<EnvironmentLightBean>() {
        @Override
        public Map<String, String> getParams() {
            return requestParams;
        }

        @Override
        public void onResult(EnvironmentLightBean result) {
            if (result != null) {
                tvLight.setText(formatValue(result.getRay_avg(), 1));
                tvLightHigh.setText(getString(R.string.tv_highest, formatValue(result.getRay_top(), 1), ""));
                tvLightLow.setText(getString(R.string.tv_lowest, formatValue(result.getRay_bottom(), 1), ""));
                setTrendIcon(aivLightStatus, result.getTend());
                evLight.setShowText(result.getRank());
                if (result.getSleep_data() == null) {
                    //无睡眠数据
                    secLight.setData(null, null);
                } else {
                    secLight.setData(result.getSleep_data().getFragment(), result.getFragment());
                }
            }
        }
    };

    private ErrorCallback<WeatherBean> weatherCallback = new ErrorCallback<WeatherBean>() {
        @Override
        public Map<String, String> getParams() {
            // Unlike the other callbacks, weather builds a new map on each request from the
            // current userId and dateText.
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId + "");
            params.put("day", dateText);
            return params;
        }

        @Override
        public void onResult(WeatherBean result) {
            // Weather is all or nothing on these parts: missing forecast, now or basic data, or an
            // empty min or max temperature, blanks every weather view.
            if (result == null || result.getForecast() == null || result.getNow() == null
                    || result.getBasic() == null || TextUtils.isEmpty(result.getForecast().getTemp_min())
                    || TextUtils.isEmpty(result.getForecast().getTemp_max())) {
                tvLeftTemp.setText(emptyText);
                tvRightTemp.setText(emptyText);
                tvWindSpeed.setText(emptyText + "km/h");
                tvWeatherHumidity.setText(emptyText + "%");
                tvWeatherCity.setText(emptyText);
                tvWeatherDate.setText(emptyText);
                aivWeatherIcon.setImageDrawable(null);
            } else {
                String weatherLeftTemp = result.getForecast().getTemp_min();
                // Type 2 converts units but never substitutes the placeholder, and the string must
                // parse as a whole integer.
                tvLeftTemp.setText(formatValue(Integer.parseInt(weatherLeftTemp), 2));
                String weatherRightTemp = result.getForecast().getTemp_max();
                tvRightTemp.setText(formatValue(Integer.parseInt(weatherRightTemp), 2));
                String weatherSpeed = result.getNow().getWind_speed();
                // Wind speed and humidity are optional one by one: an empty value shows the
                // placeholder while keeping its unit.
                tvWindSpeed.setText((TextUtils.isEmpty(weatherSpeed) ? emptyText : weatherSpeed) + "km/h");
                String weatherHumidity = result.getNow().getHumidity();
                tvWeatherHumidity.setText((TextUtils.isEmpty(weatherHumidity) ? emptyText : weatherHumidity) + "%");
                String weatherCity = result.getBasic().getCity();
                tvWeatherCity.setText(TextUtils.isEmpty(weatherCity) ? emptyText : weatherCity);
                // The date label comes from the selected month and day, not from the result, e.g.
                // month 3, day 7 gives "03.07".
                tvWeatherDate.setText(String.format(Locale.getDefault(), "%02d.%02d", month, day));
                ImageLoader.loadImage(activity, result.getNow().getCond_icon(), aivWeatherIcon);
            }
        }

        @Override
        public void onError(String message) {
            // Only the weather loader reports errors to this screen; a failure shows a toast and
            // leaves the weather views as they were.
            showLongToast(R.string.tip_load_fail);
        }
    };

    /**
     * type 0: temperature, -1 shown as empty; type 1: plain value, -1 shown as empty;
     * type 2: temperature without empty check. Temperatures follow the Celsius/Fahrenheit setting.
     */
    private String formatValue(int value, int type) {
        // Any type other than 0, 1 or 2 yields an empty string.
        String formatValue = "";
        switch (type) {
            case 0:
                // In Fahrenheit mode the converted value is cast to int, which drops any
                // fractional part rather than rounding it.
                formatValue = value == -1 ? getString(R.string.tv_empty) :
                        (PrefsHelper.isCelsius() ? value : (int) AppUtils.celsiusToFahrenheit(value)) + "";
                break;
            case 1:
                formatValue = value == -1 ? getString(R.string.tv_empty) : value + "";
                break;
            case 2:
                formatValue = (PrefsHelper.isCelsius() ? value : (int) AppUtils.celsiusToFahrenheit(value)) + "";
                break;
            default:
                break;
        }
        return formatValue;
    }

    private void setTrendIcon(AppCompatImageView view, String trend) {
        // -1 marks that no icon matched the trend.
        int iconRes = -1;
        // A missing trend hides the icon like an unknown one.
        switch (trend == null ? "" : trend) {
            case "up":
                iconRes = R.drawable.ic_arrow_up;
                break;
            case "down":
                iconRes = R.drawable.ic_arrow_down;
                break;
            case "-":
                iconRes = R.drawable.ic_flat;
                break;
            default:
                break;
        }
        if (iconRes == -1) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(iconRes);
        }
    }

    // Moves the selected date by shiftDay days; "next" is disabled once the selected date is today.
    private String shiftDate(int shiftDay) {
        // Today's fields are captured before this Calendar is reused for the selected date, since
        // set below overwrites them.
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        // Calendar expects a 0-based month, hence month - 1.
        today.set(year, month - 1, day);
        // add rolls across month and year ends: year 2024, month 3, day 1 shifted by -1 becomes
        // 2024, 2, 29.
        today.add(Calendar.DAY_OF_MONTH, shiftDay);
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        // Only an exact match with today disables the next arrow; any other date re-enables it.
        if (todayYear == year && todayMonth == month && todayDay == day) {
            aivNext.setAlpha(0.5f);
            aivNext.setClickable(false);
        } else {
            aivNext.setAlpha(1.0f);
            aivNext.setClickable(true);
        }
        // Locale.US keeps the digits ASCII in the request value whatever the device locale, e.g.
        // "2024-02-29".
        dateText = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        return dateText;
    }

    private Map<String, String> buildRequestParams() {
        // Created once and then reused, since the callbacks return this same instance from
        // getParams.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // Clearing first keeps the map holding exactly these two keys.
        requestParams.clear();
        requestParams.put("user_id", userId + "");
        requestParams.put("day", dateText);
        return requestParams;
    }

    private void loadData() {
        // Without a user or a date there is nothing to request, so no loader runs.
        if (userId == -1 || TextUtils.isEmpty(dateText)) {
            return;
        }
        // Must run before the loads so each loader reads this date from the shared map.
        buildRequestParams();
        // All six requests start together; results come back through their callbacks in no order
        // the code relies on.
        roomTempLoader.load(activity);
        bedTempLoader.load(activity);
        humidityLoader.load(activity);
        noiseLoader.load(activity);
        lightLoader.load(activity);
        weatherLoader.execute(activity);
    }

    public void showTipDialog(String title, String message) {
        // A new dialog is built on each tap, and tipDialog always holds the most recently built
        // one.
        TipDialog.Builder builder = new TipDialog.Builder(activity, 5);
        builder.setContent(title, message);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This dismisses whatever tipDialog refers to when the button is pressed, which
                // is the latest dialog built.
                tipDialog.dismiss();
            }
        });
        tipDialog = builder.create();
        // Showing a dialog on a finishing activity is skipped, since its window may already be
        // going away.
        if (!tipDialog.isShowing() && !activity.isFinishing()) {
            tipDialog.show();
        }
    }
}
