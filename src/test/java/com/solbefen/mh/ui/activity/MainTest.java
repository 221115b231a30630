/*
 * Tests the main screen end to end on a second, double pad bound to the same account. It checks
 * the push alias set after login and the tab fragments. It switches to the pad from the drawer's
 * pad strip and polls the pad until both sides have users. It then switches between the left and
 * right user, and finally checks the return to login after the cloud kicks the account off. The
 * sides set through the API are freed again by unbinding, and the @After method unbinds the pad
 * from the cloud as well.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiClient;
import com.solbefen.mh.service.api.ApiService;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 15 and 11 (drawer): Main sets the push alias, shows each tab, switches to another pad in its drawer and polls that
 * pad's status (a double pad), switches sides between its two users, and goes back to login when kicked off.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Its own pad id, distinct from the pad that loginWithPad binds, so that the drawer has
     * another pad to switch to.
     */
    private static final String MINE = "ACF0150015";
    private AppHarness h;

    @Test
    public void runsMainScreen() throws Exception {
        h = new AppHarness();
        AppHarness.cloud.addPad(MINE, "ACF015001500", "Pad", "mh", "lan-key", "mh1001");
        AppHarness.cloud.setAid(MINE, "124", "1"); // a double pad
        h.loginWithPad();
        // After login the push alias is the user id.
        assertEquals("1001", JPushInterface.alias);
        ApiService api = ApiClient.getInstance(false).getApiService();
        // Users 1001 and 1002 are put on the left and right sides, so the pad has two users to
        // switch between.
        api.setDeviceSide(side("left", "1001")).blockingFirst();
        api.setDeviceSide(side("right", "1002")).blockingFirst();

        String[] tags = {"one", "two", "three", "four", "five"};
        int[] tabs = {R.id.aiv_tab_one, R.id.aiv_tab_two, R.id.aiv_tab_three, R.id.aiv_tab_four, R.id.aiv_tab_five};
        // Each tab click must leave the fragment with that tab's tag visible. The tabs are clicked
        // from five down to one.
        for (int i = 4; i >= 0; i--) {
            h.clickId(tabs[i]);
            assertTrue(tags[i], ((FragmentActivity) h.current).getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }

        h.clickId(R.id.aiv_tab_three);
        h.clickId(R.id.aiv_drop);
        RecyclerView strip = h.current.findViewById(R.id.rv_swipe_head); // one pad a screen width: swiped to ours
        // Scrolls one item at a time until the text "0015" (the end of MINE) is on screen or every
        // item has been tried.
        for (int i = 0; i < strip.getAdapter().getItemCount() && !h.visibleTexts().contains("0015"); i++) {
            strip.scrollToPosition(i);
            h.settle();
        }
        h.tap("0015");
        // Tapping the pad in the strip makes it the stored current device.
        assertEquals(MINE, PrefsHelper.getDeviceId());
        // Up to three settles give the status poll time to report both users.
        for (int i = 0; i < 3 && SessionState.getInstance().getUserCount() < 2; i++) {
            h.settle();
        }
        // Side type 1 is expected for this double pad. User type follows the avatar tapped: 1 for
        // the right user, 0 for the left.
        assertEquals(1, SessionState.getInstance().getSideType());
        h.clickId(R.id.civ_right_user);
        assertEquals(1, SessionState.getInstance().getUserType());
        h.clickId(R.id.civ_left_user);
        assertEquals(0, SessionState.getInstance().getUserType());

        api.unbindDevice(MINE).blockingFirst(); // frees the family's sides again

        AppHarness.cloud.kickOff("mh1001");
        // After the kick-off, settle lets the app react and return to the login screen.
        h.settle();
        assertEquals(LoginRegisterActivity.class, h.current.getClass());
        // The -1 default shows whether the entrance extra is missing, since the check needs it to
        // be 1.
        assertEquals(1, h.current.getIntent().getIntExtra("entrance", -1));
    }

    private static Map<String, String> side(String side, String user) {
        // Builds the body for setDeviceSide: the pad, the side name and the user id.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", MINE);
        map.put("side", side);
        map.put("user_id", user);
        return map;
    }

    @After
    public void unbind() {
        DeviceListTest.unbind(h, MINE);
    }
}
