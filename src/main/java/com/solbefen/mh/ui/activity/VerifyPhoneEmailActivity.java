/*
 * Screen that takes a verification code sent to a phone number or email address and, depending on
 * the integer "entrance" extra, uses it to register, to check the code before a password reset, or
 * to bind the account. The send button asks one of two code senders for a code and starts a
 * 60-second countdown. The next button reads the code into verifyCode and loads one of six
 * presenters; each presenter's callback builds its request parameters from account, password and
 * verifyCode and turns server error strings into messages. A successful registration logs in
 * through the SDK. The SDK listener is attached only between onResume and onPause, and only for
 * entrance 1 and 2. When that login succeeds, the listener stores the credentials in preferences
 * and opens the success screen.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.loader.BindEmailPresenter;
import com.solbefen.mh.service.loader.SendEmailCodePresenter;
import com.solbefen.mh.service.loader.BindMobilePresenter;
import com.solbefen.mh.service.loader.RegisterByEmailPresenter;
import com.solbefen.mh.service.loader.CheckEmailCodePresenter;
import com.solbefen.mh.service.loader.RegisterByMobilePresenter;
import com.solbefen.mh.service.loader.SendMobileCodePresenter;
import com.solbefen.mh.service.loader.CheckMobileCodePresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 手机号码验证
 */
public class VerifyPhoneEmailActivity extends BaseDeviceActivity {

    /**
     * Filled in by the generated view binding, which throws if the layout has no view with this
     * id, so these fields are non-null once binding has run.
     */
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_verification_code)
    CustomUnderlineEditText etVerificationCode;
    @BindView(R.id.tv_wait_for_code)
    TextView tvWaitForCode;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Created only for entrance 1 or 2 and null otherwise; the same entrance guards in onResume
     * and onPause keep a null listener from reaching the SDK.
     */
    private LoginListener _loginListener;

    /**
     * Read from the intent, and -1 when the extra is missing. Odd values 1, 3 and 5 use the mobile
     * presenters and even values 2, 4 and 6 use the email ones, while the pairs 1–2, 3–4 and 5–6
     * choose register, reset and bind. For -1 or any other value, neither button starts a request.
     */
    private int entrance;
    private String account;
    /**
     * Null when the intent carries no password; the bind callbacks send it only when it is
     * non-empty, while the register callbacks put it in as it is.
     */
    private String password;
    /**
     * Set from the input on each tap of the next button, before a task loads, because the
     * getParams methods read it when the request is built.
     */
    private String verifyCode;

    /**
     * Each presenter is given exactly one callback in initData and is disposed in onDestroy.
     */
    private SendMobileCodePresenter mobileCodeSender;
    private SendEmailCodePresenter emailCodeSender;
    private RegisterByMobilePresenter mobileRegisterTask;
    private RegisterByEmailPresenter emailRegisterTask;
    private CheckMobileCodePresenter mobileResetVerifier;
    private CheckEmailCodePresenter emailResetVerifier;
    private BindMobilePresenter mobileBindTask;
    private BindEmailPresenter emailBindTask;

    /**
     * Maps each entrance pair to the "type" parameter sent with code requests and reset checks;
     * for example, entrance 4 gives "reset_pass", and any value outside 1–6 gives an empty string.
     */
    private String getSceneType() {
        String type = "";
        if (entrance == 1 || entrance == 2) {
            type = "regist";
        } else if (entrance == 3 || entrance == 4) {
            type = "reset_pass";
        } else if (entrance == 5 || entrance == 6) {
            type = "bind";
        }
        return type;
    }

    @Override
    protected void initData() {
        entrance = getIntent().getIntExtra("entrance", -1);
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("password");
        // Only the bind entrances run the base class initData; the register and reset flows skip
        // it.
        if (entrance == 5 || entrance == 6) {
            super.initData();
        }
        if (entrance == 1 || entrance == 2) {
            _loginListener = new LoginListener();
        }
        // All eight presenters are created whatever the entrance, so onDestroy can dispose each
        // one without null checks.
        mobileCodeSender = new SendMobileCodePresenter();
        mobileCodeSender.setView(mobileCodeCallback);

        emailCodeSender = new SendEmailCodePresenter();
        emailCodeSender.setView(emailCodeCallback);

        mobileRegisterTask = new RegisterByMobilePresenter();
        mobileRegisterTask.setView(mobileRegisterCallback);

        emailRegisterTask = new RegisterByEmailPresenter();
        emailRegisterTask.setView(emailRegisterCallback);

        mobileResetVerifier = new CheckMobileCodePresenter();
        mobileResetVerifier.setView(mobileResetCallback);

        emailResetVerifier = new CheckEmailCodePresenter();
        emailResetVerifier.setView(emailResetCallback);

        mobileBindTask = new BindMobilePresenter();
        mobileBindTask.setView(mobileBindCallback);

        emailBindTask = new BindEmailPresenter();
        emailBindTask.setView(emailBindCallback);
    }

    @Override
    protected void initViews() {
        // Clears the error text as soon as the user types, so a stale message does not stay next
        // to new input.
        etVerificationCode.addTextChangedListener(textWatcher);
        tvAccount.setText(account);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped first, so no later tick writes to the labels of a destroyed
        // screen.
        cancelCountdown();
        mobileCodeSender.dispose();
        emailCodeSender.dispose();
        mobileRegisterTask.dispose();
        emailRegisterTask.dispose();
        mobileResetVerifier.dispose();
        emailResetVerifier.dispose();
        mobileBindTask.dispose();
        emailBindTask.dispose();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (entrance == 1 || entrance == 2) {
            // Paired with setSdkListener in onResume, so login results that arrive while the
            // screen is paused are not delivered to this listener.
            RalvitraSDK.getInstance().removeSdkListener(_loginListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (entrance == 1 || entrance == 2) {
            // The context is handed to the SDK before the listener is attached, in every resume
            // for the register flows.
            RalvitraSDK.getInstance().setContext(activity);
            RalvitraSDK.getInstance().setSdkListener(_loginListener);
        }
    }

    private ErrorCallback<String> mobileCodeCallback = new ErrorCallback<String>() {
        @Override
        public void onError(String error) {
            // Every failure shows the same message here, whatever error string the server returns.
            tvError.setText(getString(R.string.error_get_code_failed));
        }

        @Override
        public void onResult(String result) {
            onCodeSent(result);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("mobile", account);
            parameter.put("type", getSceneType());
            return parameter;
        }

        // Clears any old input, restarts the countdown, and disables and dims the send button;
        // only the countdown's final tick enables it again.
        public void onCodeSent(String result) {
            etVerificationCode.setText("");
            startCountdown();
            tvSend.setEnabled(false);
            tvSend.setAlpha(0.5F);
            tvSend.setText(getString(R.string.text_resend));
        }
    };

    private ErrorCallback<String> emailCodeCallback = new ErrorCallback<String>() {
        @Override
        public void onError(String error) {
            // Only "email_exists" gets an inline message; any other error shows a toast and leaves
            // the error label unchanged.
            switch (error) {
                case "email_exists":
                    tvError.setText(getString(R.string.tip_email_bind_other));
                    break;
                default:
                    showLongToast(getString(R.string.tip_load_fail));
                    break;
            }
        }

        @Override
        public void onResult(String result) {
            onCodeSent(result);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("email", account);
            parameter.put("type", getSceneType());
            return parameter;
        }

        public void onCodeSent(String result) {
            etVerificationCode.setText("");
            startCountdown();
            tvSend.setEnabled(false);
            tvSend.setAlpha(0.5F);
            tvSend.setText(getString(R.string.text_resend));
        }
    };

    private ErrorCallback<LoginRegisterBean> mobileRegisterCallback = new ErrorCallback<LoginRegisterBean>() {
        @Override
        public void onError(String error) {
            // Unknown error strings fall through to a generic toast; both user-creation errors
            // share one message.
            switch (error) {
                case "mobile_verify_code_error":
                    tvError.setText(getString(R.string.error_verify_code));
                    break;
                case "mobile_verify_code_expired":
                    tvError.setText(getString(R.string.error_verify_code_expired));
                    break;
                case "create_user_error":
                    tvError.setText(getString(R.string.error_register_failed));
                    break;
                case "create_zcuser_error":
                    tvError.setText(getString(R.string.error_register_failed));
                    break;
                case "mobile_exists":
                    tvError.setText(getString(R.string.error_mobile_existed));
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
            // Runs after every error, known or not. Because the text watcher only clears the error
            // label for non-empty input, emptying the field here keeps the message visible.
            etVerificationCode.setText("");
        }

        @Override
        public void onResult(LoginRegisterBean result) {
            // The bean goes into the session before the login call, so both the listener's timeout
            // retry and saveLoginInfo can read its credentials. A null result does nothing, and
            // the screen stays as it is.
            if (result != null) {
                SessionState.getInstance().setLoginBean(result);
                // Mobile registration stores 4 under this key; email registration stores 2.
                PrefsHelper.putValue("way_of_login", Integer.valueOf(4));
                // The login result comes back asynchronously in LoginListener.onUserLogin, which
                // decides what happens next.
                RalvitraSDK.getInstance().userLogin(result.getZc_username(), result.getZc_password(), 16);
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("mobile", account);
            parameter.put("password", password);
            // Reads the verifyCode set by the next-button handler just before load; the email
            // variant sends the same value under "email_code" instead.
            parameter.put("code", verifyCode);
            return parameter;
        }
    };

    private ErrorCallback<LoginRegisterBean> emailRegisterCallback = new ErrorCallback<LoginRegisterBean>() {
        @Override
        public void onError(String error) {
            // Unlike the mobile registration callback, this one leaves the typed code in the field
            // after an error.
            switch (error) {
                case "email_exists":
                    tvError.setText(getString(R.string.error_email_exist));
                    break;
                case "create_user_error":
                    tvError.setText(getString(R.string.error_register_failed));
                    break;
                case "create_zcuser_error":
                    tvError.setText(getString(R.string.error_register_failed));
                    break;
                case "email_verify_code_error":
                    tvError.setText(getString(R.string.error_verify_code));
                    break;
                case "email_verify_code_expired":
                    tvError.setText(getString(R.string.error_verify_code_expired));
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public void onResult(LoginRegisterBean result) {
            if (result != null) {
                SessionState.getInstance().setLoginBean(result);
                PrefsHelper.putValue("way_of_login", Integer.valueOf(2));
                RalvitraSDK.getInstance().userLogin(result.getZc_username(), result.getZc_password(), 16);
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("email", account);
            parameter.put("password", password);
            parameter.put("email_code", verifyCode);
            return parameter;
        }
    };

    private ErrorCallback<String> mobileResetCallback = new ErrorCallback<String>() {
        @Override
        public void onError(String error) {
            switch (error) {
                case "mobile_verify_code_expired":
                    tvError.setText(getString(R.string.error_verify_code_expired));
                    break;
                case "mobile_verify_code_error":
                    tvError.setText(getString(R.string.error_verify_code));
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public void onResult(String result) {
            // Opens the reset screen with entrance 1 and the account and checked code; this screen
            // is not finished, so back returns to it.
            openResetPassword(result);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("mobile", account);
            parameter.put("code", verifyCode);
            parameter.put("type", getSceneType());
            // The type is "reset_pass" for entrance 3, so the server checks the code against the
            // reset scene.
            return parameter;
        }

        public void openResetPassword(String result) {
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("entrance", 1);
            intent.putExtra("account", account);
            intent.putExtra("verifyCode", verifyCode);
            startActivity(intent);
        }
    };

    private ErrorCallback<String> emailResetCallback = new ErrorCallback<String>() {
        @Override
        public void onError(String error) {
            switch (error) {
                case "email_verify_code_expired":
                    tvError.setText(getString(R.string.error_verify_code_expired));
                    break;
                case "email_verify_code_error":
                    tvError.setText(getString(R.string.error_verify_code));
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public void onResult(String result) {
            openResetPassword(result);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("email", account);
            parameter.put("code", verifyCode);
            parameter.put("type", getSceneType());
            return parameter;
        }

        public void openResetPassword(String result) {
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            // Entrance 2 tells the reset screen the account is an email, where the mobile path
            // passes 1.
            intent.putExtra("entrance", 2);
            intent.putExtra("account", account);
            intent.putExtra("verifyCode", verifyCode);
            startActivity(intent);
        }
    };

    private ErrorCallback<String> mobileBindCallback = new ErrorCallback<String>() {
        @Override
        public void onError(String error) {
            switch (error) {
                case "mobile_exists":
                    tvError.setText(getString(R.string.tip_phone_bind_other));
                    break;
                case "mobile_verify_code_error":
                    tvError.setText(getString(R.string.error_verify_code));
                    break;
                case "mobile_verify_code_expired":
                    tvError.setText(getString(R.string.error_verify_code_expired));
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public void onResult(String result) {
            // On success the success screen opens with entrance 5 and this activity finishes, so
            // back does not return here.
            onBindSuccess(result);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("mobile", account);
            parameter.put("code", verifyCode);
            // TextUtils.isEmpty is true for both null and "", so the password key is left out in
            // either case.
            if (!TextUtils.isEmpty(password)) {
                parameter.put("password", password);
            }
            return parameter;
        }

        public void onBindSuccess(String result) {
            Intent intent = new Intent(activity, CommonSuccessActivity.class);
            intent.putExtra("entrance", 5);
            startActivity(intent);
            activity.finish();
        }
    };

    private ErrorCallback<String> emailBindCallback = new ErrorCallback<String>() {
        @Override
        public void onError(String error) {
            // Only an expired or wrong code gets an inline message; every other error string,
            // including any duplicate-address error, shows a toast.
            switch (error) {
                case "email_verify_code_expired":
                    tvError.setText(getString(R.string.error_verify_code_expired));
                    break;
                case "email_verify_code_error":
                    tvError.setText(getString(R.string.error_verify_code));
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public void onResult(String result) {
            onBindSuccess(result);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("email", account);
            parameter.put("code", verifyCode);
            if (!TextUtils.isEmpty(password)) {
                parameter.put("password", password);
            }
            return parameter;
        }

        public void onBindSuccess(String result) {
            Intent intent = new Intent(activity, CommonSuccessActivity.class);
            // Both bind flows open the success screen with the same entrance value 5.
            intent.putExtra("entrance", 5);
            startActivity(intent);
            activity.finish();
        }
    };

    @OnClick({R.id.tv_send, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Only entrance values 1–6 send a request; odd values go to the mobile sender and
                // even values to the email sender.
                if (entrance == 1 || entrance == 3 || entrance == 5) {
                    mobileCodeSender.load(activity);
                } else if (entrance == 2 || entrance == 4 || entrance == 6) {
                    emailCodeSender.load(activity);
                }
                break;
            case R.id.tv_next:
                // The keyboard is hidden before validation, so the error label is not covered by
                // it.
                AppUtils.hideKeyboard(activity, etVerificationCode);
                // Trimmed before the emptiness check, so "  1234 " is sent as "1234" and
                // whitespace-only input counts as empty.
                verifyCode = etVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    tvError.setText(getString(R.string.error_code_empty));
                } else if (entrance == 1) {
                    mobileRegisterTask.load(activity);
                } else if (entrance == 2) {
                    emailRegisterTask.load(activity);
                } else if (entrance == 3) {
                    mobileResetVerifier.load(activity);
                } else if (entrance == 4) {
                    emailResetVerifier.load(activity);
                } else if (entrance == 5) {
                    mobileBindTask.load(activity);
                } else if (entrance == 6) {
                    emailBindTask.load(activity);
                }
                break;
            default:
                break;
        }
    }

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text clears the error; when the code is emptied in code, the current
            // message stays visible.
            if (etVerificationCode.getText().length() != 0) {
                tvError.setText("");
            }
        }
    };

    /**
     * Null when no countdown is running; replaced on every start.
     */
    private Disposable countdownDisposable;

    private void startCountdown() {
        // Any earlier ticker is stopped first, so a resend never leaves two subscriptions writing
        // the same label.
        cancelCountdown();
        final int seconds = 60;
        // ticks once per second for 60 seconds, then re-enables the send button
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // With take(60), the ticks are numbered 0 to 59, so num runs from 59 down
                        // to 0. The first tick fires at once and shows 59. Tick 59 gives 0, which
                        // enables the send button again and clears the label.
                        int num = seconds - 1 - aLong.intValue();
                        tvWaitForCode.setText(getString(R.string.text_wait_for_code, num));
                        if (num <= 0) {
                            tvSend.setEnabled(true);
                            tvSend.setAlpha(1.0F);
                            tvWaitForCode.setText("");
                        }
                    }
                });
    }

    /**
     * Can be called when nothing is running; either way it leaves the field null and the label
     * empty. It does not enable the send button again.
     */
    private void cancelCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
        tvWaitForCode.setText("");
    }

    /**
     * Registered with the SDK only for entrance 1 and 2, between onResume and onPause.
     */
    private class LoginListener extends RalvitraSDKListener {
        @Override
        public void onServerConnectStatusChanged(RalvitraSDKConstant.ServerConnStatus status) {
            super.onServerConnectStatusChanged(status);
            // On a connect timeout the login is retried with the credentials of the session bean,
            // or else with those saved in preferences, or with empty strings when none are stored.
            if (status == RalvitraSDKConstant.ServerConnStatus.CONNECT_TIMEOUT) {
                LoginRegisterBean loginBean = SessionState.getInstance().getLoginBean();
                if (loginBean != null) {
                    RalvitraSDK.getInstance().userLogin(loginBean.getZc_username(), loginBean.getZc_password(), 16);
                } else {
                    RalvitraSDK.getInstance().userLogin(PrefsHelper.getString("zc_username", ""), PrefsHelper.getString("zc_password", ""), 16);
                }
            }
        }

        @Override
        public void onUserLogin(Result result, String zcUserId) {
            // A null result counts as failure code 1; only 0 is treated as success.
            int code = result != null ? result.getSuccess() : 1;
            if (code == 0) {
                // Credentials are saved before the success screen opens; this activity is not
                // finished on this path.
                saveLoginInfo();
                Intent intent = new Intent();
                intent.setClass(activity, CommonSuccessActivity.class);
                intent.putExtra("entrance", 2);
                startActivity(intent);
            } else {
                // The loading indicator is hidden only on failure here; on success the next screen
                // takes over.
                hideLoading();
                tvError.setText(getString(R.string.error_login_failed));
            }
        }
    }

    /**
     * Copies four fields from the session bean in a single apply, and does nothing if no bean is
     * set. The zc_username and zc_password keys it writes are the ones the timeout retry falls
     * back to.
     */
    private void saveLoginInfo() {
        LoginRegisterBean loginBean = SessionState.getInstance().getLoginBean();
        if (loginBean != null) {
            SharedPreferences.Editor editor = PrefsHelper.getPrefs().edit();
            editor.putInt("main_user_id", loginBean.getUser_id());
            editor.putString("username", loginBean.getUsername());
            editor.putString("zc_username", loginBean.getZc_username());
            editor.putString("zc_password", loginBean.getZc_password());
            editor.apply();
        }
    }

}
