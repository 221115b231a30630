/*
 * Static helpers shared across the app, with no state of their own beyond a fixed default CDN
 * address. The unit and text helpers read the display metrics of the given Context. The date
 * helpers parse with a fixed US locale but format with the default locale. The account checks are
 * regular expressions. The login, version and device-write helpers read stored values through
 * PrefsHelper and SessionState and pass attribute writes to RalvitraSDK. A parse failure surfaces
 * as IllegalArgumentException, while missing package info falls back to an empty string or zero.
 */
package com.solbefen.mh.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ralvitra.sdk.connect.RalvitraSDK;
import com.solbefen.mh.widget.RadarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide helpers: unit conversion, text layout, dates, validation, version and the device
 * attribute (aid) writes, which go to the device through RalvitraSDK.operateDevice.
 */
public class AppUtils {

    private static final String CDN = "http://cdn.vendor.example";

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.75, 16 dp gives
        // 44.5, cast to 44, and 1 dp gives 3.25, cast to 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Baseline that centres one line of text vertically in the band of height h ending at y; the
     * same one RadarView computes.
     */
    public static float getTextBaseline(TextPaint paint, float y, float h) {
        return RadarView.getTextBaseline(paint, y, h);
    }

    public static float celsiusToFahrenheit(float celsius) {
        // The arithmetic is done in float, so 37 gives 333 / 5 + 32 = 98.6.
        return celsius * 9 / 5 + 32;
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * Seconds from startHour:00 to the time t (format fmt, e.g. "HH:mm"); a time before startHour
     * counts as the next day, so 18 and "02:30" give 30600.
     */
    public static int parseTime(int startHour, String t, String fmt) {
        int[] parts = parseTime(t, fmt);
        // An hour equal to startHour stays on the same day, so with startHour 18 the time 18:00
        // gives 0. The time 17:59 becomes hour 41 and gives 23 * 3600 + 59 * 60 = 86340.
        int hour = parts[0] < startHour ? parts[0] + 24 : parts[0];
        return (hour - startHour) * 3600 + parts[1] * 60;
    }

    /**
     * {hour, minute} of a time in the format fmt.
     */
    public static int[] parseTime(String t, String fmt) {
        Calendar calendar = parse(t, fmt);
        // Only the hour and minute are read. Any date fields in the pattern are ignored.
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * {year, month 1-12, day} of a "yyyy-MM-dd" date.
     */
    public static int[] parseDate(String date) {
        Calendar calendar = parse(date, "yyyy-MM-dd");
        // Calendar months count from 0, hence the +1.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    private static Calendar parse(String text, String fmt) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            // The format is lenient by default, so an out-of-range value such as 24:30 rolls into
            // the next day instead of failing.
            calendar.setTime(new SimpleDateFormat(fmt, Locale.US).parse(text));
        } catch (java.text.ParseException e) {
            // An unparseable text becomes an unchecked exception whose message is the text, so
            // callers are not forced to catch it.
            throw new IllegalArgumentException(text, e);
        }
        return calendar;
    }

    public static String formatDate(long timeInMillis, String fmt) {
        // Formatting uses the default locale, unlike parsing, so month and day names follow the
        // device language.
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * The current time in the format fmt.
     */
    public static String formatTime(String fmt) {
        return formatDate(System.currentTimeMillis(), fmt);
    }

    /**
     * Days of a month given 1-12.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so the current time of day cannot leak into the result. set
        // takes a 0-based month, so February 2024 becomes set(2024, 1, 1) and yields 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getToday() {
        return formatTime("yyyy-MM-dd");
    }

    /**
     * The offset of the local time zone from UTC, in whole hours.
     */
    public static int getTimeZone() {
        // The raw offset leaves out daylight saving, and integer division drops the minutes: +5:30
        // gives 5 and -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /**
     * "cn", "jp" or "en" from the app's locale. Every caller passes false; the flag does not
     * change the result.
     */
    public static String getLanguage(Context context, boolean unused) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Every Chinese locale gives "cn", whatever its region. Any language other than Chinese or
        // Japanese gives "en".
        if ("zh".equals(language)) {
            return "cn";
        } else if ("ja".equals(language)) {
            return "jp";
        }
        return "en";
    }

    /**
     * The locale written to the device (aid 149), e.g. "en_US".
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * The time zone written to the device (aid 122), e.g. "Asia/Shanghai".
     */
    public static String getTimezoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Writes one attribute (aid) of a device.
     */
    public static void setDeviceAid(String deviceId, String aid, String value) {
        // The id and the value go as parallel single-element arrays, so one call writes one
        // attribute.
        RalvitraSDK.getInstance().operateDevice(deviceId, new String[]{aid}, new String[]{value});
    }

    /**
     * Writes one attribute (aid) of the current device.
     */
    public static void sendAidValue(String aid, String value) {
        // Uses the device id that PrefsHelper holds at the time of the call.
        setDeviceAid(PrefsHelper.getDeviceId(), aid, value);
    }

    /**
     * The alarm list as the device keeps it: entries joined by ";".
     */
    public static String joinAlarms(List<String> alarms) {
        // An empty list gives an empty string.
        return TextUtils.join(";", alarms);
    }

    /**
     * value in binary, padded with zeros to at least width digits.
     */
    public static String toBinaryPadded(int value, int width) {
        return pad(Integer.toBinaryString(value), width);
    }

    /**
     * value in upper-case hex, padded with zeros to at least width digits.
     */
    public static String toHexPadded(int value, int width) {
        return pad(Integer.toHexString(value).toUpperCase(Locale.US), width);
    }

    private static String pad(String digits, int width) {
        StringBuilder sb = new StringBuilder();
        // Zeros are added only up to width. A longer string is kept whole, so pad("12345", 3)
        // stays "12345". toBinaryPadded(5, 8) gives "00000101" and toHexPadded(255, 4) gives
        // "00FF". A negative value keeps its full two's-complement form: 32 binary digits or 8 hex
        // digits.
        for (int i = digits.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(digits).toString();
    }

    public static boolean isPhoneNumber(String account) {
        // Requires exactly 11 digits with a leading 1. Spaces, a + prefix or a country code all
        // fail.
        return account != null && account.matches("^1\\d{10}$");
    }

    public static boolean isEmail(String account) {
        // The local part may hold word characters, dots, plus signs and hyphens. The domain must
        // contain at least one dot. null gives false.
        return account != null && account.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isValidPassword(String password) {
        // Only 6 to 16 ASCII letters or digits pass. Any symbol or space fails.
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }

    /**
     * Phone-number accounts exist only for the Chinese app language.
     */
    public static boolean isPhoneAccountEnabled(Context context) {
        return "cn".equals(getLanguage(context, false));
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A login has been stored: the device-cloud account that userLogin needs.
     */
    public static boolean isConfigReady() {
        // All three stored values must be present: a user id other than the default -1, plus a
        // non-empty user name and password.
        return PrefsHelper.getInt("main_user_id", -1) != -1
                && !TextUtils.isEmpty(PrefsHelper.getString("zc_username", ""))
                && !TextUtils.isEmpty(PrefsHelper.getString("zc_password", ""));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string stands for an unknown version. hasNewVersion then reports an update
        // whenever any tag is stored.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The server's latest version tag (kept in SessionState's token, see StartActivity) differs
     * from this build's version name.
     */
    public static boolean hasNewVersion(Context context) {
        String latest = SessionState.getInstance().getToken();
        // No stored tag means no update. Otherwise any difference counts as new, not only a higher
        // version.
        return !TextUtils.isEmpty(latest) && !latest.equals(getVersionName(context));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a view there is no window token to pass, so the call does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The address of an uploaded avatar; the CDN comes from setting solbefen.cdn.
     */
    public static String getAvatarUrl(String key) {
        // The system property is read on every call, so setting it changes later URLs. The key is
        // appended after a slash unchanged.
        return System.getProperty("solbefen.cdn", CDN) + "/" + key;
    }

    public static String formatDeviceId(String deviceId) {
        return deviceId == null ? "" : deviceId.toUpperCase(Locale.US);
    }

    public static String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    /**
     * Rounded corners of radius dp for avatar images.
     */
    public static Transformation<Bitmap> getTransformation(Context context, int radius) {
        // The dp radius is converted to pixels and held at 1 or more, so a radius of 0 still gives
        // a positive rounding radius.
        return new RoundedCorners(Math.max(1, dp2px(context, radius)));
    }
}
