/*
 * Runs the registration form: a tap on the register button reads the account and password,
 * validates them, then asks the server whether the account is already taken. Phone numbers go to
 * the mobile check and everything else to the email check. Each check's presenter is wired in
 * initViews to a callback that reads the account field. When the account is free, the callback
 * starts VerifyPhoneEmailActivity with the account, the password and an entrance value of 1 for
 * the mobile check or 2 for the email check. Validation and lookup errors are posted on RxBus as
 * type 3 OneEvents carrying the message text. The account and password fields are written only in
 * onViewClicked, so they must be set before a check starts, because the callbacks read them later.
 */
package com.solbefen.mh.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.entity.AccountExistBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.loader.MobileExistsPresenter;
import com.solbefen.mh.service.loader.EmailExistsPresenter;
import com.solbefen.mh.ui.activity.VerifyPhoneEmailActivity;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.aet_register_account)
    CustomUnderlineEditText aetRegisterAccount;
    @BindView(R.id.aet_register_password)
    CustomUnderlineEditText aetRegisterPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private String account;
    private String password;
    private MobileExistsPresenter accountExistPresenter;
    /**
     * Callback for the mobile-number check: a null result does nothing, an existing number posts
     * the mobile-existed error, and a free number opens the verify screen with entrance 1.
     */
    private StringCallback<AccountExistBean> accountExistCallback = new StringCallback<AccountExistBean>() {
        @Override
        public Object getValue() {
            // Reads the field at call time, so it returns whatever onViewClicked last stored.
            return account;
        }

        @Override
        public void onResult(AccountExistBean result) {
            if (result != null) {
                if (result.isExists()) {
                    RxBus.getInstance().post(new OneEvent(3, getString(R.string.error_mobile_existed)));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(parentActivity, VerifyPhoneEmailActivity.class);
                    intent.putExtra("entrance", 1);
                    intent.putExtra("account", account);
                    intent.putExtra("password", password);
                    parentActivity.startActivity(intent);
                }
            }
        }

        @Override
        public void onMessage(String msg) {
            // The server message in msg is ignored; a generic load-failure toast is shown instead.
            showToast(R.string.tip_load_fail);
        }
    };
    /**
     * Runs the email existence check; onViewClicked starts it with load, while the mobile check is
     * started with execute.
     */
    private EmailExistsPresenter registerSubmitPresenter;
    private StringCallback<AccountExistBean> emailExistCallback = new StringCallback<AccountExistBean>() {
        @Override
        public Object getValue() {
            return account;
        }

        @Override
        public void onResult(AccountExistBean result) {
            if (result != null) {
                // Same flow as the mobile callback, but with the email-exists error and entrance
                // 2.
                if (result.isExists()) {
                    RxBus.getInstance().post(new OneEvent(3, getString(R.string.error_email_exist)));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(parentActivity, VerifyPhoneEmailActivity.class);
                    intent.putExtra("entrance", 2);
                    intent.putExtra("account", account);
                    intent.putExtra("password", password);
                    parentActivity.startActivity(intent);
                }
            }
        }

        @Override
        public void onMessage(String msg) {
            showToast(R.string.tip_load_fail);
        }
    };
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Clear the shown error as soon as the user types again
            if (0 != aetRegisterAccount.getText().length() || 0 != aetRegisterPassword.getText().length()) {
                // Reposting type 3 with an empty message replaces any error text; this only
                // happens while at least one of the two fields holds text.
                RxBus.getInstance().post(new OneEvent(3, ""));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initViews() {
        accountExistPresenter = new MobileExistsPresenter();
        accountExistPresenter.setView(accountExistCallback);
        registerSubmitPresenter = new EmailExistsPresenter();
        registerSubmitPresenter.setView(emailExistCallback);
    }

    @Override
    protected void initData() {
        // Setting a password input type switches the field to a monospace font, so the typeface is
        // reset to the default afterwards; swapping these two calls would leave it monospace.
        aetRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        aetRegisterPassword.setTypeface(Typeface.DEFAULT);
        // Both fields share one watcher, so typing in either one clears the error.
        aetRegisterAccount.addTextChangedListener(textWatcher);
        aetRegisterPassword.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroy() {
        // initViews must have run before this, since both presenter fields are only assigned
        // there.
        accountExistPresenter.dispose();
        registerSubmitPresenter.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.tv_register)
    public void onViewClicked() {
        // The account is trimmed but the password is kept as typed, so leading or trailing spaces
        // count as part of the password.
        account = aetRegisterAccount.getText().toString().trim();
        password = aetRegisterPassword.getText().toString();
        // The keyboard is hidden on every tap, whether or not validation then passes.
        AppUtils.hideKeyboard(parentActivity, aetRegisterPassword);
        if (validateInput()) {
            // Phone numbers and e-mail addresses are checked by different requests
            if (AppUtils.isPhoneNumber(account)) {
                accountExistPresenter.execute(parentActivity);
            } else {
                registerSubmitPresenter.load(parentActivity);
            }
        }
    }

    /**
     * Returns true only when both fields are non-empty, the account has the expected format and
     * isValidPassword accepts the password. Each failure posts exactly one type 3 error and
     * returns false at once. A digits-only account is checked as a phone number only when phone
     * accounts are enabled. With phone accounts off, a digits-only account must still pass
     * isEmail.
     */
    private boolean validateInput() {
        boolean passVerify = false;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            RxBus.getInstance().post(new OneEvent(3, getString(R.string.error_account_password_not_empty)));
        } else {
            if (AppUtils.isPhoneAccountEnabled(parentActivity) && TextUtils.isDigitsOnly(account)) {
                if (!AppUtils.isPhoneNumber(account)) {
                    RxBus.getInstance().post(new OneEvent(3, getString(R.string.error_account_format)));
                    return passVerify;
                }
            } else if (!AppUtils.isEmail(account)) {
                RxBus.getInstance().post(new OneEvent(3, getString(R.string.error_account_format)));
                return passVerify;
            }
            // Reached only after the account format check passed.
            if (!AppUtils.isValidPassword(password)) {
                RxBus.getInstance().post(new OneEvent(3, getString(R.string.error_password_format)));
            } else {
                passVerify = true;
            }
        }
        return passVerify;
    }
}
