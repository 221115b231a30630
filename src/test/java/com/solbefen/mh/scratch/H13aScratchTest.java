package com.solbefen.mh.scratch;

import android.view.View;
import android.view.ViewGroup;
import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H13aScratchTest {
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " shown=" + v.isShown() + " w=" + v.getWidth());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void a() throws Exception {
        AppHarness h = new AppHarness();
        h.start(LoginRegisterActivity.class, null);
        h.type(R.id.aet_login_account, "13800000001");
        h.type(R.id.aet_login_password, "654321");
        h.clickId(R.id.tv_login_in);
        h.type(R.id.aet_login_account, "nobody@example.com");
        h.type(R.id.aet_login_password, "654321");
        h.clickId(R.id.tv_login_in);
        System.out.println("A1 " + h.current);
    }
    @Test
    public void b() throws Exception {
        AppHarness h = new AppHarness();
        h.start(LoginRegisterActivity.class, null);
        System.out.println("B1 " + h.current + " " + (h.current.findViewById(R.id.aet_login_account) != null));
        if (h.current.findViewById(R.id.aet_login_account) == null) dump(h.current.getWindow().getDecorView(), "");
    }
}
