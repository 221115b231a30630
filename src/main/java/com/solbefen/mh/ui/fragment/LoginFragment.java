/*
 * Runs password login: a click on the login button reads and checks the two fields, then asks
 * PasswordLoginPresenter to run, and the presenter reports back through loginCallback. Validation
 * and server errors are posted to RxBus as OneEvent code 3 with a message, except a locked
 * account, which shows a toast. On success the session bean is stored, the login way is saved as
 * 1, and RalvitraSDK receives the returned credentials. The account field is prefilled from
 * preferences unless the saved login way is -1 or 3.
 */
package com.solbefen.mh.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.loader.PasswordLoginPresenter;
import com.solbefen.mh.ui.activity.FindBackPasswordActivity;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.aet_login_account)
    CustomUnderlineEditText aetLoginAccount;
    @BindView(R.id.aet_login_password)
    CustomUnderlineEditText aetLoginPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_login_in)
    TextView tvLoginIn;

    private PasswordLoginPresenter loginService;
    /**
     * Set on each login click and read later by loginCallback.getParams, so they hold the values
     * of the latest attempt.
     */
    private String account, password;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews() {
        loginService = new PasswordLoginPresenter();
        // The presenter is created with the view and tied to this callback; onDestroyView disposes
        // it.
        loginService.setView(loginCallback);
    }

    @Override
    protected void initData() {
        aetLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Set after the input type, because applying a password input type can change the field's
        // typeface; this restores the default one.
        aetLoginPassword.setTypeface(Typeface.DEFAULT);

        aetLoginAccount.addTextChangedListener(inputWatcher);
        aetLoginPassword.addTextChangedListener(inputWatcher);

        // A stored way of -1, which is also the default when nothing is stored, or of 3 leaves the
        // account field empty; any other value fills it with the saved username.
        int way = PrefsHelper.getInt("way_of_login", -1);
        if(way == -1 || way == 3) {
            return;
        }
        aetLoginAccount.setText(PrefsHelper.getString("username", ""));
    }

    @Override
    public void onDestroyView() {
        loginService.dispose();
        super.onDestroyView();
    }

    @OnClick({R.id.tv_forget_password, R.id.tv_login_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                startActivity(new Intent(parentActivity, FindBackPasswordActivity.class));
                break;
            case R.id.tv_login_in:
                // Only the account is trimmed; the password is used exactly as typed.
                account = aetLoginAccount.getText().toString().trim();
                password = aetLoginPassword.getText().toString();

                // The keyboard is hidden before validation, so it closes even when the input is
                // rejected.
                AppUtils.hideKeyboard(parentActivity, aetLoginPassword);
                if (validateInput()) {
                    loginService.execute(parentActivity);
                }
                break;
        }
    }

    /**
     * Both fields must be non-empty. A digits-only account must pass isPhoneNumber, and any other
     * account must pass isEmail; the password is checked last. The first failure posts its
     * message and returns false.
     */
    private boolean validateInput(){
        // valid turns true only in the final else, so every early return gives false.
        boolean valid = false;
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            RxBus.getInstance().post(new OneEvent(3,
                    getString(R.string.error_account_password_not_empty)));
            return valid;
        }

        if(TextUtils.isDigitsOnly(account)) {
            if(!AppUtils.isPhoneNumber(account)) {
                RxBus.getInstance().post(new OneEvent(3,
                        getString(R.string.error_account_format)));
                return valid;
            }
        } else if(!AppUtils.isEmail(account)){
            RxBus.getInstance().post(new OneEvent(3,
                    getString(R.string.error_account_format)));
            return valid;
        }
        if(!AppUtils.isValidPassword(password)) {
            RxBus.getInstance().post(new OneEvent(3,
                     getString(R.string.error_password_format)));
        } else {
            valid = true;
        }

        return valid;
    }

    private ErrorCallback<LoginRegisterBean> loginCallback = new ErrorCallback<LoginRegisterBean>() {
        @Override
        public Map<String, String> getParams() {
            // Builds a fresh map on each call from the fields set by the latest click.
            Map<String, String> headers = new HashMap<>();
            headers.put("loginname", account);
            headers.put("password", password);
            return headers;
        }

        @Override
        public void onResult(LoginRegisterBean result) {
            // A null result is ignored: no session is stored and no error is posted.
            if(result != null) {
                // The bean's username is set to the trimmed account the user entered before the
                // bean is stored in SessionState.
                result.setUsername(account);
                SessionState.getInstance().setLoginBean(result);
                PrefsHelper.putValue("way_of_login", 1);

                RalvitraSDK.getInstance().userLogin(result.getZc_username(),
                        result.getZc_password(), 16);
            }
        }

        @Override
        public void onError(String msg) {
            // Known server messages map to specific texts; any other message falls to the generic
            // login-failed text.
            switch (msg) {
                case "user_not_exists":
                    RxBus.getInstance().post(new OneEvent(3,
                            getString(R.string.error_user_not_exists)));
                    break;
                case "user_locked":
                    // A locked account is the only case shown as a toast rather than posted on
                    // RxBus.
                    showToast(R.string.error_user_locked);
                    break;
                case "login_failed":
                    RxBus.getInstance().post(new OneEvent(3,
                            getString(R.string.error_with_account_psw)));
                    break;
                default:
                    RxBus.getInstance().post(new OneEvent(3,
                            getString(R.string.error_login_failed)));
                    break;
            }
        }
    };

    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher(){
        @Override
        public void afterTextChanged(Editable editable) {
            // Posts an event with code 3 and an empty message after any edit that leaves either
            // field non-empty; when both are empty nothing is posted.
            if(aetLoginAccount.getText().length() != 0 ||
                    aetLoginPassword.getText().length() != 0) {
                RxBus.getInstance().post(new OneEvent(3, ""));
            }
        }
    };
}
