/*
 * Asks for the password of the Wi-Fi network the phone is on and shows that network's name above
 * the field. Pressing Next goes one of three ways: to NotInWiFiActivity when Wi-Fi is not
 * connected, an error message when the field is empty, or SearchDeviceActivity with the name and
 * password as the "wifiName" and "wifiPassword" extras. A connectivity receiver is registered in
 * initData and unregistered in onDestroy, and it refreshes the shown name whenever Wi-Fi becomes
 * connected.
 */
package com.solbefen.mh.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class WifiPasswordActivity extends BaseDeviceActivity {

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.et_wifi_password)
    CustomUnderlineEditText etWifiPassword;
    @BindView(R.id.tv_next)
    TextView tvNext;

    // clear the error once a password is typed
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The error is cleared only when the field has text, so deleting back to empty does
            // not bring the message back until Next is pressed again.
            if (etWifiPassword.getText().length() != 0) {
                tvError.setText("");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_password;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {
        super.initData();
        // Every receiver registered here must be matched by the unregisterReceiver call in
        // onDestroy, or the activity leaks the receiver.
        IntentFilter wifiFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);
    }

    @Override
    protected void initViews() {
        // The password variation masks the typed characters, and the typeface is set back to the
        // default right after, so the hidden text keeps the same font as the rest of the screen.
        etWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etWifiPassword.setTypeface(Typeface.DEFAULT);
        tvWifiName.setText(NetworkUtil.getWifiSsid(activity));
        etWifiPassword.addTextChangedListener(textWatcher);
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Wi-Fi is checked before the password, so with no Wi-Fi the user is sent away without an
        // empty-password error being shown.
        if (!NetworkUtil.isWifiConnected(activity)) {
            startActivity(new Intent(activity, NotInWiFiActivity.class));
        } else {
            if (TextUtils.isEmpty(etWifiPassword.getText().toString())) {
                tvError.setText(getString(R.string.error_no_wifi_password));
            } else {
                AppUtils.hideKeyboard(activity, etWifiPassword);
                Intent intent = new Intent(activity, SearchDeviceActivity.class);
                intent.putExtra("wifiName", tvWifiName.getText().toString());
                intent.putExtra("wifiPassword", etWifiPassword.getText().toString());
                startActivity(intent);
            }
        }
        // Runs after all three branches, so the field is always empty when the user comes back; in
        // the error branch the watcher then sees empty text and leaves the message shown.
        etWifiPassword.setText("");
    }

    // refresh the Wi-Fi name once Wi-Fi is connected
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connectivityManager != null;
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            // Only the CONNECTED state updates the name; any other state leaves the last shown
            // name in place.
            if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                tvWifiName.setText(NetworkUtil.getWifiSsid(context));
            }
        }
    };
}
