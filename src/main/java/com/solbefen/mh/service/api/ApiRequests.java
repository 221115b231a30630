/*
 * Sends the app's server requests through one shared ApiService and delivers each result to an
 * Observer supplied by the caller. Most wrappers build the same chain: subscribe on the io
 * scheduler, pass the Model through ResponseErrorMapper (which turns token_expired and has_login
 * into errors), switch to the main thread, then let TokenRetryHandler decide whether to
 * resubscribe after an error. getToken2, logoutAsync and requestToken leave out the mapper and the
 * retry. The last two take no observer and return a cold Observable that emits 1. requestToken is
 * the only method here that writes state: it stores the token and its fetch time through
 * PrefsHelper.
 */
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

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.solbefen.mh.util.PrefsHelper;

import java.util.List;
import java.util.Map;

/**
 * Every wrapper passes its argument unchanged to the ApiService method in its body and hands the
 * result to the given observer.
 */
public class ApiRequests {
    /**
     * Created once, when ApiRequests is first loaded, and shared with the ApiService below by
     * every method, so ApiClient.getInstance must already work at that moment.
     */
    private static ApiClient manager = ApiClient.getInstance(false);
    private static ApiService api = manager.getApiService();

    /**
     * The chain order matters. The mapper comes before observeOn, so its check runs before the
     * switch to the main thread. retryWhen comes after observeOn, so the retry decision runs on
     * the main thread. A resubscription reruns everything above it, which sends the request again
     * on the io scheduler. The observer sees only Models that got past the mapper, plus whatever
     * terminal event TokenRetryHandler lets through.
     */
    public static void login(Map<String, String> params, Observer<Model<LoginRegisterBean>> observer) {
        api.loginByPassword(params)
            .subscribeOn(Schedulers.io())
            .flatMap(new ResponseErrorMapper<LoginRegisterBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(new TokenRetryHandler())
            .subscribe(observer);
    }

    /**
     * Returns the same AccountExistBean as checkEmailExists; only the value looked up differs, a
     * mobile string instead of an email.
     */
    public static void checkMobileExists(String mobile, Observer<Model<AccountExistBean>> observer) {
        api.checkMobileExists(mobile)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<AccountExistBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * No argument is passed, so whatever identifies the user has to come from ApiService or its
     * client, not from this call.
     */
    public static void getCurrentUser(Observer<Model<UserBean>> observer) {
        api.getUser()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<UserBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The result is a map keyed by strings. An empty map, or a Model with no data, still reaches
     * onNext unchanged, because the mapper looks only at the error code.
     */
    public static void getDeviceUsers(Observer<Model<Map<String, DeviceUserBean>>> observer) {
        api.getUserDeviceMap()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<Map<String, DeviceUserBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The list arrives as the server sends it, empty or not; marks added with addDeviceMark show
     * up only on a later call to this method.
     */
    public static void getDeviceMarks(Observer<Model<List<DeviceMarkBean>>> observer) {
        api.getUserDeviceMarks()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<List<DeviceMarkBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Logout with the full mapper and retry; logoutAsync below sends the same request with
     * neither. Neither one clears local state, which PrefsHelper.logout does separately.
     */
    public static void logout(Observer<Model<String>> observer) {
        api.logout()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Cold: nothing is sent until someone subscribes. With no ResponseErrorMapper, any Model that
     * arrives, even one carrying an error code, becomes the value 1. Only errors raised by the
     * api.logout stream itself reach onError, and they are not retried.
     */
    public static Observable<Integer> logoutAsync() {
        return api.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Model<String>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Model<String> s) throws Exception {
                        // The Model is ignored, so a subscriber cannot tell a successful logout
                        // from a server-side refusal.
                        return Observable.just(1);
                    }
                });
    }

    /**
     * Like the other calls below that return Model<String>, the server's answer is only a string.
     * Success or failure is read from the Model's error code, except token_expired and has_login,
     * which arrive as errors instead.
     */
    public static void setDoubleDevice(Map<String, String> params, Observer<Model<String>> observer) {
        api.setDoubleDevice(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Takes the raw device id string; unbindDevice takes the same argument in the same form.
     */
    public static void bindDevice(String deviceId, Observer<Model<String>> observer) {
        api.bindDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Takes a params map in the same form as loginByThirdPart, but returns a bare String instead
     * of a LoginRegisterBean.
     */
    public static void bindThirdPartAccount(Map<String, String> params, Observer<Model<String>> observer) {
        api.bindThirdPartAccount(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Email route for a password change; changePasswordByMobileCode is the mobile route. Both
     * return only a String.
     */
    public static void resetPasswordByEmail(Map<String, String> params, Observer<Model<String>> observer) {
        api.resetPasswordByEmail(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Nothing is checked locally: the params map goes out exactly as the caller built it, and the
     * outcome is read as described at setDoubleDevice.
     */
    public static void setDeviceSide(Map<String, String> params, Observer<Model<String>> observer) {
        api.setDeviceSide(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Takes the same Map<String, String> form as setDeviceSide. Any keys the server expects have
     * to be put in by the caller.
     */
    public static void removeUserFromSide(Map<String, String> params, Observer<Model<String>> observer) {
        api.removeUserFromSide(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Nothing here checks that sendEmailCode ran first; any order among the email-code calls is
     * left to the caller.
     */
    public static void checkEmailCode(Map<String, String> params, Observer<Model<String>> observer) {
        api.checkEmailCode(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * This takes a serial number and calls unbindAccount.
     */
    public static void unbindAccount(String sn, Observer<Model<String>> observer) {
        // The sn goes out untouched. getDevice also takes an sn but returns a SingleDeviceBean,
        // while this returns a bare String.
        api.unbindAccount(sn)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * This expects a LoginRegisterBean back, the same type as login and loginByThirdPart.
     */
    public static void registerByEmailCode(Map<String, String> params, Observer<Model<LoginRegisterBean>> observer) {
        // Nothing is stored locally on success; keeping any session data from the
        // LoginRegisterBean is up to the observer.
        api.registerByEmailCode(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<LoginRegisterBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Mobile counterpart of bindEmail: both take a params map and return a String.
     */
    public static void bindMobile(Map<String, String> params, Observer<Model<String>> observer) {
        api.bindMobile(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Binding does not check whether the address is in use first; checkEmailExists is a separate
     * request if that is wanted.
     */
    public static void bindEmail(Map<String, String> params, Observer<Model<String>> observer) {
        api.bindEmail(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Returns the same LoginRegisterBean as login. A has_login reply becomes an error that goes to
     * TokenRetryHandler, not to onNext.
     */
    public static void loginByThirdPart(Map<String, String> params, Observer<Model<LoginRegisterBean>> observer) {
        api.loginByThirdPart(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<LoginRegisterBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Third route that returns a LoginRegisterBean, next to registerByEmailCode and the login
     * calls; the caller supplies every field in params.
     */
    public static void registerByMobile(Map<String, String> params, Observer<Model<LoginRegisterBean>> observer) {
        api.registerByMobile(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<LoginRegisterBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The single String, named mobile, is forwarded as the only request value; no params map is
     * built.
     */
    public static void exchangeDeviceSide(String mobile, Observer<Model<String>> observer) {
        api.exchangeDeviceSide(mobile)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Mobile counterpart of checkEmailCode. The code it checks comes from sendVerificationCode,
     * which calls api.sendMobileCode; the order between them is not enforced here.
     */
    public static void checkMobileCode(Map<String, String> params, Observer<Model<String>> observer) {
        api.checkMobileCode(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The argument is named code here and key in getVersionByKey, but it is the same value, passed
     * unchanged.
     */
    public static void getVersion(String code, Observer<Model<VersionBean>> observer) {
        api.getVersionByKey(code)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<VersionBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Takes no arguments and returns a single BindMapBean; any empty or missing data reaches
     * onNext as the server sent it.
     */
    public static void getBindMap(Observer<Model<BindMapBean>> observer) {
        api.getBindingMap()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<BindMapBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Reads through getSubUserList but yields List<UserBean>, the same type as getSubUserScore, so
     * one observer type can handle both.
     */
    public static void getUserList(Observer<Model<List<UserBean>>> observer) {
        api.getSubUserList()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<List<UserBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The key is forwarded as is; an empty list comes back through onNext like any other list.
     */
    public static void getSubUserScore(String key, Observer<Model<List<UserBean>>> observer) {
        api.getSubUserScore(key)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<List<UserBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Unlike the mobile check, this takes the address itself; both report through
     * AccountExistBean.
     */
    public static void checkEmailExists(String email, Observer<Model<AccountExistBean>> observer) {
        api.checkEmailExists(email)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<AccountExistBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Only sends the request; the code is checked later by checkEmailCode or used by
     * registerByEmailCode.
     */
    public static void sendEmailCode(Map<String, String> params, Observer<Model<String>> observer) {
        api.sendEmailCode(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Calls getDeviceDrying; the records keep the server's order, because nothing here sorts or
     * filters them.
     */
    public static void getDryingRecords(Map<String, String> params, Observer<Model<List<DryingRecordBean>>> observer) {
        api.getDeviceDrying(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<List<DryingRecordBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Returns a String; the updated list comes only from another getDeviceMarks call.
     */
    public static void addDeviceMark(Map<String, String> params, Observer<Model<String>> observer) {
        api.addDeviceMark(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Unlike requestToken, this hands the raw Model to the observer and stores nothing. It has no
     * ResponseErrorMapper and no retryWhen, so every error code arrives in onNext and a failed
     * request is not sent again.
     */
    public static void getToken2(Observer<Model<TokenBean>> observer) {
        api.getAppToken("YOUR_APP_KEY", "YOUR_APP_SECRET")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // Fetches an app token and stores it in the preferences
    public static Observable<Integer> requestToken() {
        // Cold: the request goes out only when a caller subscribes. flatMap comes after observeOn,
        // so the preference writes run on the main thread. With no mapper and no retry, a failed
        // request goes straight to onError and nothing is written.
        return api.getAppToken("YOUR_APP_KEY", "YOUR_APP_SECRET")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Model<TokenBean>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Model<TokenBean> s) throws Exception {
                        // The token and its time are written only when both the Model and its data
                        // are present. The value goes through putValue, so a null token string is
                        // skipped as well, and the stored token keeps its old value. The stream
                        // yields 1 in every case.
                        if (s != null && s.getData() != null) {
                            PrefsHelper.putValue("token", s.getData().getToken());
                            // Stored as a Long of wall-clock milliseconds, so it must be read back
                            // with getLong; SharedPreferences would reject getInt on this key.
                            PrefsHelper.putValue("token_exist_time", System.currentTimeMillis());
                        }
                        return Observable.just(1);
                    }
                });

    }

    /**
     * Calls api.getWeather, whereas getWeather below calls getDailyWeather. Both return
     * WeatherBean, so one observer type works for both.
     */
    public static void getWeatherByCity(Map<String, String> params, Observer<Model<WeatherBean>> observer) {
        api.getWeather(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<WeatherBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Returns the same List<SignEnvironmentBean> as getDailyEnvironmentSummary; the two differ
     * only in the endpoint they call.
     */
    public static void getDailyBodySignSummary(Map<String, String> params, Observer<Model<List<SignEnvironmentBean>>> observer) {
        api.getDailyBodySignSummary(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<List<SignEnvironmentBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * An empty list here still counts as success and reaches onNext.
     */
    public static void getDailyEnvironmentSummary(Map<String, String> params, Observer<Model<List<SignEnvironmentBean>>> observer) {
        api.getDailyEnvironmentSummary(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<List<SignEnvironmentBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily heart rate. getWeekHeart and getMonthHeart cover the week and the month, each with its
     * own bean type.
     */
    public static void getBodySignHeart(Map<String, String> params, Observer<Model<BodySignHeartBean>> observer) {
        api.getDailyHeartRate(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<BodySignHeartBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily breathing rate. The weekly and monthly forms are getWeekBreath and getMonthBreath.
     */
    public static void getBodySignBreath(Map<String, String> params, Observer<Model<BodySignBreathBean>> observer) {
        api.getDailyBreathRate(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<BodySignBreathBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily body movement returns BodySignMoveBean, while the weekly and monthly movement calls
     * both return MoveRevolveChartBean.
     */
    public static void getBodySignMove(Map<String, String> params, Observer<Model<BodySignMoveBean>> observer) {
        api.getDailyBodyMove(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<BodySignMoveBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The temperature arrives as the server sends it. PrefsHelper.isCelsius is not applied here,
     * so any unit conversion is left to the caller.
     */
    public static void getRoomTemperature(Map<String, String> params, Observer<Model<EnvironmentRoomTempBean>> observer) {
        api.getDailyIndoorTemperature(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<EnvironmentRoomTempBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Bed temperature, with the same unit handling as getRoomTemperature: none in this method.
     */
    public static void getBedTemperature(Map<String, String> params, Observer<Model<EnvironmentBedTempBean>> observer) {
        api.getDailyBedTemperature(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<EnvironmentBedTempBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Humidity, noise and light follow the same daily environment pattern, each with its own
     * Environment bean.
     */
    public static void getHumidity(Map<String, String> params, Observer<Model<EnvironmentHumidityBean>> observer) {
        api.getDailyIndoorHumidity(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<EnvironmentHumidityBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily noise readings, passed through unchanged.
     */
    public static void getNoise(Map<String, String> params, Observer<Model<EnvironmentNoiseBean>> observer) {
        api.getDailyNoise(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<EnvironmentNoiseBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily light readings, passed through unchanged.
     */
    public static void getLight(Map<String, String> params, Observer<Model<EnvironmentLightBean>> observer) {
        api.getDailyLight(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<EnvironmentLightBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Calls the same api.addFeedback endpoint as addFeedback below, with the same argument and
     * result types, so the two behave alike.
     */
    public static void sendReport(Map<String, String> params, Observer<Model<String>> observer) {
        api.addFeedback(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Calls getDailyWeather; getWeatherByCity above calls the other weather endpoint.
     */
    public static void getWeather(Map<String, String> params, Observer<Model<WeatherBean>> observer) {
        api.getDailyWeather(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<WeatherBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily radar data as a single RadarBean.
     */
    public static void getRadar(Map<String, String> params, Observer<Model<RadarBean>> observer) {
        api.getDailyRadarMap(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<RadarBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Weekly summary. getDaySummary and getMonthSummary cover the other periods with their own
     * beans.
     */
    public static void getWeekSummary(Map<String, String> params, Observer<Model<WeekSummaryBean>> observer) {
        api.getWeeklySummary(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<WeekSummaryBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Weekly sleep duration. getSleepTimeStats returns the same SleepTimeBean for the month.
     */
    public static void getSleepTime(Map<String, String> params, Observer<Model<SleepTimeBean>> observer) {
        api.getWeeklySleepDuration(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<SleepTimeBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Weekly cycles as SleepCycleBean, the same type getSleepCycleStats returns; the daily form,
     * getDaySleepCycle, uses DaySleepCycleBean.
     */
    public static void getSleepCycle(Map<String, String> params, Observer<Model<SleepCycleBean>> observer) {
        api.getWeeklySleepCycle(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<SleepCycleBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Weekly heart rate, with a bean type distinct from the daily and monthly forms.
     */
    public static void getWeekHeart(Map<String, String> params, Observer<Model<WeekHeartBean>> observer) {
        api.getWeeklyHeartRate(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<WeekHeartBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Weekly breathing rate, with a bean type distinct from the daily and monthly forms.
     */
    public static void getWeekBreath(Map<String, String> params, Observer<Model<WeekBreathBean>> observer) {
        api.getWeeklyBreathRate(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<WeekBreathBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Weekly body movement; its MoveRevolveChartBean is shared with getMoveRevolveChartStats.
     */
    public static void getMoveRevolveChart(Map<String, String> params, Observer<Model<MoveRevolveChartBean>> observer) {
        api.getWeeklyBodyMove(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<MoveRevolveChartBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Monthly summary, in its own MonthSummaryBean type.
     */
    public static void getMonthSummary(Map<String, String> params, Observer<Model<MonthSummaryBean>> observer) {
        api.getMonthlySummary(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<MonthSummaryBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Monthly counterpart of getSleepTime, with the same SleepTimeBean.
     */
    public static void getSleepTimeStats(Map<String, String> params, Observer<Model<SleepTimeBean>> observer) {
        api.getMonthlySleepDuration(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<SleepTimeBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Monthly counterpart of getSleepCycle, with the same SleepCycleBean.
     */
    public static void getSleepCycleStats(Map<String, String> params, Observer<Model<SleepCycleBean>> observer) {
        api.getMonthlySleepCycle(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<SleepCycleBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Monthly heart rate in MonthHeartBean.
     */
    public static void getMonthHeart(Map<String, String> params, Observer<Model<MonthHeartBean>> observer) {
        api.getMonthlyHeartRate(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<MonthHeartBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Monthly breathing rate in MonthBreathBean.
     */
    public static void getMonthBreath(Map<String, String> params, Observer<Model<MonthBreathBean>> observer) {
        api.getMonthlyBreathRate(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<MonthBreathBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Monthly counterpart of getMoveRevolveChart, with the same MoveRevolveChartBean.
     */
    public static void getMoveRevolveChartStats(Map<String, String> params, Observer<Model<MoveRevolveChartBean>> observer) {
        api.getMonthlyBodyMove(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<MoveRevolveChartBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The only wrapper that takes an int. The id goes out without conversion and without any check
     * for zero or negative values.
     */
    public static void moveOutSubUser(int id, Observer<Model<String>> observer) {
        api.moveOutSubUser(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Returns the new SubUserBean, while modifySubUser returns only a String.
     */
    public static void createSubUser(Map<String, String> params, Observer<Model<SubUserBean>> observer) {
        api.createSubUser(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<SubUserBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * The daily sleep cycle uses DaySleepCycleBean, not the SleepCycleBean of the weekly and
     * monthly calls.
     */
    public static void getDaySleepCycle(Map<String, String> params, Observer<Model<DaySleepCycleBean>> observer) {
        api.getDailySleepCycle(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<DaySleepCycleBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Daily summary in DaySummaryBean.
     */
    public static void getDaySummary(Map<String, String> params, Observer<Model<DaySummaryBean>> observer) {
        api.getDailySummary(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<DaySummaryBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Calls api.sendMobileCode; checkMobileCode verifies the code it sends.
     */
    public static void sendVerificationCode(Map<String, String> params, Observer<Model<String>> observer) {
        api.sendMobileCode(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Mobile route for changing the password; resetPasswordByEmail is the email route.
     */
    public static void changePasswordByMobileCode(Map<String, String> params, Observer<Model<String>> observer) {
        api.changePasswordByMobileCode(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Takes the same raw device id as bindDevice. It does not touch the device_id kept by
     * PrefsHelper.
     */
    public static void unbindDevice(String deviceId, Observer<Model<String>> observer) {
        api.unbindDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * A separate endpoint and bean from the app token in requestToken; this result is only
     * delivered to the observer, never stored.
     */
    public static void getUploadToken(Observer<Model<UploadTokenBean>> observer) {
        api.getUploadToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<UploadTokenBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Same endpoint and types as sendReport.
     */
    public static void addFeedback(Map<String, String> params, Observer<Model<String>> observer) {
        api.addFeedback(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Looks the device up through getSingleDeviceInfo by sn. The result is not saved through
     * PrefsHelper.
     */
    public static void getDevice(String sn, Observer<Model<SingleDeviceBean>> observer) {
        api.getSingleDeviceInfo(sn)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<SingleDeviceBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Returns a String; the params map decides what is updated and goes out unchanged.
     */
    public static void updateUserExtraColumn(Map<String, String> params, Observer<Model<String>> observer) {
        api.updateUserExtraColumn(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Edits a sub user and returns only a String; an updated list needs another getUserList call.
     */
    public static void modifySubUser(Map<String, String> params, Observer<Model<String>> observer) {
        api.modifySubUser(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }

    /**
     * Nothing here caches the user, so after an edit a fresh copy comes only from another
     * getCurrentUser call.
     */
    public static void editUser(Map<String, String> params, Observer<Model<String>> observer) {
        api.editUser(params)
                .subscribeOn(Schedulers.io())
                .flatMap(new ResponseErrorMapper<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new TokenRetryHandler())
                .subscribe(observer);
    }
}
