/*
 * Resets a password by e-mail through the whole app flow. The steps are the account check, sending
 * the code, typing the code the harness API recorded, setting the new password, and logging in
 * with it. The @After method puts the seeded user's old password back directly through the API,
 * because the password is stored by the harness API and not reset between tests.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiClient;
import com.solbefen.mh.service.api.ApiService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: forgot password by e-mail: exists check, code sent and checked, new password, then a login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private static final String EMAIL = "demo@example.com";

    @Test
    public void resetsPasswordByEmail() throws Exception {
        AppHarness h = new AppHarness();
        h.launchToLogin();
        h.clickId(R.id.tv_forget_password);
        h.type(R.id.et_account, EMAIL);
        h.clickId(R.id.tv_next);
        h.clickId(R.id.tv_send);
        // The harness API keeps the last code it sent to each address, so the test types it the
        // same way a user would.
        h.type(R.id.et_verification_code, AppHarness.api.lastCode(EMAIL));
        h.clickId(R.id.tv_next);
        h.type(R.id.et_password, "abc12345");
        h.clickId(R.id.tv_next);
        // After the new password is set, the app returns to the login screen.
        h.await(LoginRegisterActivity.class);
        h.type(R.id.aet_login_account, EMAIL);
        h.type(R.id.aet_login_password, "abc12345");
        h.clickId(R.id.tv_login_in);
        h.await(MainActivity.class);
        assertEquals(MainActivity.class, h.current.getClass());
    }

    /** Gives the seeded user its password back for the other tests. */
    @After
    public void restorePassword() {
        // Works whether or not the test got as far as the reset, because it asks for a fresh code.
        ApiService api = ApiClient.getInstance(false).getApiService();
        Map<String, String> p = new HashMap<>();
        p.put("email", EMAIL);
        p.put("type", "reset_pass");
        // The code must be requested before lastCode is read, and the same map then gets the code
        // and new password added for the reset call.
        api.sendEmailCode(p).blockingFirst();
        p.put("code", AppHarness.api.lastCode(EMAIL));
        p.put("password_new", "123456");
        // An empty error string is what the reset response holds on success.
        assertEquals("", api.resetPasswordByEmail(p).blockingFirst().getError());
    }
}
