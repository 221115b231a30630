package com.solbefen.mh.ui.fragment;

import android.widget.EditText;
import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.activity.GuideActivity;
import com.solbefen.mh.ui.activity.StartActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchRepTest {
    @Test
    public void explore() throws Exception {
        AppHarness h = new AppHarness();
        AppHarness.cloud.addPad("pad0001", "AABBCCDDEE01", "Pad", "mh", "k1", "mh1001");
        h.start(StartActivity.class, null);
        System.out.println("S1 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
        if (h.current instanceof GuideActivity) h.click("Start");
        System.out.println("S2 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
        ((EditText) h.current.findViewById(R.id.aet_login_account)).setText("13800000001");
        ((EditText) h.current.findViewById(R.id.aet_login_password)).setText("123456");
        h.click("Log in");
        System.out.println("S3 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
        h.settle();
        System.out.println("S4 " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
    }
}
