/*
 * First step of adding a device: it shows the tutorial text, a help icon in the top bar and a next
 * button, with an empty title. Help opens HelpActivity with entrance 2 and a slide-up animation.
 * Next checks Wi-Fi and opens WifiPasswordActivity when connected or NotInWiFiActivity when not,
 * so the Wi-Fi password step is reached only on Wi-Fi.
 */
package com.solbefen.mh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.NetworkUtil;

public class DeviceTutorialActivity extends BaseDeviceActivity {

    @BindView(R.id.aiv_activity_right) AppCompatImageView aivActivityRight;
    @BindView(R.id.tv_next) TextView tvNext;
    @BindView(R.id.tv_device_tutorial_introduce) TextView tvDeviceTutorialIntroduce;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_tutorial;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initViews() {
        // Turns the top-right icon into the help entry with a question-mark image.
        aivActivityRight.setVisibility(View.VISIBLE);
        aivActivityRight.setImageResource(R.drawable.ic_question_purple);
        tvDeviceTutorialIntroduce.setText(getText(R.string.text_tutorial_1));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.aiv_activity_right, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aiv_activity_right:   //帮助
                Intent intent = new Intent(activity, HelpActivity.class);
                intent.putExtra("entrance", 2);
                startActivity(intent);
                // Calling overridePendingTransition right after startActivity applies
                // push_bottom_in to the incoming help screen.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_blank);
                break;
            case R.id.tv_next:
                if (NetworkUtil.isWifiConnected((Context) activity)) {
                    startActivity(new Intent(activity,WifiPasswordActivity.class));
                } else {
                    startActivity(new Intent(activity,NotInWiFiActivity.class));
                }
                break;
        }
    }
}
