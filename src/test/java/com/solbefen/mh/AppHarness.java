/*
 * Runs the real app under Robolectric against local API and device-cloud servers that it reaches
 * through system properties. Tests create a harness and then drive the app with start, click, tap,
 * type and login, each of which ends in settle. settle idles the main looper in steps, brings up
 * every activity the app starts, delivers results and destroys finished ones, and stops once
 * things have been quiet for a while. The activity stack lives in static lists, so the constructor
 * first tears down whatever an earlier test in the same JVM left and resets static state the app
 * keeps between tests.
 */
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
    /**
     * Both servers are static and shared by every harness in the JVM; they are set once by
     * startServers.
     */
    public static ApiServer api;
    public static CloudServer cloud;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity on top of the harness's stack, updated by bring and reapFinished; click, type
     * and the text lookups all read it.
     */
    public Activity current;
    /** Intents the app started for other apps (installer, browser...), in order. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the stand-ins once per JVM and points the app's settings at them; call before the app starts. */
    public static synchronized void startServers() throws Exception {
        // Later calls return at once, so the servers and properties from the first call stay for
        // the whole JVM.
        if (api != null) {
            return;
        }
        api = ApiServer.start(0);
        cloud = CloudServer.start(0, 0);
        cloud.setApi(api);
        String local = "http://127.0.0.1:" + api.port();
        // Only the API base gets the "/2.1/" path; the other app settings get the bare server
        // root.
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
        // Each controller is finished and then reaped, so it is paused, stopped and destroyed; a
        // failure on one does not stop the rest from being tried.
        for (ActivityController<? extends Activity> c : live) { // activities left by an earlier test in this JVM
            try {
                c.get().finish();
                reap(c);
            } catch (RuntimeException e) {
                // an earlier test's screen that cannot end cleanly any more
            }
        }
        // The static lists are emptied even for the controllers that failed, so bring and
        // reapFinished see only this test's activities.
        live.clear();
        stopped.clear();
        callers.clear();
        // The app keeps its own activity stack, which is cleared as well.
        com.solbefen.mh.util.ActivityStack.getInstance().finishAll();
        // Those that could not end (Glide's monitor fails to stop in a new environment) keep their fragments subscribed to
        // the app's static event bus, where they would answer this test's events; a fresh bus leaves them behind.
        java.lang.reflect.Field bus = com.solbefen.mh.service.event.RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        // The static field is set to null.
        bus.set(null, null);
        // ButterKnife's click debounce is static and re-enabled by a message the previous test's looper may have dropped
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // Every permission the manifest requests is granted up front, so no permission dialog
        // blocks a flow.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // A last-known GPS fix stamped with the current time is preset, so location reads find a
        // recent one.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.69);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The external storage state is set to mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone's storage
    }

    /** Starts an activity with its intent, then runs until the flow settles. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        // bring pauses and stops the previous top before creating this one.
        T started = bring(cls, intent);
        settle();
        return started;
    }

    /**
     * Lets the main looper and the network run, bringing up each activity that is started, until nothing more happens
     * for a while or the time runs out.
     */
    public void settle() {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        int quiet = 0;
        // quiet counts rounds in a row in which no in-app activity was started; each such round
        // costs 100 ms of looper time plus a 40 ms sleep, so 15 of them end the loop after about
        // 2.1 s of calm.
        while (quiet < 15 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with a component is one of the app's own screens and is brought up at
            // once, which resets quiet; one without a component goes to outside.
            if (next != null && next.getComponent() != null) {
                quiet = 0;
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    bring(cls, next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // continue skips the sleep and the reaping, so a chain of started screens comes up
                // without delay.
                continue;
            }
            if (next != null) {
                outside.add(next);
            }
            quiet++;
            // Finished activities are reaped only on quiet rounds, after any newly started ones
            // are already up.
            reapFinished();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and settle returns early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Taps the shown view that has this text, as a person would, then runs until the flow settles. */
    public void click(String text) {
        // Only the current activity's window is searched; buttons on dialogs need clickInDialog.
        View view = find(current.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + visibleTexts());
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree; the search is depth-first in child order, takes
        // the first TextView whose trimmed text equals text, and includes buttons.
        if (!view.isShown()) {
            return null;
        }
        // String.valueOf turns null text into "null" rather than throwing.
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
        // Only the most recently created dialog is read, and only while it is showing.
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

    /**
     * Starts the app from its launcher (through the guide on a first start) and logs the seeded user 13800000001 in on the
     * login screen, as a person would, then runs until the flow settles.
     */
    public void login() {
        // Wi-Fi is set before launch, since the app picks some routes only on Wi-Fi.
        wifi();
        start(com.solbefen.mh.ui.activity.StartActivity.class, null);
        // Up to three more rounds while the splash is still on top.
        for (int i = 0; i < 3 && current instanceof com.solbefen.mh.ui.activity.StartActivity; i++) {
            settle(); // the splash waits in real time
        }
        if (current instanceof com.solbefen.mh.ui.activity.GuideActivity) {
            click("Start");
        }
        // Anything other than the login screen here fails the test, listing the texts that screen
        // shows.
        if (!(current instanceof com.solbefen.mh.ui.activity.LoginRegisterActivity)) {
            throw new AssertionError("no login screen but " + current.getClass().getSimpleName() + ": " + visibleTexts());
        }
        type(R.id.aet_login_account, "13800000001");
        type(R.id.aet_login_password, "123456");
        // The login button is tapped by id.
        current.findViewById(R.id.tv_login_in).performClick();
        settle();
        // Up to five more rounds while the success screen stays on top.
        for (int i = 0; i < 5 && current instanceof com.solbefen.mh.ui.activity.CommonSuccessActivity; i++) {
            settle(); // its message shows for a second of real time
        }
    }

    /** The pad bound to the seeded user 13800000001 (device-cloud account mh1001), the user on its left side. */
    public static final String PAD = "ACF0010001";

    /**
     * Logs in as login() does, with PAD online in the device cloud (its aids reset), up to the main screen; then places the user on PAD's left side (none on the right)
     * through the app's API client, as the device info screen does (a tab change makes the main screen reload it).
     */
    public Activity loginWithPad() throws Exception {
        // The cloud server is static and shared, so pad setup is locked on the class. An
        // IllegalArgumentException from setOnline or setAid leads to addPad instead.
        synchronized (AppHarness.class) {
            try {
                cloud.setOnline(PAD, true);
                for (String aid : new String[]{"117", "119", "120", "121", "124", "127", "128", "129", "137", "141", "147", "148"}) {
                    // Aids 147 and 148 get an empty string and the rest get "0".
                    cloud.setAid(PAD, aid, Integer.parseInt(aid) >= 147 ? "" : "0"); // alarm lists empty
                }
            } catch (IllegalArgumentException none) {
                cloud.addPad(PAD, "ACF001000100", "Pad", "mh", "lan-key", "mh1001");
            }
        }
        com.solbefen.mh.util.PrefsHelper.saveDeviceId(PAD); // the pad the phone showed last (the account may hold others)
        login();
        // await does not fail if MainActivity never shows; the side calls below then still run.
        await(com.solbefen.mh.ui.activity.MainActivity.class);
        java.util.Map<String, String> side = new java.util.HashMap<>();
        side.put("device_id", PAD);
        side.put("side", "left");
        side.put("user_id", "1001");
        com.solbefen.mh.service.api.ApiService service = com.solbefen.mh.service.api.ApiClient.getInstance(false).getApiService();
        // blockingFirst waits on the test thread for the call's first emission, so the side is set
        // before the next call is made.
        service.setDeviceSide(side).blockingFirst();
        side.put("side", "right");
        side.put("user_id", "1002");
        service.removeUserFromSide(side).blockingFirst(); // right side empty
        // current is whatever is on top after the login flow.
        return current;
    }

    /**
     * Taps the row, tab or tile that shows this text (its nearest clickable ancestor) once it shows, then runs until the
     * flow settles.
     */
    public void tap(String text) {
        awaitText(text);
        View view = find(current.getWindow().getDecorView(), text);
        // Climbs to the nearest clickable ancestor; if none is clickable, the loop stops at the
        // window's root view and taps that.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + visibleTexts());
        }
        view.performClick();
        settle();
    }

    /** Taps the button with this text on the open dialog, then runs until the flow settles. */
    public void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched, and only if it is showing.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on a dialog: " + visibleTexts());
        }
        view.performClick();
        settle();
    }

    /** Taps the current screen's view with this id, then runs until the flow settles. */
    public void clickId(int id) {
        current.findViewById(id).performClick();
        settle();
    }

    /**
     * live holds the controllers in start order with the top last; stopped holds those paused and
     * stopped under a newer one. Both are static, so they outlive a harness and are cleared by the
     * next constructor.
     */
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();

    /** Brings up an activity as Android does: the one on top is paused and stopped first. */
    private <T extends Activity> T bring(Class<T> cls, Intent intent) {
        // Only the top is paused and stopped, and only once, since one already in stopped is
        // skipped.
        if (!live.isEmpty() && !stopped.contains(live.get(live.size() - 1))) {
            stopped.add(live.get(live.size() - 1).pause().stop());
        }
        Activity caller = live.isEmpty() ? null : live.get(live.size() - 1).get();
        // setup runs the whole start-up, so the new activity is resumed and visible when bring
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Asking the caller for its next start-for-result shows whether it used
        // startActivityForResult; if so, the caller and request code are kept so that reapFinished
        // can return the result.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = caller == null ? null
                : shadowOf(caller).getNextStartedActivityForResult();
        if (asked != null) {
            callers.put(controller.get(), new Object[]{caller, asked.requestCode});
        }
        live.add(controller);
        current = controller.get();
        return controller.get();
    }

    /** Activities started for a result: their caller and request code. */
    private static final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();

    /** Destroys the finished activities, as Android does, and resumes the one then on top. */
    private void reapFinished() {
        // The scan runs from the top down, so removing by index never shifts entries that are not
        // yet visited.
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).get().isFinishing()) {
                Activity done = live.get(i).get();
                Object[] back = callers.remove(done);
                if (back != null) { // Android hands the result to the caller before it resumes
                    shadowOf((Activity) back[0]).callOnActivityResult((Integer) back[1], shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                }
                reap(live.remove(i));
            }
        }
        if (!live.isEmpty()) {
            ActivityController<? extends Activity> top = live.get(live.size() - 1);
            // Only a top that was stopped under another is restarted and resumed; one that was
            // never stopped is left as is.
            if (stopped.remove(top)) {
                top.restart().resume();
            }
            // current always follows the top after reaping, even when nothing was finished.
            current = top.get();
        }
    }

    private static void reap(ActivityController<? extends Activity> c) {
        // stopped.remove both shows whether the controller was already stopped and drops it from
        // the list, so every controller is paused and stopped exactly once before destroy.
        if (!stopped.remove(c)) {
            c.pause().stop();
        }
        c.destroy();
    }

    /** Runs the flow until the screen shown is of this class (the app's timers and threads run in real time), up to 3 rounds. */
    public void await(Class<? extends Activity> cls) {
        // Stops early as soon as the class is on top but never fails; callers check current
        // themselves when they must.
        for (int i = 0; i < 3 && !cls.isInstance(current); i++) {
            settle();
        }
    }

    /** Runs the flow until the screen shows this text (its loads run in real time), up to 3 rounds. */
    public void awaitText(String text) {
        // Matches only whole trimmed texts, as visibleTexts collects them, from the screen or the
        // latest dialog.
        for (int i = 0; i < 3 && !visibleTexts().contains(text); i++) {
            settle();
        }
    }

    /** Starts the app from its launcher as on a first start and goes through the guide to the login screen. */
    public void launchToLogin() {
        start(com.solbefen.mh.ui.activity.StartActivity.class, null);
        // click("Start") fails if the guide did not come up within three rounds.
        await(com.solbefen.mh.ui.activity.GuideActivity.class);
        click("Start");
    }

    /** Puts the phone on a connected Wi-Fi network (the app takes some routes only on Wi-Fi). */
    public void wifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Builds a connected Wi-Fi NetworkInfo (subtype 0, available) and sets it both as the
        // Wi-Fi entry and as the active network, so either kind of lookup finds Wi-Fi.
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }
}
