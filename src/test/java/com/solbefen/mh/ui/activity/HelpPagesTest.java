/*
 * Opens the web and instruction pages. From the login screen, the statement and help links must
 * load URLs built from the solbefen.web system property, with the help page chosen for the
 * Japanese locale. InstructionActivity, started directly with entrance 1 or 2, must page through
 * its own set of titles. Robolectric does not render pages, so the WebView checks compare the last
 * URL each view was asked to load.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 27: the statement and help pages open in their WebViews from the login screen; the instruction pages per entrance. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    @Test
    @Config(qualifiers = "ja")
    public void opensStatementAndHelpPages() throws Exception {
        AppHarness h = new AppHarness();
        // Expected URLs are built from this property, so they follow whichever web server the run
        // is set up with.
        String web = System.getProperty("solbefen.web");
        h.start(LoginRegisterActivity.class, null);
        h.clickId(R.id.tv_statement);
        assertEquals(web + "/service.html", loaded(h, R.id.webView_statement));
        // The statement screen replaced the login screen as current, so login is started again
        // before tapping Help.
        h.start(LoginRegisterActivity.class, null);
        h.click("Help");
        assertEquals(web + "/app-webview/explanation-video-jp.html", loaded(h, R.id.webView_help));
    }

    @Test
    public void showsInstructionPagesOfEachEntrance() throws Exception {
        AppHarness h = new AppHarness();
        // Entrance 1 must give five pages with titles 1 to 5, and entrance 2 two pages with titles
        // 6 and 7.
        InstructionActivity heating = h.start(InstructionActivity.class,
                new Intent().setClassName("com.solbefen.mh", InstructionActivity.class.getName()).putExtra("entrance", 1));
        ViewPager pager = heating.findViewById(R.id.vp_instruction);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(h.app.getString(R.string.title_instruction_1), title(heating));
        // setCurrentItem on the pager must change the screen title to the title of that page.
        pager.setCurrentItem(4);
        assertEquals(h.app.getString(R.string.title_instruction_5), title(heating));
        InstructionActivity drying = h.start(InstructionActivity.class,
                new Intent().setClassName("com.solbefen.mh", InstructionActivity.class.getName()).putExtra("entrance", 2));
        pager = drying.findViewById(R.id.vp_instruction);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(h.app.getString(R.string.title_instruction_6), title(drying));
        pager.setCurrentItem(1);
        assertEquals(h.app.getString(R.string.title_instruction_7), title(drying));
    }

    private static String loaded(AppHarness h, int id) {
        // The shadow returns the URL most recently passed to the WebView, whether or not it would
        // load.
        return shadowOf((WebView) h.current.findViewById(id)).getLastLoadedUrl();
    }

    private static String title(InstructionActivity screen) {
        return String.valueOf(((android.widget.TextView) screen.findViewById(R.id.tv_activity_title)).getText());
    }
}
