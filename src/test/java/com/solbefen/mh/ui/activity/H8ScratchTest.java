package com.solbefen.mh.ui.activity;

import com.solbefen.mh.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H8ScratchTest {
    @Test
    public void scratch() throws Exception {
        AppHarness h = new AppHarness();
        h.login();
        System.out.println("SCREEN " + h.current.getClass().getSimpleName() + " " + h.visibleTexts());
    }
}
