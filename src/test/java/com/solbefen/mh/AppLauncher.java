/*
 * Boots the app through its launcher activity under Robolectric and prints the class name of the
 * current activity, then each of its visible texts. If that first screen is the guide, it clicks
 * the "Start" text once and prints the screen that follows.
 */
package com.solbefen.mh;

import com.solbefen.mh.ui.activity.GuideActivity;
import com.solbefen.mh.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, StartActivity, against the stand-in servers, and prints the screen that is showing
 * and its visible texts; on a first start it goes on through the guide, as a person would. Run on its own (README): mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppHarness harness = new AppHarness();
        harness.start(StartActivity.class, null);
        print(harness);
        // Only the guide gets a second step; any other first screen ends the run after one print.
        if (harness.current instanceof GuideActivity) {
            harness.click("Start");
            print(harness);
        }
    }

    private static void print(AppHarness harness) {
        System.out.println("Screen: " + harness.current.getClass().getSimpleName());
        for (String text : harness.visibleTexts()) {
            System.out.println("  " + text);
        }
    }
}
