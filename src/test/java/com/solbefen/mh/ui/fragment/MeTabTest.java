/*
 * Runs the Me tab in one pass. The family members are listed, and the unit switch is toggled twice
 * with the preference and the pad's aid 119 checked each time. The account link opens its screen,
 * and logout returns to login and clears the stored main user.
 */
package com.solbefen.mh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.activity.AccountBindActivity;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.activity.MainActivity;
import com.solbefen.mh.util.PrefsHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: the Me tab's member list, °C/°F switch (sent to the pad), a link, and logout from app API and device cloud. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Test
    public void membersUnitLinkAndLogout() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.clickId(R.id.aiv_tab_five);
        assertTrue(h.visibleTexts().containsAll(Arrays.asList("Demo", "Mia")));

        // The test starts in °C, so the first tap must give °F with aid 119 at "1" and the second
        // must return it to "0".
        h.clickId(R.id.ttv_setting);
        assertFalse(PrefsHelper.isCelsius());
        assertEquals("1", AppHarness.cloud.aids(AppHarness.PAD).get("119"));
        h.clickId(R.id.ttv_setting);
        assertTrue(PrefsHelper.isCelsius());
        assertEquals("0", AppHarness.cloud.aids(AppHarness.PAD).get("119"));

        h.clickId(R.id.layout_account_bind);
        assertEquals(AccountBindActivity.class, h.current.getClass());
        h.current.finish();
        h.await(MainActivity.class);

        h.clickId(R.id.tv_log_out);
        h.await(LoginRegisterActivity.class);
        assertEquals(LoginRegisterActivity.class, h.current.getClass());
        // -1 is the default passed in, so the main user id must be gone or reset to -1.
        assertEquals(-1, PrefsHelper.getInt("main_user_id", -1));
    }
}
