/*
 * Covers three session cases using the harness and the app's stored token and cookies. An expired
 * token must be replaced while a screen's call still succeeds, and a session left open by a
 * restart must not block the next login. A session ended on the server must send the user back to
 * login with a notice. Each test logs in, then changes the server side, then opens a screen whose
 * call goes to the API.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.util.PrefsHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 30: an expired app token is renewed and the call retried; has_login logs out first; permission_denied leads to login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void expiredTokenIsRenewed() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.await(MainActivity.class);
        // The token from before expiry is kept so that the renewal can be proved by the stored
        // token changing.
        String token = PrefsHelper.getString("token", "");
        AppHarness.api.expireTokens();
        h.start(AccountBindActivity.class, null);
        // The bound-e-mail text only appears when the call behind the screen came back, so it
        // shows that the retry after renewal worked.
        assertEquals(h.app.getString(R.string.text_had_bind), ((TextView) h.current.findViewById(R.id.tv_bind_email)).getText());
        assertNotEquals(token, PrefsHelper.getString("token", ""));
    }

    @Test
    public void openSessionIsClosedBeforeLoggingInAgain() throws Exception {
        AppHarness h = new AppHarness();
        h.launchToLogin();
        logIn(h);
        h.start(StartActivity.class, null); // off Wi-Fi the next start leads to login, the session still open
        h.await(LoginRegisterActivity.class);
        // Reaching MainActivity here shows that the session still open from the first login did
        // not block the second one.
        logIn(h);
        assertEquals(MainActivity.class, h.current.getClass());
    }

    @Test
    public void endedSessionLeadsBackToLogin() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.await(MainActivity.class);
        // The logout goes straight to the API with the app's own token and the cookies it stored,
        // joined with "; " into one Cookie header, so the app never sees the session end.
        HttpURLConnection logout = (HttpURLConnection) new URL(System.getProperty("solbefen.api") + "user/logout?token="
                + PrefsHelper.getString("token", "")).openConnection(); // the session ends elsewhere
        logout.setRequestMethod("POST");
        logout.setRequestProperty("Cookie", String.join("; ", PrefsHelper.getStringSet("cookies")));
        assertEquals(200, logout.getResponseCode());
        h.start(AccountBindActivity.class, null);
        assertEquals(LoginRegisterActivity.class, h.current.getClass());
        assertEquals(h.app.getString(R.string.tip_login_expired), ShadowToast.getTextOfLatestToast());
    }

    private static void logIn(AppHarness h) {
        h.type(R.id.aet_login_account, "13800000001");
        h.type(R.id.aet_login_password, "123456");
        h.clickId(R.id.tv_login_in);
        h.await(MainActivity.class);
    }
}
