/*
 * Lets the user enter a new password once a verification code is known, and submits it through
 * either a mobile or an e-mail reset presenter. initData reads the account, the code and an
 * entrance flag from the launching intent, and pairs each presenter with its callback. A click on
 * next validates the password into newPassword, then calls load on the presenter that entrance
 * selects. The callbacks build the request from those shared fields and map known error codes to
 * inline text. On success they open the common success screen and close this one.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.loader.ResetPasswordByEmailPresenter;
import com.solbefen.mh.service.loader.ResetPasswordByMobilePresenter;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.et_password)
    CustomUnderlineEditText etPassword;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private int entrance;
    private String account;
    private String verifyCode;
    private String newPassword;

    private ResetPasswordByMobilePresenter mobileResetService;
    private ResetPasswordByEmailPresenter emailResetService;

    /**
     * getParams() reads the fields each time it runs. The values it sends include the newPassword
     * that validatePassword() stores before the click triggers a load.
     */
    private ErrorCallback<String> mobileResetCallback = new ErrorCallback<String>() {

        @Override
        public Map<String, String> getParams() {

            Map<String, String> params = new HashMap<>();
            params.put("mobile", account);
            params.put("code", verifyCode);
            params.put("password_new", newPassword);
            return params;
        }

        @Override
        public void onResult(String value) {

            onSuccess(value);
        }

        // Known codes put a message in tvError beside the form; any other code only shows a toast
        // and leaves tvError as it was.
        @Override
        public void onError(String code) {

            if (code.equals("mobile_verify_code_expired")) {
                tvError.setText(getString(R.string.error_verify_code_expired));
            } else if (code.equals("mobile_verify_code_error")) {
                tvError.setText(getString(R.string.error_verify_code));
            } else {
                showLongToast(R.string.tip_load_fail);
            }
        }

        // Not part of the callback interface; onResult delegates here and the returned string is
        // ignored.
        public void onSuccess(String s) {

            //跳转到密码修改成功页面
            Intent targetIntent = new Intent();
            targetIntent.setClass(activity, CommonSuccessActivity.class);
            // Both reset paths in this class pass entrance 3 to CommonSuccessActivity.
            targetIntent.putExtra("entrance", 3);
            startActivity(targetIntent);

            // Finishing removes the reset form from the back stack, so Back from the success
            // screen does not return to it.
            activity.finish();
        }
    };

    /**
     * Mirrors mobileResetCallback but sends the account under "email" and recognises a different
     * pair of error codes.
     */
    private ErrorCallback<String> emailResetCallback = new ErrorCallback<String>() {

        @Override
        public Map<String, String> getParams() {

            Map<String, String> params = new HashMap<>();
            params.put("email", account);
            params.put("code", verifyCode);
            params.put("password_new", newPassword);
            return params;
        }

        @Override
        public void onResult(String value) {

            onSuccess(value);
        }

        @Override
        public void onError(String code) {

            if (code.equals("code_expired")) {
                tvError.setText(getString(R.string.error_verify_code_expired));
            } else if (code.equals("email_not_exists")) {
                tvError.setText(getString(R.string.error_user_not_exists));
            } else {
                showLongToast(R.string.tip_load_fail);
            }
        }

        public void onSuccess(String s) {

            //跳转到密码修改成功页面
            Intent targetIntent = new Intent();
            targetIntent.setClass(activity, CommonSuccessActivity.class);
            targetIntent.putExtra("entrance", 3);
            startActivity(targetIntent);

            activity.finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {

        // A missing extra gives -1, which matches neither branch in onViewClicked, so pressing
        // next then validates the password but sends nothing.
        entrance = getIntent().getIntExtra("entrance", -1);
        account = getIntent().getStringExtra("account");
        verifyCode = getIntent().getStringExtra("verifyCode");

        mobileResetService = new ResetPasswordByMobilePresenter();
        mobileResetService.setView(mobileResetCallback);

        emailResetService = new ResetPasswordByEmailPresenter();
        emailResetService.setView(emailResetCallback);
    }

    @Override
    protected void initViews() {

        etPassword.addTextChangedListener(passwordTextWatcher);
    }

    private SimpleTextWatcher passwordTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // Only clears the message once something is typed; the format is not rechecked until
            // next is pressed.
            if (etPassword.getText().length() != 0) {
                tvError.setText("");
            }
        }
    };

    /**
     * Returns true only for a non-empty password that AppUtils.isValidPassword accepts. As a side
     * effect it stores the text in newPassword, which both getParams read, and on failure it
     * writes the reason to tvError.
     */
    private boolean validatePassword() {

        newPassword = etPassword.getText().toString();

        if (TextUtils.isEmpty(newPassword)) {
            tvError.setText(getString(R.string.error_new_password_not_empty));
        } else if (!AppUtils.isValidPassword(newPassword)) {
            tvError.setText(getString(R.string.error_password_format));
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {

        // Both presenters are disposed whichever one was used, since initData creates both.
        mobileResetService.dispose();
        emailResetService.dispose();

        super.onDestroy();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {

        if (validatePassword()) {

            // 1: reset by mobile, 2: reset by e-mail
            if (entrance == 1) {
                mobileResetService.load(activity);
            } else if (entrance == 2) {
                emailResetService.load(activity);
            }
        }
    }
}
