/*
 * Wraps android.util.Log so that messages are dropped unless the public enabled flag is true. Each
 * message is tagged with the calling class, method and line, prefixed by the public tag when that
 * tag is non-empty.
 */
package com.solbefen.mh.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger {

    public static String tag = "k_log";
    public static boolean enabled = false;

    private static String callerTag() {
        final StackTraceElement caller = new Throwable().getStackTrace()[2];
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String callerTag = String.format(Locale.getDefault(), "%s.%s(L:%d)", callerClazzName,
                caller.getMethodName(), caller.getLineNumber());
        return !TextUtils.isEmpty(tag) ? tag + ":" + callerTag : callerTag;
    }

    public static void debug(String message) {
        if (enabled) Log.d(callerTag(), message);
    }

    public static void error(String message, Throwable error) {
        if (enabled) Log.e(callerTag(), message, error);
    }

    public static void logError(String message){
        if (enabled) Log.e(callerTag(), message);
    }

    public static void info(String message) {
        if (enabled) Log.i(callerTag(), message);
    }

    public static void warn(String message) {
        if (enabled) Log.w(callerTag(), message);
    }
}
