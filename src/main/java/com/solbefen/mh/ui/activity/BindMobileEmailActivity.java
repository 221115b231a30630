/*
 * Collects a phone number (entrance 1) or an email (entrance 2), plus a password when the
 * needPassword extra is true. It checks the input locally, then asks a presenter whether the
 * account is already bound. A taken account shows an error in tvError; a free one opens
 * VerifyPhoneEmailActivity with entrance 5 for phone or 6 for email, carrying the account and,
 * when needed, the password. The two presenters are created in initData with these callbacks as
 * their views and disposed in onDestroy.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.entity.AccountExistBean;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.loader.MobileExistsPresenter;
import com.solbefen.mh.service.loader.EmailExistsPresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class BindMobileEmailActivity extends BaseDeviceActivity {
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_act_title)
    TextView tvActTitle;
    @BindView(R.id.et_account)
    CustomUnderlineEditText etAccount;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_password)
    CustomUnderlineEditText etPassword;
    @BindView(R.id.space)
    Space space;

    /**
     * 1 means phone and 2 means email; any other value skips both the email title change and the
     * server check.
     */
    private int entrance;
    private boolean needPassword;
    /**
     * Captured on each tap of next, with the account trimmed and the password kept as typed; the
     * callbacks read these fields.
     */
    private String account;
    private String password;

    private MobileExistsPresenter phoneChecker;
    private EmailExistsPresenter emailChecker;

    /**
     * Result handler for the phone check; getValue hands the presenter the account captured on the
     * last tap. A null result does nothing, and any presenter message shows a generic load-failure
     * toast instead of the message text.
     */
    private StringCallback<AccountExistBean> phoneCallback = new StringCallback<AccountExistBean>() {
        @Override
        public Object getValue() {
            return account;
        }

        @Override
        public void onResult(AccountExistBean data) {
            if (data != null) {
                if (data.isExists()) {
                    tvError.setText(getString(R.string.tip_phone_bind_other));
                } else {
                    // Go to verify phone email screen
                    Intent intent = new Intent(activity, VerifyPhoneEmailActivity.class);
                    intent.putExtra("entrance", 5);
                    intent.putExtra("account", account);
                    if (needPassword) {
                        intent.putExtra("password", password);
                    }
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onMessage(String message) {
            showLongToast(R.string.tip_load_fail);
        }
    };

    /**
     * Same flow as phoneCallback, but for email: it shows the email-taken error or opens
     * verification with entrance 6.
     */
    private StringCallback<AccountExistBean> emailCallback = new StringCallback<AccountExistBean>() {
        @Override
        public Object getValue() {
            return account;
        }

        @Override
        public void onResult(AccountExistBean data) {
            if (data != null) {
                if (data.isExists()) {
                    tvError.setText(getString(R.string.tip_email_bind_other));
                } else {
                    // Go to verify phone email screen
                    Intent intent = new Intent();
                    intent.setClass(activity, VerifyPhoneEmailActivity.class);
                    intent.putExtra("entrance", 6);
                    intent.putExtra("account", account);
                    if (needPassword) {
                        intent.putExtra("password", password);
                    }
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onMessage(String message) {
            showLongToast(R.string.tip_load_fail);
        }
    };

    /**
     * Runs the checks in order and reports only the first failure: empty account, then empty
     * required password, then phone or email format for the current entrance, then password rules.
     * An empty password and one failing AppUtils.isValidPassword show the same message. With an
     * entrance other than 1 or 2, an empty account still fails but leaves tvError blank.
     */
    private boolean validateInput() {
        String error = "";
        boolean valid = true;
        if (TextUtils.isEmpty(account)) {
            valid = false;
            if (entrance == 1) {
                error = getString(R.string.error_phone_empty);
            } else if (entrance == 2) {
                error = getString(R.string.error_email_empty);
            }
        }  else if (needPassword && TextUtils.isEmpty(password)) {
            valid = false;
            error = getString(R.string.error_password_format);
        } else if (entrance == 1 && !AppUtils.isPhoneNumber(account)) {
            valid = false;
            error = getString(R.string.error_phone_format);
        } else if (entrance == 2 && !AppUtils.isEmail(account)) {
            valid = false;
            error = getString(R.string.error_email_format);
        } else if (needPassword && !AppUtils.isValidPassword(password)) {
            valid = false;
            error = getString(R.string.error_password_format);
        }
        if (!valid) {
            tvError.setText(error);
        }
        return valid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile_email;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {
        super.initData();
        entrance = getIntent().getIntExtra("entrance", -1);
        needPassword = getIntent().getBooleanExtra("needPassword", false);
        phoneChecker = new MobileExistsPresenter();
        phoneChecker.setView(phoneCallback);
        emailChecker = new EmailExistsPresenter();
        emailChecker.setView(emailCallback);
    }

    @Override
    protected void initViews() {
        // The layout defaults to the phone texts; only entrance 2 switches the title and hint to
        // email.
        if (entrance == 2) {
            tvActTitle.setText(getString(R.string.title_bind_email));
            etAccount.setHint(getString(R.string.hint_input_email));
        }
        // INVISIBLE keeps the hidden password field's room in the layout, while the spacer is
        // removed with GONE.
        etPassword.setVisibility(needPassword ? View.VISIBLE : View.INVISIBLE);
        space.setVisibility(needPassword ? View.VISIBLE : View.GONE);
        if (needPassword) {
            // A password input type makes the field switch to a monospace typeface, so the default
            // typeface is restored afterwards.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setTypeface(Typeface.DEFAULT);
        }
        etAccount.addTextChangedListener(inputWatcher);
        etPassword.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void onDestroy() {
        phoneChecker.dispose();
        emailChecker.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        account = etAccount.getText().toString().trim();
        password = etPassword.getText().toString();
        AppUtils.hideKeyboard(activity, etAccount);
        // Only input that passes validation reaches the network; entrance 1 starts the phone
        // presenter with execute, and entrance 2 starts the email one with load.
        if (validateInput()) {
            // Validate if account registered
            if (entrance == 1) {
                phoneChecker.execute(activity);
            } else if (entrance == 2) {
                emailChecker.load(activity);
            }
        }
    }

    /**
     * Clears the error once either field holds text; emptying both fields leaves the last error in
     * place.
     */
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (etAccount.getText().length() != 0 || etPassword.getText().length() != 0) {
                tvError.setText("");
            }
        }
    };
}
