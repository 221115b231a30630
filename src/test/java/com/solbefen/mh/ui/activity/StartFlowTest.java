/*
 * Drives the launcher twice. A first start with nothing stored must pass through the guide to
 * login, and a start after a login over Wi-Fi must log in by itself and land on a fresh main
 * screen.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 3: the launcher's splash, permissions, app token and version check, then the guide or auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        AppHarness h = new AppHarness();
        h.start(StartActivity.class, null);
        h.await(GuideActivity.class);
        assertEquals(GuideActivity.class, h.current.getClass());
        h.click("Start");
        assertEquals(LoginRegisterActivity.class, h.current.getClass());
    }

    @Test
    public void nextStartLogsInToMain() throws Exception {
        AppHarness h = new AppHarness();
        // Wi-Fi is turned on first; without it the next start leads to login instead, as
        // SessionTest relies on.
        h.wifi();
        h.launchToLogin();
        h.type(R.id.aet_login_account, "demo@example.com");
        h.type(R.id.aet_login_password, "123456");
        h.current.findViewById(R.id.tv_login_in).performClick();
        h.await(MainActivity.class);
        Activity first = h.current;
        h.start(StartActivity.class, null);
        h.await(MainActivity.class);
        assertEquals(MainActivity.class, h.current.getClass());
        // A new MainActivity instance, not the one from the manual login, shows that the second
        // start went through auto-login.
        assertNotSame(first, h.current);
    }
}
