/*
 * Tests drying from the control tab against the pad that loginWithPad binds. The first test starts
 * smart drying and checks the values written to the pad in the cloud. It then stops drying through
 * the confirmation dialog and finds today's date in the drying records. The second test sets aid
 * 128 to "1" on the pad first, and checks that starting is refused with the heating tip in a
 * dialog.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: drying from the control tab: a smart drying run started and stopped, then found in the drying records. */
@RunWith(RobolectricTestRunner.class)
public class DryingTest {
    @Test
    public void driesAndRecords() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.clickId(R.id.aiv_tab_two);
        h.tap("Drying");
        assertTrue(h.current instanceof DryingActivity);
        h.clickId(R.id.ctv_smart_drying);
        h.clickId(R.id.ctv_drying);
        // A snapshot of the pad's aid values taken right after the start click.
        Map<String, String> aids = AppHarness.cloud.aids(AppHarness.PAD);
        assertEquals("1", aids.get("121"));
        assertEquals("1", aids.get("117"));
        // Aid 127 is read as epoch seconds and must be within 60 s of now. For example, a value of
        // 1000000 with now at 1000030 gives a difference of 30 and passes.
        assertTrue(Math.abs(Long.parseLong(aids.get("127")) - System.currentTimeMillis() / 1000) < 60);
        h.clickId(R.id.ctv_drying);
        h.clickInDialog("OK"); // "Drying has run for 0 minutes. Stop drying?"
        // Confirming the stop sets aid 117 back to "0".
        assertEquals("0", AppHarness.cloud.aids(AppHarness.PAD).get("117"));
        h.clickId(R.id.aiv_drying_record);
        assertTrue(h.current instanceof DryingRecordActivity);
        // The record screen writes dates as yyyy.MM.dd, so today's date formatted that way must be
        // among the visible texts. The list is passed as the failure message to make a miss easy
        // to read.
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains(
                new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date())));
    }

    @Test
    public void refusedWhileHeating() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        // Set before the control tab opens, so the drying screen sees the value when it loads.
        AppHarness.cloud.setAid(AppHarness.PAD, "128", "1");
        h.clickId(R.id.aiv_tab_two);
        h.tap("Drying");
        h.clickId(R.id.ctv_drying);
        // The refused start leaves aid 117 at "0". The reason is read from the tv_content view of
        // the latest dialog.
        assertEquals("0", AppHarness.cloud.aids(AppHarness.PAD).get("117"));
        assertEquals(h.app.getString(R.string.tip_heating),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
