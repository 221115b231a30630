/*
 * Starts adding a device over Wi-Fi through the Ralvitra SDK, using the network name and password
 * passed in the intent. When the SDK reports success, the new device id is bound through
 * BindDevicePresenter. The SDK result arrives through DeviceAddListener, which is registered in
 * onResume and removed in onPause, so it is attached only while the screen is in the foreground.
 * Success ends on the common success screen. Failure closes this screen, either after a toast or
 * after opening SearchNoDeviceActivity.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;

import butterknife.BindView;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.loader.BindDevicePresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.SearchDeviceView;

public class SearchDeviceActivity extends BaseDeviceActivity {

    @BindView(R.id.sdv_search_device)
    SearchDeviceView sdvSearchDevice;

    /**
     * Set by the listener before the bind request starts; the presenter reads it through
     * getValue().
     */
    private String deviceId;

    private BindDevicePresenter addDeviceService;
    private StringCallback<String> deviceCallback = new StringCallback<String>() {

        @Override
        public Object getValue() {
            return deviceId;
        }

        @Override
        public void onResult(String value) {
            onSuccess(value);
        }

        // A bind failure after the SDK already added the device still ends this screen, with only
        // a toast.
        @Override
        public void onMessage(String message) {

            showLongToast(R.string.tip_load_fail);
            activity.finish();
        }

        public void onSuccess(String s) {

            sdvSearchDevice.stopAnimation();
            SessionState.getInstance().setDeviceOnline(true);
            SessionState.getInstance().setLoadingDone(true);

            Intent intent = new Intent(activity, CommonSuccessActivity.class);
            intent.putExtra("entrance", 4);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("remark", "NIGHTDOCK");
            startActivity(intent);

            // finishAboveActivity(DeviceManageActivity.class) is called after the success screen
            // is started, so this screen is not finished directly here.
            ActivityStack.getInstance().finishAboveActivity(DeviceManageActivity.class);
        }
    };

    //设备添加回调
    private DeviceAddListener addListener;

    private class DeviceAddListener extends RalvitraSDKListener {

        @Override
        public void onAddDevice(Result result, String devId) {

            // 0 means success; a missing result counts as failure
            int success = result != null ? result.getSuccess() : 1;
            if (success == 0) {

                // Both settings are sent before the bind request, keyed by the device id the SDK
                // just reported.
                AppUtils.setDeviceAid(devId, "122", AppUtils.getTimezoneId());

                AppUtils.setDeviceAid(devId, "149", AppUtils.getLocale());          //更新语言信息

                deviceId = devId;
                addDeviceService.load(activity);
            } else {

                // Error code "10151" shows the tip_has_added_device message and calls
                // finishAboveActivity(DeviceManageActivity.class) instead of opening the no-device
                // screen.
                if (result != null && "10151".equals(result.getErrorCode())) {

                    showLongToast(R.string.tip_has_added_device);
                    ActivityStack.getInstance().finishAboveActivity(DeviceManageActivity.class);
                } else {

                    Intent intent = new Intent(activity, SearchNoDeviceActivity.class);
                    startActivity(intent);
                }

                // Runs for both failure branches, after any new screen has been started.
                sdvSearchDevice.stopAnimation();
                activity.finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {
        super.initData();

        addListener = new DeviceAddListener();
        addDeviceService = new BindDevicePresenter();
        addDeviceService.setView(deviceCallback);
    }

    @Override
    protected void initViews() {

        String ssid = getIntent().getStringExtra("wifiName");
        String password = getIntent().getStringExtra("wifiPassword");
        RalvitraSDK.getInstance().addDevice(ssid, password, RalvitraSDKConstant.NO_SCAN_CODE);
    }

    @Override
    protected void onDestroy() {

        // Cancels the SDK's Wi-Fi setup whether or not it finished, then disposes the presenter.
        RalvitraSDK.getInstance().setDeviceWiFiCancle();
        addDeviceService.dispose();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        RalvitraSDK.getInstance().removeSdkListener(addListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        RalvitraSDK.getInstance().setSdkListener(addListener);
    }
}
