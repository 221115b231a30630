/*
 * Runs the login and registration screen: a tab strip over a pager of auth pages, links to the
 * statement and help screens, and buttons for third-party sign-in. A third-party sign-in is
 * authorized first, then its cloud credentials are logged in through RalvitraSDK. The result
 * arrives at SdkEventListener while the screen is resumed, and on success the session is saved to
 * preferences and the success screen opens. Errors reach tvError from the SDK listener and from
 * type-3 bus events. Leaving this screen logs out, stops the SDK and ends the process.
 */
package com.solbefen.mh.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ThirdPartyLoginHelper;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SafeConsumer;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.ui.adapter.AuthPagerAdapter;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.TipDialog;

import io.reactivex.disposables.Disposable;

/**
 * 同意声明、注册登录界面
 */
public class LoginRegisterActivity extends BaseActivity {
    @BindView(R.id.tv_statement)
    TextView tvStatement;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tl_login_register)
    TabLayout tlLoginRegister;
    @BindView(R.id.vp_login_register)
    ViewPager vpLoginRegister;
    @BindView(R.id.aiv_sina)
    AppCompatImageView aivSina;
    @BindView(R.id.aiv_facebook)
    AppCompatImageView aivFacebook;
    @BindView(R.id.aiv_twitter)
    AppCompatImageView aivTwitter;
    @BindView(R.id.aiv_weChart)
    AppCompatImageView aivWeChart;

    /**
     * 入口
     * 1 - 被踢下线
     * 2 - 登录过期
     */
    private int entrance = -1;
    /**
     * Held so the bus subscription can be removed again in subscribeEvents and onDestroy.
     */
    private Disposable disposable;
    /**
     * Created in initData, registered with the SDK in onResume and removed in onPause, so SDK
     * callbacks reach this screen only while it is in front.
     */
    private SdkEventListener sdkListener;
    // 三方授权登录
    private ThirdPartyLoginHelper.ThirdPartyLoginListener loginCallback = new ThirdPartyLoginHelper.ThirdPartyLoginListener() {
        @Override
        public void onLoginSuccess(String platformName, LoginRegisterBean loginBean, String imei) {
            // Order matters here. The username is cleared, the bean is cached and the login way is
            // set to 3 before userLogin is called, because saveLoginInfo reads the cached bean
            // once the SDK reports success. With way 3 it also stores nick and avatar.
            loginBean.setUsername("");
            // 缓存用户的信息
            SessionState.getInstance().setLoginBean(loginBean);
            // 登录成功后的处理
            PrefsHelper.putValue("way_of_login", 3);
            // 登录
            RalvitraSDK.getInstance().userLogin(
                    loginBean.getZc_username(),
                    loginBean.getZc_password(),
                    16);
        }
    };

    // 第三方平台登录
    private void loginWithThirdParty(String platformName) {
        // An empty or null platform name does nothing.
        if (!TextUtils.isEmpty(platformName)) {
            ThirdPartyLoginHelper tplHelper = new ThirdPartyLoginHelper(activity);
            tplHelper.setPlatformName(platformName);
            tplHelper.setLoginListener(loginCallback);
            tplHelper.authorize(false);
        }
    }

    // 根据入口处理界面相应的内容
    private void handleEntrance() {
        // Only entrances 1 and 2 act; -1 or any other value leaves the screen as it is.
        if (entrance != -1) {
            switch (entrance) {
                case 1:
                    // 提示框
                    showKickedOutDialog();
                    break;
                case 2:
                    showLongToast(getString(R.string.tip_login_expired));
                    RalvitraSDK.getInstance().userLogout();//退出登录
                    break;
            }
        }
    }

    // 被踢下线提示
    private void showKickedOutDialog() {
        TipDialog.Builder builder = new TipDialog.Builder(activity, 9);
        builder.setMessage(getString(R.string.tip_kicked_out
                , AppUtils.formatTime("HH:mm")));
        builder.create().show();
    }

    // 订阅事件
    private void subscribeEvents() {
        // Removing the old subscription first means a repeated call does not leave two subscribers
        // writing to tvError.
        SubscriptionManager.remove(disposable);
        disposable = RxBus.getInstance().toObservable(OneEvent.class)
                .subscribe(new SafeConsumer() {
                    protected void handleEvent(OneEvent event) {
                        // Only type-3 events are shown; null events and other types are ignored.
                        if (event != null && event.getType() == 3) {
                            tvError.setText(event.getErrorText());
                        }

                    }

                    @Override
                    protected void consume(Object o) {
                        handleEvent((OneEvent) o);
                    }
                });
        SubscriptionManager.add(disposable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        entrance = getIntent().getIntExtra("entrance", -1);
        sdkListener = new SdkEventListener();
        // Removes this device's JPush alias, using sequence 0, each time the screen starts.
        JPushInterface.deleteAlias(this, 0);
    }

    @Override
    protected void initViews() {
        // The WeChat button appears only when WeChat is installed.
        if (AppUtils.isWeChatInstalled(activity)) {
            aivWeChart.setVisibility(View.VISIBLE);
        } else {
            aivWeChart.setVisibility(View.GONE);
        }
        tvStatement.setText(getText(R.string.text_statement));
        // 设置pager间距
        vpLoginRegister.setPageMargin(AppUtils.dp2px(activity, 10.0F));
        FragmentManager fragmentManager = getSupportFragmentManager();
        AuthPagerAdapter authPagerAdapter = new AuthPagerAdapter(fragmentManager, activity);
        vpLoginRegister.setAdapter(authPagerAdapter);
        tlLoginRegister.setupWithViewPager(vpLoginRegister);
        tlLoginRegister.setTabMode(TabLayout.MODE_FIXED);
        // Runs after the pager is set up, so the kicked-out dialog or the expiry toast appears
        // over the finished screen.
        handleEntrance();
        // 订阅消息
        subscribeEvents();
    }

    // 关闭App
    @Override
    protected void finishSelf() {
        // Logs out and stops the SDK before finishing. System.exit(0) then ends the whole process,
        // so leaving this screen closes the app instead of returning to an earlier one.
        RalvitraSDK.getInstance().userLogout();
        RalvitraSDK.getInstance().stopSDK();
        super.finishSelf();
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        SubscriptionManager.remove(disposable);//取消订阅

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RalvitraSDK.getInstance().removeSdkListener(sdkListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The context and listener are set on every resume, because onPause removes the listener.
        RalvitraSDK.getInstance().setContext(activity);
        RalvitraSDK.getInstance().setSdkListener(sdkListener);
    }

    @OnClick({R.id.tv_statement, R.id.tv_question, R.id.aiv_sina
            , R.id.aiv_facebook, R.id.aiv_twitter, R.id.aiv_weChart})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_statement:
                // 用户协议
                intent = new Intent(activity, StatementActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_blank);
                break;
            case R.id.tv_question:
                // 帮助
                intent = new Intent(activity, HelpActivity.class);
                // Entrance 0 makes the help screen show a close icon and slide out downward.
                intent.putExtra("entrance", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_blank);
                break;
            case R.id.aiv_sina:
                loginWithThirdParty(SinaWeibo.NAME);
                break;
            case R.id.aiv_facebook:
                loginWithThirdParty(Facebook.NAME);
                break;
            case R.id.aiv_twitter:
                loginWithThirdParty(Twitter.NAME);
                break;
            case R.id.aiv_weChart:
                loginWithThirdParty(Wechat.NAME);
                break;
            default:
                break;
        }
    }

    private class SdkEventListener extends RalvitraSDKListener {
        @Override
        public void onUserLogin(Result result, String data) {
            // A null result counts as failure.
            boolean success = false;
            if (result != null) {
                // getSuccess() 为 0 表示成功
                success = result.getSuccess() == 0;
            }

            if (success) {
                // Preferences are written before the success screen opens, and this screen
                // finishes afterwards.
                saveLoginInfo();
                //登录成功
                Intent intent = new Intent();
                intent.setClass(activity, CommonSuccessActivity.class);
                intent.putExtra("entrance", 1);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // On failure the loading indicator is hidden and the error is shown, and the
                // screen stays open for another try.
                hideLoading();
                tvError.setText(getString(R.string.error_login_failed));
            }
        }

        /**
         * 重写用户退出登录监听
         *
         * @param result 退出登录结果
         */
        @Override
        public void onUserLoginOut(Result result) {
            boolean success = false;

            if (result != null) {
                success = result.getSuccess() == 0;
            }

            if (success) {
                Logger.debug("智成云退出登录成功！！！");
            } else {
                Logger.logError("智成云退出登录失败！！！");
            }

            // Loading is hidden whatever the logout result.
            hideLoading();
        }

        /**
         * 智成云连接状态改变
         *
         * @param serverStatus 智成云状态
         */
        @Override
        public void onServerConnectStatusChanged(RalvitraSDKConstant.ServerConnStatus serverStatus) {
            super.onServerConnectStatusChanged(serverStatus);

            // On a timeout it logs in again with the cloud credentials that saveLoginInfo stored
            // in preferences.
            if (serverStatus == RalvitraSDKConstant.ServerConnStatus.CONNECT_TIMEOUT) {  //连接超时后重新登录

                RalvitraSDK.getInstance().userLogin(PrefsHelper.getString("zc_username", ""),
                        PrefsHelper.getString("zc_password", ""),
                        16);
            }

        }
    }

    /**
     * Copies the cached session bean into preferences with a single apply call; if no bean is
     * cached, nothing is written. The temporary nick and avatar are stored only when the login way
     * is 3, which the third-party path sets.
     */
    private void saveLoginInfo() {
        LoginRegisterBean loginBean = SessionState.getInstance().getLoginBean();

        if (null != loginBean) {
            SharedPreferences.Editor editor = PrefsHelper.getPrefs().edit();
            editor.putInt("main_user_id", loginBean.getUser_id());//用户ID
            editor.putString("username", loginBean.getUsername());
            editor.putString("zc_username", loginBean.getZc_username());
            editor.putString("zc_password", loginBean.getZc_password());
            editor.putBoolean("has_init_user", loginBean.isIs_inited());
            if (PrefsHelper.getInt("way_of_login", -1) == 3) {
                editor.putString("tempNick", loginBean.getNick());
                editor.putString("tempAvatar", loginBean.getAvatar());
            }
            editor.apply();
        }
    }

}
