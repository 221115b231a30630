package com.solbefen.mh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.widget.RadarView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: after login the main screen shows last night's day report of the data file, with its two carousel pages; a tap on
 * another score user shows theirs. */
@RunWith(RobolectricTestRunner.class)
public class DayReportTest {
    @Test
    public void showsYesterdaysReport() throws Exception {
        AppHarness h = new AppHarness();
        Activity main = h.loginWithPad();
        List<String> texts = h.visibleTexts();
        // score users of the family (user 1001: 71 yesterday, 1002: 91), body signs, environment and weather
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Demo", "71", "Mia", "91", "Tokyo")));
        assertEquals("63", text(main, R.id.dsc_day_fragment, R.id.tv_avg_heart_rate));
        assertEquals("1h35", text(main, R.id.dsc_day_fragment, R.id.tv_deep_sleep_duration));
        assertEquals(View.VISIBLE, main.findViewById(R.id.dsc_day_fragment).getVisibility());
        // the carousel: day summary page and radar page
        assertEquals("6h35", text(main, R.id.tv_sleep_duration));
        assertFalse(((RadarView) main.findViewById(R.id.radar_fragment_day)).hasNoValues());
        h.tap("Mia"); // the other score user's night
        assertEquals("68", text(main, R.id.dsc_day_fragment, R.id.tv_avg_heart_rate));
        assertEquals("7h25", text(main, R.id.tv_sleep_duration));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of view id on the report page (day, week or month) that holds the view marker. */
    static String text(Activity screen, int marker, int id) {
        View page = screen.findViewById(marker);
        while (!(page.getParent() instanceof android.support.v4.view.ViewPager)) {
            page = (View) page.getParent();
        }
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
