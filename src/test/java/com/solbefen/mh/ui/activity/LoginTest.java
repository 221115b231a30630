/*
 * Tests password login through LoginRegisterActivity. A good login must reach Main and store the
 * device-cloud user name. Attempts with a wrong password and with an unknown account must each
 * leave the user on the login screen with their own inline error. attempt types both fields, taps
 * login and returns the error text.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: log in with account and password, app API then device-cloud login; wrong password and unknown account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logsInToMain() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.await(MainActivity.class);
        assertEquals(MainActivity.class, h.current.getClass());
        // Login stores the device-cloud account under the zc_username preference, so the value
        // must be the one the cloud pads are seeded with.
        assertEquals("mh1001", PrefsHelper.getString("zc_username", ""));
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheirMessages() throws Exception {
        AppHarness h = new AppHarness();
        h.start(LoginRegisterActivity.class, null);
        // The first account exists with a different password. The second account does not exist,
        // so it gets a different message.
        assertEquals(h.app.getString(R.string.error_with_account_psw), attempt(h, "13800000001", "654321"));
        assertEquals(h.app.getString(R.string.error_user_not_exists), attempt(h, "nobody@example.com", "123456"));
        assertEquals(LoginRegisterActivity.class, h.current.getClass());
    }

    private static String attempt(AppHarness h, String account, String password) {
        h.type(R.id.aet_login_account, account);
        h.type(R.id.aet_login_password, password);
        h.clickId(R.id.tv_login_in);
        // Reads the error straight after the click, because the error is shown in the screen's
        // tv_error view and not in a toast.
        return ((TextView) h.current.findViewById(R.id.tv_error)).getText().toString();
    }
}
