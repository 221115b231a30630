/*
 * Tests the vital-sign details screen and the Google Fit upload. It checks yesterday's heart,
 * breath and movement figures for user 1001. With the Google Fit preference on, it checks that
 * opening the screen writes one heart-rate data set. Opening the same day again must not write
 * another.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.solbefen.mh.AppHarness;
import com.solbefen.mh.util.PrefsHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the day report's vital-sign details show heart, breath and body move, and the heart rates go to Google Fit once a day. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalTest {
    @Test
    public void showsVitalSignsAndWritesGoogleFit() throws Exception {
        AppHarness h = new AppHarness();
        h.loginWithPad();
        // The upload only runs with this preference set.
        PrefsHelper.putValue("conn_google_fit", true);
        List<DataSet> fit = ((Fitness.Store) Fitness.HistoryApi).dataSets;
        // The data sets are held on Fitness.HistoryApi, a static field, so earlier uploads are
        // cleared before counting.
        fit.clear();
        h.tap("Vital sign details");
        // Waits for the breath low to appear, so the texts are read only after the figures have
        // loaded.
        h.awaitText("Lowest 13times/min");
        List<String> texts = h.visibleTexts();
        assertTrue(texts.toString(), h.current instanceof PhysicalActivity);
        // yesterday of user 1001 in the data file: heart 56..72, breath 13..20, 29 moves, 20 turns
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Highest 72bpm", "Lowest 56bpm", "Highest 20times/min", "Lowest 13times/min", "29", "20")));
        h.settle(); // the upload runs in the background
        assertEquals(1, fit.size());
        assertEquals(29, fit.get(0).getDataPoints().size()); // 31 readings every 15 minutes, two missing
        h.current.onBackPressed();
        h.tap("Vital sign details"); // the same day again: already sent
        h.awaitText("Lowest 13times/min");
        h.settle();
        // Still one set after the second visit, so the same day was not uploaded twice.
        assertEquals(1, fit.size());
    }
}
