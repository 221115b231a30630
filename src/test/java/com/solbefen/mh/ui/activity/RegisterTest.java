package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: register by phone and by e-mail: exists check, code sent and checked, account, device-cloud login, profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registersByPhoneAndByEmail() throws Exception {
        AppHarness h = new AppHarness();
        register(h, "new77@example.com");
        RuntimeEnvironment.setQualifiers("zh-rCN"); // phone accounts are offered in Chinese only
        register(h, "13900000077");
    }

    private static void register(AppHarness h, String account) {
        h.start(LoginRegisterActivity.class, null);
        h.type(R.id.aet_register_account, account);
        h.type(R.id.aet_register_password, "abc12345");
        h.clickId(R.id.tv_register);
        System.out.println("R1 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
        h.clickId(R.id.tv_send);
        System.out.println("R2 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts() + AppHarness.api.lastCode(account));
        h.type(R.id.et_verification_code, AppHarness.api.lastCode(account));
        h.clickId(R.id.tv_next);
        System.out.println("R3 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
        h.await(UserInfoActivity.class);
        System.out.println("R4 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
        assertEquals(UserInfoActivity.class, h.current.getClass());
    }
}
