/*
 * Sets up app-wide services at startup: keeps itself in a static field, gives PrefsHelper this
 * app's private preferences file, enables vector resources, starts push with debug off and starts
 * Crashlytics.
 */
package com.solbefen.mh.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

import cn.jpush.android.api.JPushInterface;

import com.crashlytics.android.Crashlytics;
import com.solbefen.mh.util.PrefsHelper;

import io.fabric.sdk.android.Fabric;

public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        SharedPreferences sharedPreferences = getSharedPreferences("solbefen_sp.pref", Context.MODE_PRIVATE);
        // This must run before any static PrefsHelper read or write, because those methods all use
        // the preferences handed over here.
        PrefsHelper.getInstance().setPrefs(sharedPreferences);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        Fabric.with(this, new Crashlytics());
    }
}
