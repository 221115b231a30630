/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to a path relative
 * to the Retrofit base URL and returns an RxJava Observable of a Model wrapping a typed payload,
 * so it must be created by a Retrofit instance that has an RxJava2 call adapter. POST methods
 * marked @FormUrlEncoded send their arguments as a form body, and GET methods send them as query
 * parameters. Most account and report calls take a caller-built map, so the parameter names live
 * with the callers rather than here. No method takes a session token; requests rely on the client
 * to attach one, as TokenInterceptor does.
 */
package com.solbefen.mh.service.api;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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

import java.util.List;
import java.util.Map;

public interface ApiService {

    /**
     * Mobile registration, email-code registration, password login and third-party login all
     * return LoginRegisterBean. The map entries become form fields verbatim, and Retrofit rejects
     * a map holding a null key or value with an IllegalArgumentException when the call is built.
     */
    @POST("user/regist-mobile")
    @FormUrlEncoded
    Observable<Model<LoginRegisterBean>> registerByMobile(@FieldMap Map<String, String> map);

    @POST("user/regist-email-with-code")
    @FormUrlEncoded
    Observable<Model<LoginRegisterBean>> registerByEmailCode(@FieldMap Map<String, String> map);

    @POST("user/login")
    @FormUrlEncoded
    Observable<Model<LoginRegisterBean>> loginByPassword(@FieldMap Map<String, String> map);

    /**
     * Sent as a POST with no form body and no parameters, so the only thing identifying the
     * session is whatever the client adds to the request.
     */
    @POST("user/logout")
    Observable<Model<String>> logout();

    @POST("user/third-part-login")
    @FormUrlEncoded
    Observable<Model<LoginRegisterBean>> loginByThirdPart(@FieldMap Map<String, String> map);

    /**
     * Both keys travel as query parameters on a GET. Retrofit omits a query parameter whose value
     * is null instead of sending it empty.
     */
    @GET("app-key/get-token")
    Observable<Model<TokenBean>> getAppToken(@Query("access_key") String key,
                                      @Query("secret_key") String secret);

    /**
     * Takes no arguments, so the user is identified only by what the client attaches to the
     * request.
     */
    @GET("user/get-user")
    Observable<Model<UserBean>> getUser();

    /**
     * The single named field goes out as mobile here and as email in the next method. Retrofit
     * leaves a field out of the form body when its value is null.
     */
    @POST("user/check-mobile-exists")
    @FormUrlEncoded
    Observable<Model<AccountExistBean>> checkMobileExists(@Field("mobile") String mobile);

    @POST("user/check-email-exists")
    @FormUrlEncoded
    Observable<Model<AccountExistBean>> checkEmailExists(@Field("email") String email);

    /**
     * Device operations that name one device pass its id as a device_id form field; the same holds
     * for bind and unbind below.
     */
    @POST("device/exchange-side")
    @FormUrlEncoded
    Observable<Model<String>> exchangeDeviceSide(@Field("device_id") String deviceId);

    @GET("user/get-upload-token")
    Observable<Model<UploadTokenBean>> getUploadToken();

    @POST("device/bind")
    @FormUrlEncoded
    Observable<Model<String>> bindDevice(@Field("device_id") String deviceId);

    /**
     * The payload is parsed as a map from string keys to DeviceUserBean, so callers look entries
     * up by key rather than by position.
     */
    @GET("device/get-user-device")
    Observable<Model<Map<String, DeviceUserBean>>> getUserDeviceMap();

    /**
     * The weekly, monthly and daily reports all take a free-form query map. Sleep duration and
     * sleep cycle use the same beans for weekly and monthly, while heart and breath rates have a
     * type for each period.
     */
    @GET("report-weekly/summary")
    Observable<Model<WeekSummaryBean>> getWeeklySummary(@QueryMap Map<String, String> map);

    @GET("report-weekly/sleep-duration")
    Observable<Model<SleepTimeBean>> getWeeklySleepDuration(@QueryMap Map<String, String> map);

    @GET("report-weekly/sleep-cycle")
    Observable<Model<SleepCycleBean>> getWeeklySleepCycle(@QueryMap Map<String, String> map);

    @GET("report-weekly/heartrate")
    Observable<Model<WeekHeartBean>> getWeeklyHeartRate(@QueryMap Map<String, String> map);

    @GET("report-weekly/breathrate")
    Observable<Model<WeekBreathBean>> getWeeklyBreathRate(@QueryMap Map<String, String> map);

    /**
     * Weekly body movement and monthly body movement both parse into MoveRevolveChartBean.
     */
    @GET("report-weekly/body-move")
    Observable<Model<MoveRevolveChartBean>> getWeeklyBodyMove(@QueryMap Map<String, String> map);

    @GET("report-monthly/summary")
    Observable<Model<MonthSummaryBean>> getMonthlySummary(@QueryMap Map<String, String> map);

    @GET("report-monthly/sleep-duration")
    Observable<Model<SleepTimeBean>> getMonthlySleepDuration(@QueryMap Map<String, String> map);

    @GET("report-monthly/sleep-cycle")
    Observable<Model<SleepCycleBean>> getMonthlySleepCycle(@QueryMap Map<String, String> map);

    @GET("report-monthly/heartrate")
    Observable<Model<MonthHeartBean>> getMonthlyHeartRate(@QueryMap Map<String, String> map);

    @GET("report-monthly/breathrate")
    Observable<Model<MonthBreathBean>> getMonthlyBreathRate(@QueryMap Map<String, String> map);

    @GET("report-monthly/body-move")
    Observable<Model<MoveRevolveChartBean>> getMonthlyBodyMove(@QueryMap Map<String, String> map);

    /**
     * The daily sleep cycle parses into DaySleepCycleBean, not the SleepCycleBean used by the
     * weekly and monthly calls.
     */
    @GET("report-daily/summary")
    Observable<Model<DaySummaryBean>> getDailySummary(@QueryMap Map<String, String> map);

    @GET("report-daily/sleep-cycle")
    Observable<Model<DaySleepCycleBean>> getDailySleepCycle(@QueryMap Map<String, String> map);

    /**
     * The environment summary and the body-sign summary both return a list of SignEnvironmentBean,
     * so one item type serves both daily summaries.
     */
    @GET("report-daily/environment-summary")
    Observable<Model<List<SignEnvironmentBean>>> getDailyEnvironmentSummary(@QueryMap Map<String,
            String> map);

    @GET("report-daily/body-sign-summary")
    Observable<Model<List<SignEnvironmentBean>>> getDailyBodySignSummary(@QueryMap Map<String,
            String> map);

    @GET("report-daily/body-sign-heartrate")
    Observable<Model<BodySignHeartBean>> getDailyHeartRate(@QueryMap Map<String, String> map);

    @GET("report-daily/body-sign-breathrate")
    Observable<Model<BodySignBreathBean>> getDailyBreathRate(@QueryMap Map<String, String> map);

    @GET("report-daily/body-sign-body-move")
    Observable<Model<BodySignMoveBean>> getDailyBodyMove(@QueryMap Map<String, String> map);

    /**
     * Each daily environment series (indoor temperature, in-bed temperature, humidity, noise,
     * light) has its own payload type.
     */
    @GET("report-daily/environment-indoor-temperature")
    Observable<Model<EnvironmentRoomTempBean>> getDailyIndoorTemperature(@QueryMap Map<String,
            String> map);

    @GET("report-daily/environment-inbed-temperature")
    Observable<Model<EnvironmentBedTempBean>> getDailyBedTemperature(@QueryMap Map<String,
            String> map);

    @GET("report-daily/environment-indoor-humidity")
    Observable<Model<EnvironmentHumidityBean>> getDailyIndoorHumidity(@QueryMap Map<String,
            String> map);

    @GET("report-daily/environment-noise")
    Observable<Model<EnvironmentNoiseBean>> getDailyNoise(@QueryMap Map<String, String> map);

    @GET("report-daily/environment-ray")
    Observable<Model<EnvironmentLightBean>> getDailyLight(@QueryMap Map<String, String> map);

    /**
     * Unlike the other daily reports, this takes only a day query parameter. It returns a list of
     * UserBean rather than a report bean.
     */
    @GET("report-daily/get-sub-user-score")
    Observable<Model<List<UserBean>>> getSubUserScore(@Query("day") String day);

    /**
     * Reads WeatherBean from the daily report path. getWeather further down reads the same type
     * from the tool path with its own query map.
     */
    @GET("report-daily/get-weather")
    Observable<Model<WeatherBean>> getDailyWeather(@QueryMap Map<String, String> map);

    @GET("report-daily/get-radar-map")
    Observable<Model<RadarBean>> getDailyRadarMap(@QueryMap Map<String, String> map);

    /**
     * The type field selects which bound account is removed. The accepted values are decided by
     * callers and the server, not here.
     */
    @POST("user/unbind-account")
    @FormUrlEncoded
    Observable<Model<String>> unbindAccount(@Field("type") String type);

    @GET("device/get-single-device-info")
    Observable<Model<SingleDeviceBean>> getSingleDeviceInfo(@Query("device_id") String deviceId);

    @GET("device/get-user-device-mark")
    Observable<Model<List<DeviceMarkBean>>> getUserDeviceMarks();

    /**
     * Device marks are read with a GET that takes no arguments and written with a form POST built
     * from a caller map.
     */
    @POST("device/add-device-mark")
    @FormUrlEncoded
    Observable<Model<String>> addDeviceMark(@FieldMap Map<String, String> map);

    @GET("user/get-binding-map")
    Observable<Model<BindMapBean>> getBindingMap();

    @POST("user/edit")
    @FormUrlEncoded
    Observable<Model<String>> editUser(@FieldMap Map<String, String> map);

    /**
     * The key query parameter selects the configuration value, which is parsed as VersionBean.
     */
    @GET("org-config/get-value-by-key")
    Observable<Model<VersionBean>> getVersionByKey(@Query("key") String key);

    @POST("user/add-feedback")
    @FormUrlEncoded
    Observable<Model<String>> addFeedback(@FieldMap Map<String, String> map);

    @POST("sub-user/modify")
    @FormUrlEncoded
    Observable<Model<String>> modifySubUser(@FieldMap Map<String, String> map);

    /**
     * Creating a sub-user returns a SubUserBean, while modifying one returns only a Model of
     * String.
     */
    @POST("sub-user/create")
    @FormUrlEncoded
    Observable<Model<SubUserBean>> createSubUser(@FieldMap Map<String, String> map);

    /**
     * The int id is sent in the form body as its decimal string form.
     */
    @POST("sub-user/move-out")
    @FormUrlEncoded
    Observable<Model<String>> moveOutSubUser(@Field("sub_user_id") int subUserId);

    @GET("sub-user/get-list-include-self")
    Observable<Model<List<UserBean>>> getSubUserList();

    /**
     * The mobile and email code endpoints mirror each other, and all of them take caller-built
     * field maps rather than named parameters.
     */
    @POST("user/check-mobile-code")
    @FormUrlEncoded
    Observable<Model<String>> checkMobileCode(@FieldMap Map<String, String> map);

    @POST("user/check-email-code")
    @FormUrlEncoded
    Observable<Model<String>> checkEmailCode(@FieldMap Map<String, String> map);

    @POST("user/send-mobile-code")
    @FormUrlEncoded
    Observable<Model<String>> sendMobileCode(@FieldMap Map<String, String> map);

    @POST("user/change-password-by-mobile-code")
    @FormUrlEncoded
    Observable<Model<String>> changePasswordByMobileCode(@FieldMap Map<String, String> map);

    @POST("user/send-email-code")
    @FormUrlEncoded
    Observable<Model<String>> sendEmailCode(@FieldMap Map<String, String> map);

    @POST("user/reset-password-by-email-for-app")
    @FormUrlEncoded
    Observable<Model<String>> resetPasswordByEmail(@FieldMap Map<String, String> map);

    @POST("user/bind-mobile")
    @FormUrlEncoded
    Observable<Model<String>> bindMobile(@FieldMap Map<String, String> map);

    @POST("user/bind-email")
    @FormUrlEncoded
    Observable<Model<String>> bindEmail(@FieldMap Map<String, String> map);

    @POST("user/bind-third-part-account")
    @FormUrlEncoded
    Observable<Model<String>> bindThirdPartAccount(@FieldMap Map<String, String> map);

    /**
     * Double-device setup, side assignment and side removal all send caller-built form maps that
     * identify the device and side.
     */
    @POST("device/set-double-device")
    @FormUrlEncoded
    Observable<Model<String>> setDoubleDevice(@FieldMap Map<String, String> map);

    @GET("tool/get-weather")
    Observable<Model<WeatherBean>> getWeather(@QueryMap Map<String, String> map);

    /**
     * Drying records are fetched with a GET, so these map entries become query parameters, not
     * form fields.
     */
    @GET("device/get-device-drying")
    Observable<Model<List<DryingRecordBean>>> getDeviceDrying(@QueryMap Map<String, String> map);

    @POST("device/unbind")
    @FormUrlEncoded
    Observable<Model<String>> unbindDevice(@Field("device_id") String deviceId);

    @POST("device/set-side")
    @FormUrlEncoded
    Observable<Model<String>> setDeviceSide(@FieldMap Map<String, String> map);

    @POST("device/remove-user-from-side")
    @FormUrlEncoded
    Observable<Model<String>> removeUserFromSide(@FieldMap Map<String, String> map);

    /**
     * Returns only a Model of String, so callers learn whether the update succeeded but get no
     * updated user back.
     */
    @POST("user/update-user-extra-column")
    @FormUrlEncoded
    Observable<Model<String>> updateUserExtraColumn(@FieldMap Map<String, String> map);
}
