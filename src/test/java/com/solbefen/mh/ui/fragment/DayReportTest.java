/*
 * Checks the day report after a pad login and holds the helpers that the week and month tests
 * share. Report pages live in a ViewPager, so the same view id occurs on several pages. The text
 * helper climbs from a marker view to its page and reads the id there. The loaded and shown
 * helpers repeat that read between harness settle rounds until the answer arrives.
 */
package com.solbefen.mh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.widget.RadarView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: after login the main screen shows last night's day report of the data file, with its two carousel pages; a tap on
 * another score user shows theirs, and a night without a record shows none; temperatures follow the pad's unit. */
@RunWith(RobolectricTestRunner.class)
public class DayReportTest {
    @Test
    public void showsYesterdaysReport() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        h.awaitText("Tokyo");
        List<String> texts = h.visibleTexts();
        // score users of the family (user 1001: 71 yesterday, 1002: 91), body signs, environment and weather
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Demo", "71", "Mia", "91", "Tokyo")));
        assertEquals("63", loaded(h, R.id.dsc_day_fragment, R.id.tv_avg_heart_rate));
        assertEquals("1h35", loaded(h, R.id.dsc_day_fragment, R.id.tv_deep_sleep_duration));
        assertEquals(View.VISIBLE, h.current.findViewById(R.id.dsc_day_fragment).getVisibility());
        // the carousel: day summary page and radar page
        assertEquals("6h35", loaded(h, R.id.tv_sleep_duration, R.id.tv_sleep_duration));
        assertFalse(((RadarView) h.current.findViewById(R.id.radar_fragment_day)).hasNoValues());
        h.tap("Mia"); // the other score user's night
        h.awaitText("7h25");
        h.awaitText("68");
        assertEquals("68", loaded(h, R.id.dsc_day_fragment, R.id.tv_avg_heart_rate));
        // The one-argument text reads the first view with this id in the whole activity, not one
        // on a chosen page.
        assertEquals("7h25", text(h.current, R.id.tv_sleep_duration));
        h.clickId(R.id.aiv_previous);
        shown(h, R.id.dsc_day_fragment, R.id.tv_deep_sleep_duration, "1h40"); // the night before
        h.clickId(R.id.aiv_previous); // a night Mia has no record of: no figures, not the night before's
        assertEquals("--", shown(h, R.id.dsc_day_fragment, R.id.tv_deep_sleep_duration, "--"));
        // the pad set to °F: the night before, loaded again, shows its room temperature in °F
        h.clickId(R.id.aiv_next);
        // The room temperature is read in °C here; after the unit switch the same night must show
        // the int of its °F value, e.g. 22 → 71.6 → 71.
        int room = Integer.parseInt(loaded(h, R.id.dsc_day_fragment, R.id.tv_avg_room_temp));
        // Aid 119 at "1" matches what the Me tab writes for °F; the stored preference is set to
        // match it.
        AppHarness.cloud.setAid(AppHarness.PAD, "119", "1");
        PrefsHelper.putValue("temperature_unit", 1);
        // Going to the empty night and back makes the report load again under the new unit.
        // Waiting for "--" first keeps the old answers from being read.
        h.clickId(R.id.aiv_previous);
        shown(h, R.id.dsc_day_fragment, R.id.tv_avg_room_temp, "--");
        h.clickId(R.id.aiv_next);
        assertEquals(String.valueOf((int) AppUtils.celsiusToFahrenheit(room)), loaded(h, R.id.dsc_day_fragment, R.id.tv_avg_room_temp));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of view id on the report page that holds the marker, once loaded (not "--"), waiting up to 3 rounds. */
    public static String loaded(AppHarness h, int marker, int id) {
        // After three settles the text is returned even if it still reads "--", so the caller's
        // assertion fails on it.
        for (int i = 0; i < 3 && text(h.current, marker, id).equals("--"); i++) {
            h.settle();
        }
        return text(h.current, marker, id);
    }

    /** The text of view id on the report page that holds the marker, once it reads expected, waiting up to 3 rounds; an
     * earlier night's answers may still be on their way. */
    static String shown(AppHarness h, int marker, int id, String expected) {
        for (int i = 0; i < 3 && !text(h.current, marker, id).equals(expected); i++) {
            h.settle();
        }
        return text(h.current, marker, id);
    }

    /** The text of view id on the report page (day, week or month) that holds the view marker. */
    static String text(Activity screen, int marker, int id) {
        View page = screen.findViewById(marker);
        // Stops at the ViewPager's direct child, which is the page. The marker must lie inside a
        // ViewPager, or the climb leaves the view tree and throws.
        while (!(page.getParent() instanceof android.support.v4.view.ViewPager)) {
            page = (View) page.getParent();
        }
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
