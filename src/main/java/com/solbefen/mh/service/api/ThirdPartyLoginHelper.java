/*
 * Runs a third-party sign-in through ShareSDK and then, unless told to skip it, logs in to the
 * app's server with that platform identity. authorize asks the chosen platform for the user's
 * profile. The platform listener posts the outcome to a main-thread Handler, whose handleMessage
 * shows a toast on cancel or error. On success it either passes the platform user id straight to
 * the listener or starts ThirdPartyLoginPresenter. The presenter reports back through
 * loginCallback, whose getParams reads the fields that handleMessage filled in. setPlatformName
 * must be called before authorize.
 */
package com.solbefen.mh.service.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.RetryCallback;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.loader.ThirdPartyLoginPresenter;
import com.solbefen.mh.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLoginHelper implements Handler.Callback {

    private BaseActivity context;
    private Handler handler;
    /**
     * Holds the ShareSDK name given to setPlatformName until a profile arrives. After that it
     * holds the server's name for the platform: weixin, weibo, facebook or twitter, or the
     * ShareSDK name unchanged for any other platform.
     */
    private String platformName;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private ThirdPartyLoginPresenter loginPresenter;
    private ThirdPartyLoginListener loginListener;
    /**
     * Set on each authorize call. When true, a successful profile fetch is reported without the
     * server login.
     */
    private boolean skipRegister = false;

    public ThirdPartyLoginHelper(BaseActivity activity) {
        context = activity;
        // Results are handled on the main looper, so toasts and the presenter start on the UI
        // thread whichever thread ShareSDK calls back on.
        handler = new Handler(Looper.getMainLooper(), this);
        loginPresenter = new ThirdPartyLoginPresenter();
        // loginCallback is a field initializer, so it is already assigned when this constructor
        // body runs and passes it to the presenter.
        loginPresenter.setView(loginCallback);
    }

    public void setLoginListener(ThirdPartyLoginListener listener) {
        loginListener = listener;
    }

    public void setPlatformName(String name) {
        platformName = name;
    }

    public void authorize(boolean skip) {
        // The method returns silently, with no toast and no callback, when no platform name is set
        // or when ShareSDK has no such platform.
        if (TextUtils.isEmpty(platformName)) {
            return;
        }

        skipRegister = skip;
        MobSDK.init(context.getApplicationContext());
        Platform plat = ShareSDK.getPlatform(platformName);
        if (plat == null) {
            return;
        }

        // Removing a still-valid authorization first makes every call authorize again rather than
        // reuse the cached account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(platformActionListener);
        // Requesting the current user's profile with a null account produces the ACTION_USER_INFOR
        // callbacks. The listener ignores every other action.
        plat.showUser(null);
    }

    // Forwards user-info results to the main thread: 1 = cancelled, 2 = error, 3 = completed
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {
            if (action == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
            if (action == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg2 = action;
                msg.obj = new Object[]{platform, map};
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (action == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = 2;
                msg.arg2 = action;
                msg.obj = throwable;
                handler.sendMessage(msg);
            }
            // Errors from any action are printed, but only profile errors are passed to the
            // handler.
            throwable.printStackTrace();
        }
    };

    /**
     * Returning false marks the message as not handled, so the Handler's own handleMessage also
     * runs after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                context.showLongToast(context.getString(R.string.error_authorization_cancel));
                break;
            case 2:
                context.showLongToast(context.getString(R.string.error_authorization_failed));
                Throwable t = (Throwable) msg.obj;
                t.printStackTrace();
                break;
            case 3:
                Object[] res = (Object[]) msg.obj;
                Platform plat = (Platform) res[0];
                HashMap<String, Object> userInfo = (HashMap<String, Object>) res[1];

                // A null profile map ends the flow with no toast and no listener call.
                if (userInfo != null) {
                    // The name is read back from the platform's stored data rather than taken from
                    // the earlier setPlatformName value. For example, Wechat.NAME becomes weixin
                    // here.
                    platformName = plat.getDb().getPlatformNname();

                    if (platformName.equals(Wechat.NAME)) {
                        platformName = "weixin";
                    } else if (platformName.equals(SinaWeibo.NAME)) {
                        platformName = "weibo";
                    } else if (platformName.equals(Facebook.NAME)) {
                        platformName = "facebook";
                    } else if (platformName.equals(Twitter.NAME)) {
                        platformName = "twitter";
                    }

                    userId = plat.getDb().getUserId();
                    // With skipRegister, the listener receives a null bean and the platform user
                    // id, and no server request is made. setLoginListener must therefore be called
                    // before authorize(true).
                    if (skipRegister) {
                        loginListener.onLoginSuccess(platformName, null, userId);
                    } else {
                        // The nickname and avatar are stored before load because getParams reads
                        // them from these fields.
                        nickName = plat.getDb().getUserName();
                        avatarUrl = plat.getDb().getUserIcon();
                        loginPresenter.load(context);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Receives the presenter's server login result. A success reports the bean with an empty user
     * id, which is the opposite of the skipRegister path.
     */
    private RetryCallback<LoginRegisterBean> loginCallback = new RetryCallback<LoginRegisterBean>() {
        @Override
        public void onResult(LoginRegisterBean bean) {
            context.showLongToast(context.getString(R.string.error_authorization_success));
            if (loginListener != null) {
                loginListener.onLoginSuccess(platformName, bean, "");
            }
        }

        @Override
        public void onError(String msg) {

            // Only create_user_error gets its own message. Every other error string falls back to
            // the generic load-failure toast.
            switch (msg) {
                case "create_user_error":
                    context.showLongToast(context.getString(R.string.error_create_user_failed));
                    break;
                default:
                    context.showShortToast(R.string.tip_load_fail);
                    break;
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // platform carries the mapped server name, and uuid carries the platform's user id
            // stored by handleMessage.
            params.put("platform", platformName);
            params.put("uuid", userId);
            params.put("nick", nickName);
            params.put("avatar", avatarUrl);
            return params;
        }

        @Override
        public void onRetry() {
            loginPresenter.dispose();
        }
    };

    public interface ThirdPartyLoginListener {

        /**
         * Called after a third-party login with the server result and an empty userId,
         * or, when only authorization was requested, with a null bean and the platform's userId.
         */
        void onLoginSuccess(String platform, LoginRegisterBean bean, String userId);
    }
}
