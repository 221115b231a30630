/*
 * Opens the Google Fit connection screen and clicks its card. After the harness settles, it
 * expects the toast "Connect success", the conn_google_fit preference set to true and the activity
 * finishing.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 28: a tap on the Google Fit card connects, remembers it and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectGoogleTest {
    @Test
    public void connectsGoogleFit() throws Exception {
        AppHarness h = new AppHarness();
        ConnectGoogleActivity screen = h.start(ConnectGoogleActivity.class, null);
        screen.findViewById(R.id.layout_connect_google).performClick();
        // Settling comes before the checks so that the toast, the stored flag and the finish
        // caused by the click have all taken place.
        h.settle();
        assertEquals("Connect success", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsHelper.getBoolean("conn_google_fit", false));
        assertTrue(screen.isFinishing());
    }
}
