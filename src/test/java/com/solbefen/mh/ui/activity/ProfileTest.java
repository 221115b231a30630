/*
 * Edits the user's own profile through UserInfoActivity, driven by AppHarness, and then checks
 * what was saved. Height and weight are set on the WheelViews of the latest dialog and confirmed
 * through the view tagged "confirm". For the avatar, the test answers the gallery intent with a
 * file, then plays the crop app by writing a JPEG to the crop's EXTRA_OUTPUT. After the profile is
 * reopened, the stored height, unit, labels and CDN avatar bytes must match what was entered.
 */
package com.solbefen.mh.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.util.BitmapUtils;
import com.solbefen.mh.widget.pop.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: the own profile edited (height in ft/in, weight in lbs, avatar picked, cropped and uploaded) and saved. The nick stays
 * "Demo": the stand-ins live as long as the JVM and other tests look for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void editsOwnProfileWithAvatar() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        h.clickId(R.id.aiv_tab_five);
        h.tap("Demo");
        UserInfoActivity screen = (UserInfoActivity) h.current;
        h.clickId(R.id.tv_height);
        List<WheelView> wheels = wheels();
        // Wheel 2 is the unit wheel and is set before the value wheels 0 and 1, which take the
        // foot and inch labels.
        wheels.get(2).setSelectedItem("ft in");
        wheels.get(0).setSelectedItem("06′");
        wheels.get(1).setSelectedItem("01″");
        confirm();
        assertEquals("6′1″", text(screen, R.id.tv_height));
        h.clickId(R.id.tv_weight);
        wheels = wheels();
        // "ibs" is the weight unit label as the wheel offers it.
        wheels.get(1).setSelectedItem("ibs");
        wheels.get(0).setSelectedItem("160");
        confirm();

        h.clickId(R.id.civ_user_head);
        // The view tagged "right" in the avatar dialog starts the gallery, as the ACTION_PICK
        // assertion below confirms.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("right").performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        byte[] source = picture(picked, 600); // a gallery returns its pick as the result's data
        // The pick comes back as the result's data, not through the temp file, and the screen must
        // then start the crop with that image as its source.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's source URI must open through the content resolver and yield bytes.
        try (InputStream in = screen.getContentResolver().openInputStream(crop.intent.getData())) {
            assertTrue(in.read(new byte[source.length]) > 0);
        }
        // 300 matches the crop's 300 by 300 output, and the returned bytes are kept to compare
        // with the upload.
        byte[] avatar = picture(crop.intent, 300);
        // Null data: the cropped image is read from the output file, not from the result.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        h.settle();
        // The screen finishes only after the profile has been saved.
        assertTrue(screen.isFinishing());

        // Leaving the tab and coming back reloads the profile, so the values below come from the
        // saved user.
        h.clickId(R.id.aiv_tab_one);
        h.clickId(R.id.aiv_tab_five);
        h.tap("Demo");
        UserBean saved = h.current.getIntent().getParcelableExtra("editUser");
        // 6 ft 1 in is stored as 6 × 12 + 1 = 73 inches, "73.00", with height_unit 1.
        assertEquals("73.00", saved.getHeight());
        assertEquals(1, saved.getHeight_unit());
        assertEquals("6′1″", text(h.current, R.id.tv_height));
        assertEquals("160ibs", text(h.current, R.id.tv_weight));
        h.clickId(R.id.tv_height); // the pickers open at the stored values
        confirm();
        h.clickId(R.id.tv_weight);
        confirm();
        assertEquals("6′1″", text(h.current, R.id.tv_height));
        // After the round trip the weight may come back with two decimals, as "160.00ibs".
        assertTrue(text(h.current, R.id.tv_weight).matches("160(\\.00)?ibs"));
        assertTrue(saved.getAvatar().startsWith(System.getProperty("solbefen.cdn") + "/"));
        // The downloaded avatar must equal, byte for byte, the JPEG written as the crop output.
        try (InputStream in = new URL(saved.getAvatar()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            assertArrayEquals(avatar, out.toByteArray());
        }
    }

    /** What the crop app does: writes a picture to the intent's output and returns its bytes. */
    private static byte[] picture(Intent intent, int size) throws Exception {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A null context works here because the output URI is BitmapUtils' temp URI, which
        // resolves through its temp file.
        return picture(new File(BitmapUtils.getPathFromUri(null, out)), size);
    }

    private static byte[] picture(File file, int size) throws Exception {
        // The stream is closed before the file is read back, so the returned bytes are the
        // complete JPEG.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return Files.readAllBytes(file.toPath());
    }

    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static List<WheelView> wheels() {
        List<WheelView> out = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    /**
     * The walk is depth-first in child order, so the list indices follow the dialog's layout
     * order.
     */
    private static void collect(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("confirm").performClick();
    }
}
