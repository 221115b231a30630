/*
 * Sends feedback from the Me tab's feedback screen. The first Send has content but no contact and
 * must be refused with the contact hint. The second Send, after a contact is typed, must succeed
 * and finish the screen.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 26: feedback typed on its screen (from the Me tab) reaches user/add-feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void sendsFeedback() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.clickId(R.id.aiv_tab_five);
        h.clickId(R.id.layout_feedback);
        // The reference is kept so the screen can still be checked after it finishes and is no
        // longer current.
        FeedbackActivity screen = (FeedbackActivity) h.current;
        h.type(R.id.et_content, "Too warm on the left");
        h.click("Send");
        // With no contact typed the screen stays open and only shows the hint toast.
        assertEquals(h.app.getString(R.string.hint_feedback_contact), ShadowToast.getTextOfLatestToast());
        h.type(R.id.et_contact, "demo@example.com");
        h.click("Send");
        assertEquals(h.app.getString(R.string.tip_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
