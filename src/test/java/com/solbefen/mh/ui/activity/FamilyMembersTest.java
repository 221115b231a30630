/*
 * Tests the family member list on the Me tab. The add slot at the end of the list creates "Leo",
 * who is renamed to "Leon" and then moved out. Each step is confirmed by its success toast and
 * then by the reloaded list. reopenList is called between steps because saving closes the profile
 * screen and returns to Main. The seeded member "Mia" must still be listed at the end.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: a family member created from the Me tab's list, renamed, then moved out; the list follows each step. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {
    @Test
    public void createsEditsAndMovesOutMember() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.clickId(R.id.aiv_tab_five);
        // Mia is the seeded member, checked again at the end to make sure moving out Leon removed
        // only Leon.
        assertTrue(h.visibleTexts().contains("Mia"));
        RecyclerView list = h.current.findViewById(R.id.rv_user_list);
        list.getChildAt(list.getChildCount() - 1).performClick(); // the add-member slot
        h.settle();
        h.type(R.id.ret_nick, "Leo");
        h.clickId(R.id.tv_save_info);
        // The toast is read right after the save click, before any other toast can replace it.
        assertEquals(h.app.getString(R.string.tip_create_user_success), ShadowToast.getTextOfLatestToast());

        reopenList(h);
        h.tap("Leo");
        h.type(R.id.ret_nick, "Leon");
        h.clickId(R.id.tv_save_info);
        assertEquals(h.app.getString(R.string.tip_edit_user_success), ShadowToast.getTextOfLatestToast());

        reopenList(h);
        // Rename must replace the entry, not add a second one next to it.
        assertFalse(h.visibleTexts().contains("Leo"));
        h.tap("Leon");
        // The right-hand action of the profile screen moves the member out, as the delete-success
        // toast confirms.
        h.clickId(R.id.aiv_activity_right);
        assertEquals(h.app.getString(R.string.tip_delete_user_success), ShadowToast.getTextOfLatestToast());

        reopenList(h);
        assertFalse(h.visibleTexts().contains("Leon"));
        assertTrue(h.visibleTexts().contains("Mia"));
    }

    /** Back on Main after the profile screen closed, the Me tab shows the list again. */
    private static void reopenList(AppHarness h) {
        // Waits for Main to be current again after the profile screen finishes. Switching to tab
        // one and back makes the Me tab show the list again.
        h.await(MainActivity.class);
        h.clickId(R.id.aiv_tab_one);
        h.clickId(R.id.aiv_tab_five);
    }
}
