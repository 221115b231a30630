package com.solbefen.mh.scratch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.AppHarness;
import com.solbefen.mh.R;
import com.solbefen.mh.ui.activity.*;
import com.solbefen.mh.util.SessionState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class H13aScratchTest {
    @Test
    public void a() throws Exception {
        AppHarness h = new AppHarness();
        RalvitraSDK.getInstance().setSdkListener(new RalvitraSDKListener() {
            @Override public void onUserLogin(Result r, String s) { System.out.println("SDKLOGIN " + r.getSuccess() + " " + s); }
        });
        String account = "new78@example.com";
        h.start(LoginRegisterActivity.class, null);
        h.type(R.id.aet_register_account, account);
        h.type(R.id.aet_register_password, "abc12345");
        h.clickId(R.id.tv_register);
        h.clickId(R.id.tv_send);
        h.type(R.id.et_verification_code, AppHarness.api.lastCode(account));
        h.clickId(R.id.tv_next);
        System.out.println("A1 " + h.current + " " + ((TextView) h.current.findViewById(R.id.tv_error)).getText() + " toast=" + ShadowToast.getTextOfLatestToast() + " bean=" + SessionState.getInstance().getLoginBean());
        h.settle();
        System.out.println("A2 " + h.current + " " + h.visibleTexts());
    }
}
