/*
 * Password recovery entry: the typed account is checked for emptiness and format, then sent to a
 * phone-exists or email-exists presenter depending on whether it is a phone number. If the account
 * exists, VerifyPhoneEmailActivity opens with the account and an entrance extra of 3 on the phone
 * path or 4 on the email path; otherwise an error appears under the field. account is the shared
 * state, set on each tap and read back by both callbacks.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.entity.AccountExistBean;
import com.solbefen.mh.service.loader.MobileExistsPresenter;
import com.solbefen.mh.service.loader.EmailExistsPresenter;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.ui.listener.SimpleTextWatcher;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.widget.text.CustomUnderlineEditText;

public class FindBackPasswordActivity extends BaseActivity {
  @BindView(R.id.tv_error) TextView tvError;
  @BindView(R.id.et_account) CustomUnderlineEditText etAccount;
  @BindView(R.id.tv_next) TextView tvNext;

  private String account;
  private EmailExistsPresenter emailCheckService;
  private MobileExistsPresenter phoneCheckService;

  /**
   * A null result is ignored with no message, and a failed request shows a generic load-failure
   * toast whatever msg contains.
   */
  private StringCallback<AccountExistBean> phoneCheckCallback = new StringCallback<AccountExistBean>() {

    @Override
    public void onResult(AccountExistBean data) {
      if (data != null) {
        if (data.isExists()) {
          Intent intent = new Intent(activity, VerifyPhoneEmailActivity
            .class);
          intent.putExtra("entrance", 3);
          intent.putExtra("account", account);
          startActivity(intent);
        } else {
          tvError.setText(getString(R.string.error_user_not_exists));
        }
      }
    }

    @Override
    public void onMessage(String msg) {
      showLongToast(R.string.tip_load_fail);
    }


    // Returns the current account field, the value from the most recent tap.
    @Override
    public Object getValue() {
      return account;
    }
  };


  private StringCallback<AccountExistBean> emailCheckCallback =
    new StringCallback<AccountExistBean>() {

      @Override
      public void onResult(AccountExistBean data) {
        if (data != null) {
          if (data.isExists()) {
            Intent intent = new Intent();
            intent.setClass(activity, VerifyPhoneEmailActivity.class);
            intent.putExtra("entrance", 4);
            intent.putExtra("account", account);
            activity.startActivity(intent);
          } else {
            tvError.setText(getString(R.string.error_user_not_exists));
          }
        }
      }

      @Override
      public void onMessage(String msg) {
        showLongToast(R.string.tip_load_fail);
      }

      @Override
      public Object getValue() {
        return account;
      }
    };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_find_back_password;
  }

  @Override
  protected String getTitleText() {
    return "";
  }

  @Override
  protected void initViews() {
    etAccount.addTextChangedListener(accountTextWatcher);
  }

  @Override
  protected void initData() {
    phoneCheckService = new MobileExistsPresenter();
    phoneCheckService.setView(phoneCheckCallback);
    emailCheckService = new EmailExistsPresenter();
    emailCheckService.setView(emailCheckCallback);
  }

  @OnClick(R.id.tv_next)
  public void onViewClicked() {
    // Trimmed before validation, so surrounding spaces neither fail the format checks nor get
    // passed to the presenters.
    account = etAccount.getText().toString().trim();
    AppUtils.hideKeyboard(activity, etAccount);
    if (validateAccount()) {
      // Picks the presenter by isPhoneNumber alone; any input that passed validation but is not a
      // phone number goes to the email check.
      if (AppUtils.isPhoneNumber(account)) {
        phoneCheckService.execute(activity);
      } else {
        emailCheckService.load(activity);
      }
    }
  }

  @Override
  protected void onDestroy() {
    phoneCheckService.dispose();
    emailCheckService.dispose();
    super.onDestroy();
  }

  private SimpleTextWatcher accountTextWatcher = new SimpleTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      // The error clears once the field holds any text; emptying the field keeps the previous
      // message.
      if (etAccount.getText().length() != 0) {
        tvError.setText("");
      }
    }
  };

  /**
   * 验证账号格式
   */
  private boolean validateAccount() {
    // Each failing path sets tvError before returning false, so the caller only checks the result.
    if (TextUtils.isEmpty(account)) {
      tvError.setText(getString(R.string.error_account_not_empty));
      return false;
    } else {
      //不支持手机号账号或账号不是纯数字时按邮箱验证
      if (!(AppUtils.isPhoneAccountEnabled(activity) && TextUtils.isDigitsOnly(account))) {
        if (!AppUtils.isEmail(account)) {
          tvError.setText(getString(R.string.error_account_format));
          return false;
        }
      } else {
        if (!AppUtils.isPhoneNumber(account)) {
          tvError.setText(getString(R.string.error_account_format));
          return false;
        }
      }
    }
    return true;
  }
}
