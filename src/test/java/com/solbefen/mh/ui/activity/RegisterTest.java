/*
 * Walks the registration form from the login screen for one account, e-mail or phone, through the
 * shared register helper: the form is filled, a code is requested, the code the API side holds for
 * that account is typed back, and the run must end on the profile screen. The phone case runs
 * under a Chinese locale.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: register by e-mail or phone: exists check, code sent and checked, account, device-cloud login, then profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registersByEmail() throws Exception {
        register("new77@example.com");
    }

    @Test
    @Config(qualifiers = "zh-rCN") // phone accounts are offered in Chinese only
    public void registersByPhone() throws Exception {
        register("13900000077");
    }

    private static void register(String account) throws Exception {
        AppHarness h = new AppHarness();
        h.launchToLogin();
        h.type(R.id.aet_register_account, account);
        h.type(R.id.aet_register_password, "abc12345");
        h.clickId(R.id.tv_register);
        h.clickId(R.id.tv_send);
        // lastCode is looked up by the same account string that was typed, so both must match
        // exactly or no code comes back.
        h.type(R.id.et_verification_code, AppHarness.api.lastCode(account));
        h.clickId(R.id.tv_next);
        h.await(UserInfoActivity.class);
        assertEquals(UserInfoActivity.class, h.current.getClass());
    }
}
