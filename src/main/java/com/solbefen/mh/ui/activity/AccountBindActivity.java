/*
 * Lists the account's bind state for phone, email, WeChat, Weibo, Facebook and Twitter and lets
 * the user bind or unbind each one. Every onResume reloads the bind map and user info, and
 * refreshBindButtons redraws the buttons from six flags. A tap opens BindMobileEmailActivity,
 * starts a ShareSDK login whose result is sent to the bind presenter, or confirms an unbind in a
 * dialog. The platform field is shared state: the login or the dialog writes it first, then the
 * presenters read it through getParams or getValue, and setBound uses it to pick which flag to
 * flip.
 */
package com.solbefen.mh.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ThirdPartyLoginHelper;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.BindMapBean;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.service.loader.BindMapRequest;
import com.solbefen.mh.service.loader.UnbindAccountPresenter;
import com.solbefen.mh.service.loader.BindThirdPartAccountPresenter;
import com.solbefen.mh.service.loader.UserInfoPresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.widget.TipDialog;

import java.util.HashMap;
import java.util.Map;

public class AccountBindActivity extends BaseDeviceActivity {

    private BindMapRequest bindMapPresenter;
    private UserInfoPresenter userInfoPresenter;
    private BindThirdPartAccountPresenter thirdPartPresenter;
    private UnbindAccountPresenter unbindPresenter;
    /**
     * Loaded in initData, before any presenter can deliver a result that reaches updateButton.
     */
    private String toBindText = "";
    private String boundText = "";
    private boolean phoneBound, emailBound, weiboBound, weixinBound, facebookBound, twitterBound;
    /**
     * platform holds the account key the current bind or unbind request targets. unionId holds the
     * username returned by the third-party login and sent with the bind request.
     */
    private String platform = "", unionId = "";
    /**
     * Passed to BindMobileEmailActivity as needPassword; it stays false until user info loads, and
     * it is reset to false when that load fails.
     */
    private boolean hasPassword;

    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_bind_email)
    TextView tvBindEmail;
    @BindView(R.id.tv_bind_weChat)
    TextView tvBindWeChat;
    @BindView(R.id.tv_bind_weiBo)
    TextView tvBindWeiBo;
    @BindView(R.id.tv_bind_facebook)
    TextView tvBindFacebook;
    @BindView(R.id.tv_bind_twitter)
    TextView tvBindTwitter;
    @BindView(R.id.layout_bind_phone)
    RelativeLayout layoutBindPhone;
    @BindView(R.id.layout_bind_weChat)
    RelativeLayout layoutBindWeChat;

    /**
     * Replaces all six flags at once with the server's state; a null bean leaves the previous
     * flags and buttons unchanged.
     */
    private TextResultCallback<BindMapBean> bindMapCallback = new TextResultCallback<BindMapBean>() {

        @Override
        public void onResult(BindMapBean bindMapBean) {
            if (bindMapBean != null) {
                phoneBound = bindMapBean.isMobile();
                emailBound = bindMapBean.isEmail();
                weixinBound = bindMapBean.isWeixin();
                weiboBound = bindMapBean.isWeibo();
                facebookBound = bindMapBean.isFacebook();
                twitterBound = bindMapBean.isTwitter();
                refreshBindButtons();
            }
        }

        @Override
        public void onText(String error) {
            // Shows the toast and then closes the screen, rather than keeping buttons that have no
            // loaded state behind them.
            showLongToast(R.string.tip_load_fail);
            activity.finish();
        }
    };

    /**
     * Receives the result of the third-party bind request that loginCallback starts.
     */
    private ErrorCallback<String> thirdPartCallback = new ErrorCallback<String>() {

        @Override
        public void onResult(String platform) {
            onBound(platform);
        }

        @Override
        public void onError(String error) {
            // The server code "thirdpart_account_has_bound" opens the bind-error dialog; any other
            // code only shows the generic load-failure toast.
            switch (error) {
                case "thirdpart_account_has_bound":
                    showBindErrorDialog(false);
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public Map<String, String> getParams() {
            // The params are read when the request runs, so platform and unionId must already hold
            // the login result; loginCallback sets both before calling load.
            Map<String, String> params = new HashMap<>();
            params.put("platform", platform);
            params.put("union", unionId);
            return params;
        }

        // The string argument is ignored; setBound relies on the platform field instead.
        public void onBound(String s) {
            setBound(true);
        }
    };

    /**
     * Receives the result of the unbind request started by the confirm button in showUnbindDialog.
     */
    private StringCallback<String> unbindCallback = new StringCallback<String>() {

        @Override
        public void onResult(String phoneNumber) {
            onUnbound(phoneNumber);
        }

        @Override
        public void onMessage(String error) {
            switch (error) {
                // This code opens the error dialog in its unbind form, with the tip_only_account
                // message.
                case "error_account_should_more_than_one":
                    showBindErrorDialog(true);
                    break;
                default:
                    showLongToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public Object getValue() {
            // Returns the key set by showUnbindDialog, such as "email" or "weibo", which tells the
            // presenter which binding to remove.
            return platform;
        }

        // As with binding, the argument is unused and setBound reads the platform field.
        public void onUnbound(String s) {
            setBound(false);
        }
    };

    private TextResultCallback<UserBean> userInfoCallback = new TextResultCallback<UserBean>() {

        @Override
        public void onResult(UserBean userBean) {
            // A null bean leaves hasPassword at its previous value.
            if (userBean != null) hasPassword = userBean.getHas_password() == 0;
        }

        @Override
        public void onText(String error) {
            hasPassword = false;
        }
    };

    /**
     * Runs after ShareSDK authorization succeeds. It stores the platform name and the returned
     * username in the fields that getParams reads, and only then sends the bind request.
     */
    private ThirdPartyLoginHelper.ThirdPartyLoginListener loginCallback = new ThirdPartyLoginHelper.ThirdPartyLoginListener() {

        @Override
        public void onLoginSuccess(String platform, LoginRegisterBean bean, String username) {
            AccountBindActivity.this.platform = platform;
            unionId = username;
            thirdPartPresenter.load(activity);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_account_bind);
    }

    @Override
    protected void initData() {
        // Each presenter is created and given its callback once per activity, so onResume and the
        // click handlers can call load on it repeatedly.
        super.initData();
        toBindText = getString(R.string.text_to_bind);
        boundText = getString(R.string.text_had_bind);
        bindMapPresenter = new BindMapRequest();
        bindMapPresenter.setView(bindMapCallback);
        thirdPartPresenter = new BindThirdPartAccountPresenter();
        thirdPartPresenter.setView(thirdPartCallback);
        unbindPresenter = new UnbindAccountPresenter();
        unbindPresenter.setView(unbindCallback);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.setView(userInfoCallback);
    }

    @Override
    protected void initViews() {}

    @Override
    protected void onDestroy() {
        // All four presenters created in initData are disposed here, before the base class is torn
        // down.
        bindMapPresenter.dispose();
        thirdPartPresenter.dispose();
        unbindPresenter.dispose();
        userInfoPresenter.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are shown or hidden on every resume, so a change in WeChat installation or in the
        // phone-account setting appears when the user returns.
        layoutBindPhone.setVisibility(AppUtils.isPhoneAccountEnabled(activity) ? View.VISIBLE : View.GONE);
        layoutBindWeChat.setVisibility(AppUtils.isWeChatInstalled(activity) ? View.VISIBLE : View.GONE);
        // Reloading on every resume also refreshes the flags after returning from
        // BindMobileEmailActivity, where phone and email binding happens.
        bindMapPresenter.load(activity);
        userInfoPresenter.load(activity);
    }

    @OnClick({R.id.tv_bind_phone, R.id.tv_bind_email, R.id.tv_bind_weChat, R.id.tv_bind_weiBo,
            R.id.tv_bind_facebook, R.id.tv_bind_twitter})
    public void onViewClicked(View view) {
        // Each row acts as a toggle: a bound account opens the unbind confirmation and an unbound
        // one starts binding. Phone and email unbind without touching ShareSDK, while the four
        // social platforms also clear their ShareSDK authorization.
        switch (view.getId()) {
            case R.id.tv_bind_phone:
                if (phoneBound) {
                    showUnbindDialog("mobile", false);
                } else {
                    // Type 1 is sent for phone and type 2 for email, as the entrance extra.
                    startBindActivity(1);
                }
                break;
            case R.id.tv_bind_email:
                if (emailBound) {
                    showUnbindDialog("email", false);
                } else {
                    startBindActivity(2);
                }
                break;
            case R.id.tv_bind_weiBo:
                if (weiboBound) {
                    showUnbindDialog("weibo", true);
                } else {
                    loginThirdParty(SinaWeibo.NAME);
                }
                break;
            case R.id.tv_bind_weChat:
                if (weixinBound) {
                    showUnbindDialog("weixin", true);
                } else {
                    loginThirdParty(Wechat.NAME);
                }
                break;
            case R.id.tv_bind_facebook:
                if (facebookBound) {
                    showUnbindDialog("facebook", true);
                } else {
                    loginThirdParty(Facebook.NAME);
                }
                break;
            case R.id.tv_bind_twitter:
                if (twitterBound) {
                    showUnbindDialog("twitter", true);
                } else {
                    loginThirdParty(Twitter.NAME);
                }
                break;
        }
    }

    /**
     * A bound account shows boundText on the purple_4 background, and an unbound one shows
     * toBindText on purple_3.
     */
    private void updateButton(TextView textView, boolean isBound) {
        textView.setText(isBound ? boundText : toBindText);
        textView.setBackgroundResource(isBound ? R.drawable.shape_button_bg_purple_4 : R.drawable.shape_button_bg_purple_3);
    }

    private void showUnbindDialog(String platform, final boolean removeAuthorization) {
        // Set first because getPlatformName reads this field to build the prompt, and because
        // unbindCallback.getValue and setBound read it after the request.
        this.platform = platform;
        TipDialog.Builder builder = new TipDialog.Builder(activity, 1);
        builder.setContent(getString(R.string.tip_unbind), getString(R.string.tip_unbind_confirm, getPlatformName()));
        builder.setButtons(getString(R.string.tv_cancel), getString(R.string.tv_confirm));
        builder.setPositiveListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // removeAuthorization is true only for the four social platforms, so the switch
                // below always finds an SDK name.
                if (removeAuthorization) {
                    String sdkName = "";
                    switch (AccountBindActivity.this.platform) {
                        case "weixin":
                            sdkName = Wechat.NAME;
                            break;
                        case "weibo":
                            sdkName = SinaWeibo.NAME;
                            break;
                        case "facebook":
                            sdkName = Facebook.NAME;
                            break;
                        case "twitter":
                            sdkName = Twitter.NAME;
                            break;
                    }
                    // MobSDK is initialized before ShareSDK is asked for the platform, and the
                    // stored authorization is removed only when it is still valid.
                    MobSDK.init(activity.getApplicationContext());
                    Platform sharePlatform = ShareSDK.getPlatform(sdkName);
                    if (sharePlatform.isAuthValid()) {
                        sharePlatform.removeAccount(true);
                    }
                }
                // The server unbind is sent after the local authorization step, whether or not an
                // authorization existed.
                unbindPresenter.load(activity);
            }
        });
        builder.create().show();
    }

    private void startBindActivity(int type) {
        // needPassword carries hasPassword as last loaded, so false is sent if the user info
        // request has not finished yet.
        Intent intent = new Intent(activity, BindMobileEmailActivity.class).putExtra("entrance", type)
                .putExtra("needPassword", hasPassword);
        startActivity(intent);
    }

    private void loginThirdParty(String platform) {
        // Empty names are ignored; the callers always pass one of the SDK NAME constants.
        if (!TextUtils.isEmpty(platform)) {
            ThirdPartyLoginHelper loginHelper = new ThirdPartyLoginHelper(activity);
            loginHelper.setPlatformName(platform);
            loginHelper.setLoginListener(loginCallback);
            // The result arrives in loginCallback.onLoginSuccess.
            loginHelper.authorize(true);
        }
    }

    /**
     * Updates only the flag that matches the platform field, then redraws all six buttons. A value
     * outside the six keys changes no flag but still redraws.
     */
    private void setBound(boolean isBound) {
        switch (platform) {
            case "mobile":
                phoneBound = isBound;
                break;
            case "email":
                emailBound = isBound;
                break;
            case "weibo":
                weiboBound = isBound;
                break;
            case "weixin":
                weixinBound = isBound;
                break;
            case "facebook":
                facebookBound = isBound;
                break;
            case "twitter":
                twitterBound = isBound;
                break;
        }
        refreshBindButtons();
    }

    /**
     * With unbind true, the dialog shows the unbind title with tip_only_account; with false, it
     * shows the bind title with tip_third_bind_other.
     */
    private void showBindErrorDialog(boolean unbind) {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 6);
        builder.setContent(getString(unbind ? R.string.tip_unbind : R.string.tip_bind_account),
                unbind ? getString(R.string.tip_only_account) : getString(R.string.tip_third_bind_other));
        builder.create().show();
    }

    private void refreshBindButtons() {
        updateButton(tvBindPhone, phoneBound);
        updateButton(tvBindEmail, emailBound);
        updateButton(tvBindWeChat, weixinBound);
        updateButton(tvBindWeiBo, weiboBound);
        updateButton(tvBindFacebook, facebookBound);
        updateButton(tvBindTwitter, twitterBound);
    }

    /**
     * Maps the platform key to its display name for the unbind prompt; an unknown key yields an
     * empty string.
     */
    private String getPlatformName() {
        String text = "";
        switch (platform) {
            case "mobile":
                text = getString(R.string.text_platform_phone);
                break;
            case "email":
                text = getString(R.string.text_platform_email);
                break;
            case "weixin":
                text = getString(R.string.text_platform_weChat);
                break;
            case "weibo":
                text = getString(R.string.text_platform_weiBo);
                break;
            case "facebook":
                text = getString(R.string.text_platform_facebook);
                break;
            case "twitter":
                text = getString(R.string.text_platform_twitter);
                break;
        }
        return text;
    }
}
