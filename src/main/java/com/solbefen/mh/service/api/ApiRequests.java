package com.solbefen.mh.service.api;

import com.solbefen.mh.service.entity.AccountExistBean;
import com.solbefen.mh.service.entity.BindMapBean;
import com.solbefen.mh.service.entity.BodySignBreathBean;
import com.solbefen.mh.service.entity.BodySignHeartBean;
import com.solbefen.mh.service.entity.BodySignMoveBean;
import com.solbefen.mh.service.entity.DaySleepCycleBean;
import com.solbefen.mh.service.entity.DaySummaryBean;
import com.solbefen.mh.service.entity.DeviceMarkBean;
import com.solbefen.mh.service.entity.DeviceUserBean;
import com.solbefen.mh.service.entity.DryingRecordBean;
import com.solbefen.mh.service.entity.EnvironmentBedTempBean;
import com.solbefen.mh.service.entity.EnvironmentHumidityBean;
import com.solbefen.mh.service.entity.EnvironmentLightBean;
import com.solbefen.mh.service.entity.EnvironmentNoiseBean;
import com.solbefen.mh.service.entity.EnvironmentRoomTempBean;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.MonthBreathBean;
import com.solbefen.mh.service.entity.MonthHeartBean;
import com.solbefen.mh.service.entity.MonthSummaryBean;
import com.solbefen.mh.service.entity.MoveRevolveChartBean;
import com.solbefen.mh.service.entity.RadarBean;
import com.solbefen.mh.service.entity.SignEnvironmentBean;
import com.solbefen.mh.service.entity.SingleDeviceBean;
import com.solbefen.mh.service.entity.SleepCycleBean;
import com.solbefen.mh.service.entity.SleepTimeBean;
import com.solbefen.mh.service.entity.SubUserBean;
import com.solbefen.mh.service.entity.TokenBean;
import com.solbefen.mh.service.entity.UploadTokenBean;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.service.entity.VersionBean;
import com.solbefen.mh.service.entity.WeatherBean;
import com.solbefen.mh.service.entity.WeekBreathBean;
import com.solbefen.mh.service.entity.WeekHeartBean;
import com.solbefen.mh.service.entity.WeekSummaryBean;

import io.reactivex.c.e;
import io.reactivex.e_2;
import io.reactivex.f_2;
import io.reactivex.h_2;

import com.solbefen.mh.util.PrefsHelper;

import java.util.List;
import java.util.Map;

/**
 * Every wrapper passes its argument unchanged to the ApiService method in its body and hands the
 * result to the given observer. Several wrapper names differ from the endpoint they reach:
 * changeMobile calls setDeviceSide, deleteUser calls sendEmailCode and deleteDevice calls
 * updateUserExtraColumn. Pick a wrapper by the endpoint it calls, not by its own name.
 */
public class ApiRequests {
    /**
     * Both fields are set once, when the class is first loaded, so every wrapper shares this one
     * ApiService.
     */
    private static ApiClient manager = ApiClient.getInstance(false);
    private static ApiService api = manager.getApiService();

    /**
     * Shared chain shape. ResponseErrorMapper sits before TokenRetryHandler, so the token_expired
     * and has_login exceptions it raises are already in the stream at that stage. Other error
     * codes, params_invalid among them, do not become exceptions; the Model carrying them is
     * handed on, so the observer has to check getError itself.
     */
    public static void login(Map<String, String> params, h_2<Model<LoginRegisterBean>> observer) {
        api.loginByPassword(params)
            .b(io.reactivex.g.a_2.b())
            .a(new ResponseErrorMapper<LoginRegisterBean>())
            .a(io.reactivex.android.b.a_2.a())
            .c(new TokenRetryHandler())
            .a(observer);
    }

    /**
     * The email argument goes to checkMobileExists. checkMobileExist further down does the reverse
     * and sends its mobile argument to checkEmailExists.
     */
    public static void checkAccountExist(String email, h_2<Model<AccountExistBean>> observer) {
        api.checkMobileExists(email)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<AccountExistBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getCurrentUser(h_2<Model<UserBean>> observer) {
        api.getUser()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<UserBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getDeviceUsers(h_2<Model<Map<String, DeviceUserBean>>> observer) {
        api.getUserDeviceMap()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<Map<String, DeviceUserBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getDeviceMarks(h_2<Model<List<DeviceMarkBean>>> observer) {
        api.getUserDeviceMarks()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<List<DeviceMarkBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void logout(h_2<Model<String>> observer) {
        api.logout()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * This skips ResponseErrorMapper and TokenRetryHandler, and the mapping below ignores the
     * Model. A logout answer carrying any error code still yields 1.
     */
    public static e_2<Integer> logoutAsync() {
        return api.logout()
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e<Model<String>, f_2<Integer>>() {
                    @Override
                    public f_2<Integer> a(Model<String> s) throws Exception {
                        return e_2.b(1);
                    }
                });
    }

    public static void syncDevice(Map<String, String> params, h_2<Model<String>> observer) {
        api.setDoubleDevice(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void addDevice(Map<String, String> params, h_2<Model<String>> observer) {
        api.bindThirdPartAccount(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void resetPassword(Map<String, String> params, h_2<Model<String>> observer) {
        api.resetPasswordByEmail(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void changeMobile(Map<String, String> params, h_2<Model<String>> observer) {
        api.setDeviceSide(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void changeEmail(Map<String, String> params, h_2<Model<String>> observer) {
        api.removeUserFromSide(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void saveSettings(Map<String, String> params, h_2<Model<String>> observer) {
        api.checkEmailCode(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * This takes a serial number and calls unbindAccount. The wrapper that reaches the
     * unbindDevice endpoint is verifyCode.
     */
    public static void unbindDevice(String sn, h_2<Model<String>> observer) {
        api.unbindAccount(sn)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * Despite its name, this calls registerByEmailCode and expects a LoginRegisterBean back, the
     * same type as login and register.
     */
    public static void bindThirdParty(Map<String, String> params, h_2<Model<LoginRegisterBean>> observer) {
        api.registerByEmailCode(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<LoginRegisterBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void updateSetting(Map<String, String> params, h_2<Model<String>> observer) {
        api.bindMobile(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void bindDevice(Map<String, String> params, h_2<Model<String>> observer) {
        api.bindEmail(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * register calls loginByThirdPart, and loginByThirdParty below calls registerByMobile. The two
     * names are crossed, so check the endpoint before swapping one wrapper for the other.
     */
    public static void register(Map<String, String> params, h_2<Model<LoginRegisterBean>> observer) {
        api.loginByThirdPart(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<LoginRegisterBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void loginByThirdParty(Map<String, String> params, h_2<Model<LoginRegisterBean>> observer) {
        api.registerByMobile(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<LoginRegisterBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * The mobile number goes to exchangeDeviceSide as its single argument.
     */
    public static void sendSmsCode(String mobile, h_2<Model<String>> observer) {
        api.exchangeDeviceSide(mobile)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void updateUserInfo(Map<String, String> params, h_2<Model<String>> observer) {
        api.checkMobileCode(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getVersion(String code, h_2<Model<VersionBean>> observer) {
        api.getVersionByKey(code)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<VersionBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getBindMap(h_2<Model<BindMapBean>> observer) {
        api.getBindingMap()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<BindMapBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getUserList(h_2<Model<List<UserBean>>> observer) {
        api.getSubUserList()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<List<UserBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void findUsers(String key, h_2<Model<List<UserBean>>> observer) {
        api.findUsers(key)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<List<UserBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void checkMobileExist(String mobile, h_2<Model<AccountExistBean>> observer) {
        api.checkEmailExists(mobile)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<AccountExistBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * This sends the params map to sendEmailCode.
     */
    public static void deleteUser(Map<String, String> params, h_2<Model<String>> observer) {
        api.sendEmailCode(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getDryingRecords(Map<String, String> params, h_2<Model<List<DryingRecordBean>>> observer) {
        api.getDeviceDrying(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<List<DryingRecordBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void addDeviceMark(Map<String, String> params, h_2<Model<String>> observer) {
        api.addDeviceMark(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * There is no ResponseErrorMapper or TokenRetryHandler here. The observer gets the raw token
     * Model with any error code left inside it, and a token_expired answer does not become an
     * exception.
     */
    public static void getToken2(h_2<Model<TokenBean>> observer) {
        api.getAppToken("YOUR_APP_KEY", "YOUR_APP_SECRET")
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.android.b.a_2.a())
                .a(observer);
    }

    // Fetches an app token and stores it in the preferences
    public static e_2<Integer> requestToken() {
        // Like getToken2, this skips the error mapper and TokenRetryHandler.
        return api.getAppToken("YOUR_APP_KEY", "YOUR_APP_SECRET")
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.android.b.a_2.a())
                .a(new e<Model<TokenBean>, f_2<Integer>>() {
                    @Override
                    public f_2<Integer> a(Model<TokenBean> s) throws Exception {
                        // The token is written only when both the Model and its data are present.
                        // The value goes through putValue, so a null token string is skipped as
                        // well, and the stored token keeps its old value. The stream yields 1 in
                        // every case.
                        if (s != null && s.getData() != null) {
                            PrefsHelper.putValue("token", s.getData().getToken());
                        }
                        return e_2.b(1);
                    }
                });

    }

    /**
     * This calls getWeather, while the getWeather wrapper further down calls getDailyWeather. Both
     * return a WeatherBean.
     */
    public static void getWeatherByCity(Map<String, String> params, h_2<Model<WeatherBean>> observer) {
        api.getWeather(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<WeatherBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * The trend wrapper reaches the daily body-sign summary and the history wrapper below reaches
     * the daily environment summary. Both return the same list type.
     */
    public static void getSignEnvironmentTrend(Map<String, String> params, h_2<Model<List<SignEnvironmentBean>>> observer) {
        api.getDailyBodySignSummary(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<List<SignEnvironmentBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getSignEnvironmentHistory(Map<String, String> params, h_2<Model<List<SignEnvironmentBean>>> observer) {
        api.getDailyEnvironmentSummary(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<List<SignEnvironmentBean>>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getBodySignHeart(Map<String, String> params, h_2<Model<BodySignHeartBean>> observer) {
        api.getDailyHeartRate(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<BodySignHeartBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getBodySignBreath(Map<String, String> params, h_2<Model<BodySignBreathBean>> observer) {
        api.getDailyBreathRate(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<BodySignBreathBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getBodySignMove(Map<String, String> params, h_2<Model<BodySignMoveBean>> observer) {
        api.getDailyBodyMove(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<BodySignMoveBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getRoomTemperature(Map<String, String> params, h_2<Model<EnvironmentRoomTempBean>> observer) {
        api.getDailyIndoorTemperature(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<EnvironmentRoomTempBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getBedTemperature(Map<String, String> params, h_2<Model<EnvironmentBedTempBean>> observer) {
        api.getDailyBedTemperature(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<EnvironmentBedTempBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getHumidity(Map<String, String> params, h_2<Model<EnvironmentHumidityBean>> observer) {
        api.getDailyIndoorHumidity(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<EnvironmentHumidityBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getNoise(Map<String, String> params, h_2<Model<EnvironmentNoiseBean>> observer) {
        api.getDailyNoise(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<EnvironmentNoiseBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getLight(Map<String, String> params, h_2<Model<EnvironmentLightBean>> observer) {
        api.getDailyLight(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<EnvironmentLightBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void sendReport(Map<String, String> params, h_2<Model<String>> observer) {
        api.addFeedback(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getWeather(Map<String, String> params, h_2<Model<WeatherBean>> observer) {
        api.getDailyWeather(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<WeatherBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getRadar(Map<String, String> params, h_2<Model<RadarBean>> observer) {
        api.getDailyRadarMap(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<RadarBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getWeekSummary(Map<String, String> params, h_2<Model<WeekSummaryBean>> observer) {
        api.getWeeklySummary(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<WeekSummaryBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * This is the weekly sleep duration. getSleepTimeStats returns the same bean type for the
     * monthly figures.
     */
    public static void getSleepTime(Map<String, String> params, h_2<Model<SleepTimeBean>> observer) {
        api.getWeeklySleepDuration(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<SleepTimeBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getSleepCycle(Map<String, String> params, h_2<Model<SleepCycleBean>> observer) {
        api.getWeeklySleepCycle(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<SleepCycleBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getWeekHeart(Map<String, String> params, h_2<Model<WeekHeartBean>> observer) {
        api.getWeeklyHeartRate(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<WeekHeartBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getWeekBreath(Map<String, String> params, h_2<Model<WeekBreathBean>> observer) {
        api.getWeeklyBreathRate(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<WeekBreathBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getMoveRevolveChart(Map<String, String> params, h_2<Model<MoveRevolveChartBean>> observer) {
        api.getMoveRevolveChart(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<MoveRevolveChartBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getMonthSummary(Map<String, String> params, h_2<Model<MonthSummaryBean>> observer) {
        api.getMonthlySummary(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<MonthSummaryBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getSleepTimeStats(Map<String, String> params, h_2<Model<SleepTimeBean>> observer) {
        api.getMonthlySleepDuration(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<SleepTimeBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getSleepCycleStats(Map<String, String> params, h_2<Model<SleepCycleBean>> observer) {
        api.getMonthlySleepCycle(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<SleepCycleBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getMonthHeart(Map<String, String> params, h_2<Model<MonthHeartBean>> observer) {
        api.getMonthlyHeartRate(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<MonthHeartBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getMonthBreath(Map<String, String> params, h_2<Model<MonthBreathBean>> observer) {
        api.getMonthlyBreathRate(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<MonthBreathBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * This is the monthly body-move endpoint. It returns the same MoveRevolveChartBean as
     * getMoveRevolveChart.
     */
    public static void getMoveRevolveChartStats(Map<String, String> params, h_2<Model<MoveRevolveChartBean>> observer) {
        api.getMonthlyBodyMove(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<MoveRevolveChartBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * The int id goes to moveOutSubUser, not a params map as most wrappers take.
     */
    public static void getStatusById(int id, h_2<Model<String>> observer) {
        api.moveOutSubUser(id)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * Despite the get prefix, this reaches createSubUser.
     */
    public static void getSubUser(Map<String, String> params, h_2<Model<SubUserBean>> observer) {
        api.createSubUser(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<SubUserBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getDaySleepCycle(Map<String, String> params, h_2<Model<DaySleepCycleBean>> observer) {
        api.getDailySleepCycle(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<DaySleepCycleBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getDaySummary(Map<String, String> params, h_2<Model<DaySummaryBean>> observer) {
        api.getDailySummary(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<DaySummaryBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * The email argument goes to sendMobileCode.
     */
    public static void sendVerificationCode(String email, h_2<Model<String>> observer) {
        api.sendMobileCode(email)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * This reaches changePasswordByMobileCode.
     */
    public static void updateProfile(Map<String, String> params, h_2<Model<String>> observer) {
        api.changePasswordByMobileCode(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    /**
     * The code argument is passed to the unbindDevice endpoint.
     */
    public static void verifyCode(String code, h_2<Model<String>> observer) {
        api.unbindDevice(code)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getUploadToken(h_2<Model<UploadTokenBean>> observer) {
        api.getUploadToken()
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<UploadTokenBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void uploadAvatar(Map<String, String> params, h_2<Model<String>> observer) {
        api.uploadAvatar(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void getDevice(String sn, h_2<Model<SingleDeviceBean>> observer) {
        api.getSingleDeviceInfo(sn)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<SingleDeviceBean>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void deleteDevice(Map<String, String> params, h_2<Model<String>> observer) {
        api.updateUserExtraColumn(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void updateDeviceSettings(Map<String, String> params, h_2<Model<String>> observer) {
        api.updateDeviceSettings(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }

    public static void updateUserSettings(Map<String, String> params, h_2<Model<String>> observer) {
        api.updateUserSettings(params)
                .b(io.reactivex.g.a_2.b())
                .a(new ResponseErrorMapper<String>())
                .a(io.reactivex.android.b.a_2.a())
                .c(new TokenRetryHandler())
                .a(observer);
    }
}
