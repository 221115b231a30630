/*
 * Shows a short success message and then moves on to a follow-up screen, with both chosen by the
 * integer "entrance" extra of the launching Intent. initData stores that extra in a field.
 * initViews uses it to pick the message text and schedules navigateNext on the main thread one
 * second later. navigateNext switches on the same value to start the next activity or close other
 * screens through ActivityStack, then finishes this one. Values outside 1 to 5, including the
 * default -1, leave the layout's text as it is and just finish the screen after the delay.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.PrefsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CommonSuccessActivity extends BaseActivity {

    @BindView(R.id.aic_success_image)
    AppCompatImageView aicSuccessImage;
    @BindView(R.id.tv_success_text)
    TextView tvSuccessText;

    /**
     * Set from the "entrance" extra, or -1 when the extra is absent. initViews and navigateNext
     * switch on it separately, so both switches must keep the same numbering: 1 login, 2 register,
     * 3 modify, 4 device connected, 5 account bound.
     */
    private int entrance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_success;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        entrance = getIntent().getIntExtra("entrance", -1);
    }

    @Override
    protected void initViews() {
        // There is no default case, so an unknown entrance shows whatever text the layout already
        // holds.
        switch (entrance) {
            case 1:
                tvSuccessText.setText(getString(R.string.text_login_success));
                break;
            case 2:
                tvSuccessText.setText(getString(R.string.text_register_complete));
                break;
            case 3:
                tvSuccessText.setText(getString(R.string.text_modify_success));
                break;
            case 4:
                tvSuccessText.setText(getString(R.string.text_connect_device_success));
                break;
            case 5:
                tvSuccessText.setText(getString(R.string.text_bind_account_success));
                break;
        }

        // Show the message for a second, then move on
        Observable.just(0)
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // observeOn moves this callback to the main thread, so navigateNext can
                        // start activities directly. The returned Disposable is not kept.
                        navigateNext();
                    }
                });
    }

    private void navigateNext() {
        Intent intent = new Intent();
        switch (entrance) {
            case 1:
                // After login, an initialised user goes to MainActivity, but only when the stack
                // has none yet. An uninitialised user goes to UserInfoActivity with entrance 1.
                if (PrefsHelper.getBoolean("has_init_user", false)) {
                    if (!ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                        intent.setClass(activity, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent.putExtra("entrance", 1);
                    intent.setClass(activity, UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                intent.putExtra("entrance", 1);
                intent.setClass(activity, UserInfoActivity.class);
                startActivity(intent);
                // Called after startActivity, with this class as the reference point in
                // ActivityStack.
                ActivityStack.getInstance().finishAboveActivity(CommonSuccessActivity.class);
                break;
            case 3:
                // Case 3 starts no activity. It only asks ActivityStack to finish everything
                // except the root before this screen finishes.
                ActivityStack.getInstance().finishAllButRoot();
                break;
            case 4:
                intent.setClass(activity, DeviceInfoActivity.class);
                intent.putExtra("entrance", 1);
                // Passes the deviceId extra received by this screen to DeviceInfoActivity
                // unchanged, along with entrance 1.
                intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                startActivity(intent);
                break;
            case 5:
                ActivityStack.getInstance().finishAboveActivity(AccountBindActivity.class);
                break;
        }
        // Runs after the switch, so every entrance value, known or not, ends by finishing this
        // screen.
        activity.finish();
    }

    /**
     * The empty body means BaseActivity's finishSelf behaviour does not apply here. This screen
     * closes itself in navigateNext.
     */
    @Override
    protected void finishSelf() {
    }
}
