/*
 * Opens two members' profiles from the Me tab and checks three rules. Mia's stored height and
 * weight read in cm and kg, a nick of spaces only is refused with a toast while the screen stays
 * open, and the main user Demo cannot delete itself.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8 and 9, the rules of the profile screen: metric height and weight shown from the stored values, a blank nick
 * refused, and the main user's delete refused on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoRulesTest {
    @Test
    public void showsMetricUnitsAndRefusesBlankNickAndSelfDelete() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.clickId(R.id.aiv_tab_five);
        h.tap("Mia");
        assertEquals("162cm", DeviceListTest.text(h.current.getWindow().getDecorView(), R.id.tv_height));
        assertEquals("52kg", DeviceListTest.text(h.current.getWindow().getDecorView(), R.id.tv_weight));
        // Two spaces rather than an empty string, so the check must trim the nick before it
        // refuses it.
        h.type(R.id.ret_nick, "  ");
        h.clickId(R.id.tv_save_info);
        assertEquals(h.app.getString(R.string.error_nick_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(h.current.isFinishing());

        h.clickId(R.id.aiv_activity_back);
        h.await(MainActivity.class);
        h.tap("Demo");
        // The right action button is the delete; it must only toast and leave the screen open.
        h.clickId(R.id.aiv_activity_right);
        assertEquals(h.app.getString(R.string.tip_can_not_delete_self), ShadowToast.getTextOfLatestToast());
        assertFalse(h.current.isFinishing());
    }
}
