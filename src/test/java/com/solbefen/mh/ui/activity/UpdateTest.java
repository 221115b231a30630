/*
 * Sets the version the API reports through the stub.api.version property, written as version|kind,
 * and follows the app. A forced version newer than the installed 1.0.0 shows the update dialog at
 * start, while a forced version equal to it lets the start go on to the guide. About offers a
 * newer normal version. Both offers must end in a downloaded file handed to the package installer.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.util.StoragePath;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: a forced version shows the update dialog, downloads app_<tag>.apk and hands it to the installer; About's check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Cleared after each test so that later tests do not see the forced or newer version.
     */
    @After
    public void normalVersion() {
        System.clearProperty("stub.api.version");
    }

    @Test
    public void forcedVersionDownloadsAndInstalls() throws Exception {
        System.setProperty("stub.api.version", "2.0.0|force");
        AppHarness h = new AppHarness();
        h.start(StartActivity.class, null);
        String tip = h.app.getString(R.string.tip_new_version);
        h.awaitText(tip);
        assertTrue(h.visibleTexts().contains(tip));
        h.clickInDialog(h.app.getString(R.string.tv_confirm));
        assertInstalls(h, "2.0.0");
    }

    @Test
    public void forcedVersionThatIsInstalledIsNotOffered() throws Exception {
        System.setProperty("stub.api.version", "1.0.0|force");
        AppHarness h = new AppHarness();
        h.start(StartActivity.class, null);
        h.await(GuideActivity.class);
        assertEquals(GuideActivity.class, h.current.getClass());
    }

    @Test
    public void aboutOffersTheNewerVersion() throws Exception {
        System.setProperty("stub.api.version", "2.1.0|normal");
        AppHarness h = new AppHarness();
        h.launchToLogin();
        h.start(AboutActivity.class, null);
        assertTrue(h.visibleTexts().contains("V1.0.0"));
        assertTrue(h.current.findViewById(R.id.tv_app_update).isShown());
        h.clickId(R.id.tv_app_update);
        assertInstalls(h, "2.1.0");
    }

    private static void assertInstalls(AppHarness h, String tag) throws Exception {
        // The last intent sent outside the app must be the install request: an ACTION_VIEW of the
        // APK type whose file name is the tag plus _update.apk, for example 2.0.0_update.apk. The
        // file of that name in the update folder must also hold data.
        Intent install = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(tag + "_update.apk", install.getData().getLastPathSegment());
        assertTrue(new File(StoragePath.getDirectory(StoragePath.APP_UPDATE_DIR), tag + "_update.apk").length() > 0);
    }
}
