/*
 * Taps the Facebook button twice. With no account in the system properties the sign-in is
 * cancelled and a toast says so; with an id and a name set, the login completes and opens the
 * profile screen.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: third-party login through the ShareSDK stand-in and user/third-part-login; a declined sign-in is told. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * Clearing both properties after each test keeps later tests from signing in with this
     * account.
     */
    @After
    public void signOut() {
        System.clearProperty("sharesdk.Facebook.id");
        System.clearProperty("sharesdk.Facebook.name");
    }

    @Test
    public void facebookAccountLogsInOrCancelIsTold() throws Exception {
        AppHarness h = new AppHarness();
        h.launchToLogin();
        h.clickId(R.id.aiv_facebook);
        assertEquals(h.app.getString(R.string.error_authorization_cancel), ShadowToast.getTextOfLatestToast());
        System.setProperty("sharesdk.Facebook.id", "fb-4242");
        System.setProperty("sharesdk.Facebook.name", "Fay");
        h.clickId(R.id.aiv_facebook);
        h.await(UserInfoActivity.class);
        assertEquals(UserInfoActivity.class, h.current.getClass());
        // The name given by the platform is stored under tempNick.
        assertEquals("Fay", PrefsHelper.getString("tempNick", ""));
    }
}
