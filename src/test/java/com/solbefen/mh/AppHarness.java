package com.solbefen.mh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.api.ApiServer;
import stub.cloud.CloudServer;

/**
 * Runs the app as a user would under Robolectric: the stand-in servers on 127.0.0.1 with every address setting pointed at
 * them, runtime permissions granted as a user answering "allow", and each activity the app starts brought up in turn.
 */
public class AppHarness {
    public static ApiServer api;
    public static CloudServer cloud;

    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;

    /** Starts the stand-ins once per JVM and points the app's settings at them; call before the app starts. */
    public static synchronized void startServers() throws Exception {
        if (api != null) {
            return;
        }
        api = ApiServer.start(0);
        cloud = CloudServer.start(0, 0);
        cloud.setApi(api);
        String local = "http://127.0.0.1:" + api.port();
        System.setProperty("solbefen.api", local + "/2.1/");
        System.setProperty("solbefen.cdn", local);
        System.setProperty("solbefen.upload", local);
        System.setProperty("solbefen.web", local);
        System.setProperty("ralvitra.nls", "127.0.0.1:" + cloud.tcpPort());
        System.setProperty("ralvitra.api", "http://127.0.0.1:" + cloud.httpPort());
        System.setProperty("ralvitra.lan", "127.0.0.1");
    }

    public AppHarness() throws Exception {
        startServers();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.69);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Starts an activity with its intent, then runs until the flow settles. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        settle();
        return controller.get();
    }

    /**
     * Lets the main looper and the network run, bringing up each activity that is started, until nothing more happens
     * for a while or the time runs out.
     */
    public void settle() {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        int quiet = 0;
        while (quiet < 15 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                quiet = 0;
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            quiet++;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Taps the shown view that has this text, as a person would, then runs until the flow settles. */
    public void click(String text) {
        View view = find(current.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + visibleTexts());
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees: the current screen's shown text views, then those of an open dialog. */
    public List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Types into the current screen's view with this id, as a person would. */
    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    /** Logs the seeded user 13800000001 in through the login screen, as a person would, and runs until the flow settles. */
    public void login() {
        start(com.solbefen.mh.ui.activity.LoginRegisterActivity.class, null);
        type(R.id.aet_login_account, "13800000001");
        type(R.id.aet_login_password, "123456");
        current.findViewById(R.id.tv_login_in).performClick();
        settle();
    }
}
