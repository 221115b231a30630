/*
 * Shown after a device search finds nothing, offering to skip device setup or to retry. Retry just
 * finishes this screen, so the one beneath it is on top again.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.PrefsHelper;

public class SearchNoDeviceActivity extends BaseDeviceActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_no_device;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
    }

    @OnClick({R.id.tv_skip, R.id.tv_retry})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.tv_skip:

                // When isUserFirstInMain is set, finishAllButRoot() runs and this screen is
                // finished. Otherwise MainActivity is started first and ActivityStack.finishAll()
                // is then called.
                if (PrefsHelper.isUserFirstInMain()) {

                    ActivityStack.getInstance().finishAllButRoot();
                    activity.finish();
                } else {

                    startActivity(new Intent(activity, MainActivity.class));
                    ActivityStack.getInstance().finishAll();
                }
                break;

            case R.id.tv_retry:

                activity.finish();
                break;
        }
    }
}
