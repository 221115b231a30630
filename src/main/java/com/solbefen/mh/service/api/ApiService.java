package com.solbefen.mh.service.api;

import c.c.o;
import c.c.t;
import c.c.u;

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

import io.reactivex.e_2;

import java.util.List;
import java.util.Map;

public interface ApiService {

    @o(a = "user/regist-mobile")
    @c.c.e
    e_2<Model<LoginRegisterBean>> registerByMobile(@c.c.d Map<String, String> map);

    @o(a = "user/regist-email-with-code")
    @c.c.e
    e_2<Model<LoginRegisterBean>> registerByEmailCode(@c.c.d Map<String, String> map);

    @o(a = "user/login")
    @c.c.e
    e_2<Model<LoginRegisterBean>> loginByPassword(@c.c.d Map<String, String> map);

    @o(a = "user/logout")
    e_2<Model<String>> logout();

    @o(a = "user/third-part-login")
    @c.c.e
    e_2<Model<LoginRegisterBean>> loginByThirdPart(@c.c.d Map<String, String> map);

    @c.c.f(a = "app-key/get-token")
    e_2<Model<TokenBean>> getAppToken(@t(a = "access_key") String key,
                                      @t(a = "secret_key") String secret);

    @c.c.f(a = "user/get-user")
    e_2<Model<UserBean>> getUser();

    @o(a = "user/check-mobile-exists")
    @c.c.e
    e_2<Model<AccountExistBean>> checkMobileExists(@c.c.c_2(a = "mobile") String mobile);

    @o(a = "user/check-email-exists")
    @c.c.e
    e_2<Model<AccountExistBean>> checkEmailExists(@c.c.c_2(a = "email") String email);

    @o(a = "device/exchange-side")
    @c.c.e
    e_2<Model<String>> exchangeDeviceSide(@c.c.c_2(a = "device_id") String deviceId);

    @c.c.f(a = "user/get-upload-token")
    e_2<Model<UploadTokenBean>> getUploadToken();

    @o(a = "device/bind")
    @c.c.e
    e_2<Model<String>> bindDevice(@c.c.c_2(a = "device_id") String deviceId);

    @c.c.f(a = "device/get-user-device")
    e_2<Model<Map<String, DeviceUserBean>>> getUserDeviceMap();

    @c.c.f(a = "report-weekly/summary")
    e_2<Model<WeekSummaryBean>> getWeeklySummary(@u Map<String, String> map);

    @c.c.f(a = "report-weekly/sleep-duration")
    e_2<Model<SleepTimeBean>> getWeeklySleepDuration(@u Map<String, String> map);

    @c.c.f(a = "report-weekly/sleep-cycle")
    e_2<Model<SleepCycleBean>> getWeeklySleepCycle(@u Map<String, String> map);

    @c.c.f(a = "report-weekly/heartrate")
    e_2<Model<WeekHeartBean>> getWeeklyHeartRate(@u Map<String, String> map);

    @c.c.f(a = "report-weekly/breathrate")
    e_2<Model<WeekBreathBean>> getWeeklyBreathRate(@u Map<String, String> map);

    @c.c.f(a = "report-weekly/body-move")
    e_2<Model<MoveRevolveChartBean>> getWeeklyBodyMove(@u Map<String, String> map);

    @c.c.f(a = "report-monthly/summary")
    e_2<Model<MonthSummaryBean>> getMonthlySummary(@u Map<String, String> map);

    @c.c.f(a = "report-monthly/sleep-duration")
    e_2<Model<SleepTimeBean>> getMonthlySleepDuration(@u Map<String, String> map);

    @c.c.f(a = "report-monthly/sleep-cycle")
    e_2<Model<SleepCycleBean>> getMonthlySleepCycle(@u Map<String, String> map);

    @c.c.f(a = "report-monthly/heartrate")
    e_2<Model<MonthHeartBean>> getMonthlyHeartRate(@u Map<String, String> map);

    @c.c.f(a = "report-monthly/breathrate")
    e_2<Model<MonthBreathBean>> getMonthlyBreathRate(@u Map<String, String> map);

    @c.c.f(a = "report-monthly/body-move")
    e_2<Model<MoveRevolveChartBean>> getMonthlyBodyMove(@u Map<String, String> map);

    @c.c.f(a = "report-daily/summary")
    e_2<Model<DaySummaryBean>> getDailySummary(@u Map<String, String> map);

    @c.c.f(a = "report-daily/sleep-cycle")
    e_2<Model<DaySleepCycleBean>> getDailySleepCycle(@u Map<String, String> map);

    @c.c.f(a = "report-daily/environment-summary")
    e_2<Model<List<SignEnvironmentBean>>> getDailyEnvironmentSummary(@u Map<String,
            String> map);

    @c.c.f(a = "report-daily/body-sign-summary")
    e_2<Model<List<SignEnvironmentBean>>> getDailyBodySignSummary(@u Map<String,
            String> map);

    @c.c.f(a = "report-daily/body-sign-heartrate")
    e_2<Model<BodySignHeartBean>> getDailyHeartRate(@u Map<String, String> map);

    @c.c.f(a = "report-daily/body-sign-breathrate")
    e_2<Model<BodySignBreathBean>> getDailyBreathRate(@u Map<String, String> map);

    @c.c.f(a = "report-daily/body-sign-body-move")
    e_2<Model<BodySignMoveBean>> getDailyBodyMove(@u Map<String, String> map);

    @c.c.f(a = "report-daily/environment-indoor-temperature")
    e_2<Model<EnvironmentRoomTempBean>> getDailyIndoorTemperature(@u Map<String,
            String> map);

    @c.c.f(a = "report-daily/environment-inbed-temperature")
    e_2<Model<EnvironmentBedTempBean>> getDailyBedTemperature(@u Map<String,
            String> map);

    @c.c.f(a = "report-daily/environment-indoor-humidity")
    e_2<Model<EnvironmentHumidityBean>> getDailyIndoorHumidity(@u Map<String,
            String> map);

    @c.c.f(a = "report-daily/environment-noise")
    e_2<Model<EnvironmentNoiseBean>> getDailyNoise(@u Map<String, String> map);

    @c.c.f(a = "report-daily/environment-ray")
    e_2<Model<EnvironmentLightBean>> getDailyLight(@u Map<String, String> map);

    @c.c.f(a = "report-daily/get-sub-user-score")
    e_2<Model<List<UserBean>>> getSubUserScore(@t(a = "day") String day);

    @c.c.f(a = "report-daily/get-weather")
    e_2<Model<WeatherBean>> getDailyWeather(@u Map<String, String> map);

    @c.c.f(a = "report-daily/get-radar-map")
    e_2<Model<RadarBean>> getDailyRadarMap(@u Map<String, String> map);

    @o(a = "user/unbind-account")
    @c.c.e
    e_2<Model<String>> unbindAccount(@c.c.c_2(a = "type") String type);

    @c.c.f(a = "device/get-single-device-info")
    e_2<Model<SingleDeviceBean>> getSingleDeviceInfo(@t(a = "device_id") String deviceId);

    @c.c.f(a = "device/get-user-device-mark")
    e_2<Model<List<DeviceMarkBean>>> getUserDeviceMarks();

    @o(a = "device/add-device-mark")
    @c.c.e
    e_2<Model<String>> addDeviceMark(@c.c.d Map<String, String> map);

    @c.c.f(a = "user/get-binding-map")
    e_2<Model<BindMapBean>> getBindingMap();

    @o(a = "user/edit")
    @c.c.e
    e_2<Model<String>> editUser(@c.c.d Map<String, String> map);

    @c.c.f(a = "org-config/get-value-by-key")
    e_2<Model<VersionBean>> getVersionByKey(@t(a = "key") String key);

    @o(a = "user/add-feedback")
    @c.c.e
    e_2<Model<String>> addFeedback(@c.c.d Map<String, String> map);

    @o(a = "sub-user/modify")
    @c.c.e
    e_2<Model<String>> modifySubUser(@c.c.d Map<String, String> map);

    @o(a = "sub-user/create")
    @c.c.e
    e_2<Model<SubUserBean>> createSubUser(@c.c.d Map<String, String> map);

    @o(a = "sub-user/move-out")
    @c.c.e
    e_2<Model<String>> moveOutSubUser(@c.c.c_2(a = "sub_user_id") int subUserId);

    @c.c.f(a = "sub-user/get-list-include-self")
    e_2<Model<List<UserBean>>> getSubUserList();

    @o(a = "user/check-mobile-code")
    @c.c.e
    e_2<Model<String>> checkMobileCode(@c.c.d Map<String, String> map);

    @o(a = "user/check-email-code")
    @c.c.e
    e_2<Model<String>> checkEmailCode(@c.c.d Map<String, String> map);

    @o(a = "user/send-mobile-code")
    @c.c.e
    e_2<Model<String>> sendMobileCode(@c.c.d Map<String, String> map);

    @o(a = "user/change-password-by-mobile-code")
    @c.c.e
    e_2<Model<String>> changePasswordByMobileCode(@c.c.d Map<String, String> map);

    @o(a = "user/send-email-code")
    @c.c.e
    e_2<Model<String>> sendEmailCode(@c.c.d Map<String, String> map);

    @o(a = "user/reset-password-by-email-for-app")
    @c.c.e
    e_2<Model<String>> resetPasswordByEmail(@c.c.d Map<String, String> map);

    @o(a = "user/bind-mobile")
    @c.c.e
    e_2<Model<String>> bindMobile(@c.c.d Map<String, String> map);

    @o(a = "user/bind-email")
    @c.c.e
    e_2<Model<String>> bindEmail(@c.c.d Map<String, String> map);

    @o(a = "user/bind-third-part-account")
    @c.c.e
    e_2<Model<String>> bindThirdPartAccount(@c.c.d Map<String, String> map);

    @o(a = "device/set-double-device")
    @c.c.e
    e_2<Model<String>> setDoubleDevice(@c.c.d Map<String, String> map);

    @c.c.f(a = "tool/get-weather")
    e_2<Model<WeatherBean>> getWeather(@u Map<String, String> map);

    @c.c.f(a = "device/get-device-drying")
    e_2<Model<List<DryingRecordBean>>> getDeviceDrying(@u Map<String, String> map);

    @o(a = "device/unbind")
    @c.c.e
    e_2<Model<String>> unbindDevice(@c.c.c_2(a = "device_id") String deviceId);

    @o(a = "device/set-side")
    @c.c.e
    e_2<Model<String>> setDeviceSide(@c.c.d Map<String, String> map);

    @o(a = "device/remove-user-from-side")
    @c.c.e
    e_2<Model<String>> removeUserFromSide(@c.c.d Map<String, String> map);

    @o(a = "user/update-user-extra-column")
    @c.c.e
    e_2<Model<String>> updateUserExtraColumn(@c.c.d Map<String, String> map);
}
