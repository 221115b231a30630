/*
 * Drives the account binding screen after a login. Each row's state is read as one of two label
 * strings: bound or free. The e-mail row starts bound and the Twitter row starts free. With the
 * system property sharesdk.Twitter.id set, a click on Twitter binds it, and a second click
 * confirmed in a dialog unbinds it. The e-mail is unbound the same way, then bound again by
 * entering the address, sending a code and typing the code the API issued for it.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the binding map; a third-party account bound and unbound; the e-mail unbound and bound again with a code. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {
    private static final String EMAIL = "demo@example.com";

    @After
    public void signOut() {
        // System properties are global to the JVM, so the Twitter id is cleared after each test to
        // keep it from reaching later ones.
        System.clearProperty("sharesdk.Twitter.id");
    }

    @Test
    public void bindsAndUnbindsTwitterAndEmail() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.await(MainActivity.class);
        h.start(AccountBindActivity.class, null);
        String bound = h.app.getString(R.string.text_had_bind), free = h.app.getString(R.string.text_to_bind);
        assertEquals(bound, text(h, R.id.tv_bind_email));
        assertEquals(free, text(h, R.id.tv_bind_twitter));

        System.setProperty("sharesdk.Twitter.id", "tw-77");
        h.clickId(R.id.tv_bind_twitter);
        assertEquals(bound, text(h, R.id.tv_bind_twitter));
        h.clickId(R.id.tv_bind_twitter);
        h.clickInDialog(h.app.getString(R.string.tv_confirm));
        assertEquals(free, text(h, R.id.tv_bind_twitter));

        h.clickId(R.id.tv_bind_email);
        h.clickInDialog(h.app.getString(R.string.tv_confirm));
        assertEquals(free, text(h, R.id.tv_bind_email));
        h.clickId(R.id.tv_bind_email);
        h.type(R.id.et_account, EMAIL);
        h.clickId(R.id.tv_next);
        h.clickId(R.id.tv_send);
        // The code is looked up for the same address that was typed, and only after the tv_send
        // click above.
        h.type(R.id.et_verification_code, AppHarness.api.lastCode(EMAIL));
        h.clickId(R.id.tv_next);
        // The e-mail row is read only once the binding screen is current again.
        h.await(AccountBindActivity.class);
        assertEquals(bound, text(h, R.id.tv_bind_email));
    }

    private static String text(AppHarness h, int id) {
        return ((TextView) h.current.findViewById(id)).getText().toString();
    }
}
