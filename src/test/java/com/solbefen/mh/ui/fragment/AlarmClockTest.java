/*
 * Drives the alarm screen on a logged-in pad and reads what it writes to the cloud's aid 147,
 * where alarms sit as 8-digit hex entries joined by semicolons in ascending order. Adding,
 * switching off and deleting must each rewrite the whole list. Editing must round-trip an entry
 * unchanged, and a user on the right side writes aid 148 instead.
 */
package com.solbefen.mh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiClient;
import com.solbefen.mh.ui.activity.AlarmClockInfoActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the alarm clocks of the user's side (aid 147 of the left side), as the pad keeps them: "HHMMOODD" hex entries. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    @Test
    public void addsSwitchesOffAndDeletes() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.clickId(R.id.aiv_tab_four);
        h.tap("Add alarm");
        assertTrue(h.current instanceof AlarmClockInfoActivity);
        h.click("Mon");
        h.click("Fri");
        h.click("5 min"); // nap
        h.click("30 min"); // smart wake window
        h.click("Save");
        // 08:00; option smart mode 3 << 6 | nap 1 << 4 | smart 0x04 | repeat 0x01; days Mon bit 0, Fri bit 4, on 0x80
        assertEquals("0800D591", alarm());
        h.awaitText("08:00");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("08:00"));
        h.clickId(R.id.ctv_alarm_switch);
        // Switching off clears only the on bit: 0x91 - 0x80 = 0x11, while the option byte stays
        // D5.
        assertEquals("0800D511", alarm());
        h.tap("Add alarm"); // the add row follows the alarms while there are fewer than three
        h.click("Save");
        // The new alarm, with no days chosen and the on bit set (0x80), sorts ahead of the old one
        // because A4 < D5 at the same time 0800.
        assertEquals("0800A480;0800D511", alarm());
        // The first 08:00 row is the A4 entry, so deleting it leaves only the switched-off alarm.
        h.tap("08:00");
        h.clickId(R.id.aiv_activity_right); // delete
        assertEquals("0800D511", alarm());
        h.tap("08:00");
        h.clickId(R.id.aiv_activity_right);
        // With no alarms left, the aid holds the text of tv_empty_clock rather than an empty list.
        assertEquals(h.app.getString(R.string.tv_empty_clock), alarm());
        h.awaitText("No alarm yet");
        assertTrue(h.visibleTexts().toString(), h.visibleTexts().contains("No alarm yet"));
    }

    /** Editing decodes an entry into the form and encodes it back unchanged; the list is kept in ascending order. */
    @Test
    public void editKeepsTheEncoding() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        AppHarness.cloud.setAid(AppHarness.PAD, "147", "10001480;070FE4FF");
        h.clickId(R.id.aiv_tab_four);
        h.tap("07:15"); // hex 070F
        assertTrue(h.current instanceof AlarmClockInfoActivity);
        h.click("Save");
        // The saved entry keeps its hex and moves ahead of 10001480, since 070F sorts before 1000.
        assertEquals("070FE4FF;10001480", alarm());
    }

    /** On a double pad each side keeps its own list: the right side's user (chosen in the header) writes aid 148. */
    @Test
    public void rightSideHasItsOwnList() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        AppHarness.cloud.setAid(AppHarness.PAD, "124", "1");
        Map<String, String> side = new HashMap<>();
        side.put("device_id", AppHarness.PAD);
        side.put("side", "right");
        side.put("user_id", "1002");
        ApiClient.getInstance(false).getApiService().setDeviceSide(side).blockingFirst(); // as the device info screen does
        h.clickId(R.id.aiv_tab_four);
        h.clickId(R.id.civ_right_user);
        h.tap("Add alarm");
        h.click("Save");
        // The left side's list stays empty; only aid 148 gets the new entry.
        assertEquals("", alarm());
        assertEquals("0800A480", AppHarness.cloud.aids(AppHarness.PAD).get("148"));
    }

    private static String alarm() {
        return AppHarness.cloud.aids(AppHarness.PAD).get("147");
    }
}
