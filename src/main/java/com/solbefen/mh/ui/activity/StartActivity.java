/*
 * Runs the launch screen. After a short delay it asks for storage, location and phone permissions.
 * It then requests a new token when the saved one is missing or old, and fetches the server's
 * version entry. From there it either forces an APK update or routes to the guide, an automatic
 * SDK login, or the login screen. Control passes through callbacks: the permission stream calls
 * checkLoginState, the token callback triggers the version request, and the version callback shows
 * the update dialog or calls navigateNext. Shared preferences carry the token, its save time, the
 * stored credentials and the last seen version code between launches.
 */
package com.solbefen.mh.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.Result;
import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.download.UpdateCallback;
import com.solbefen.mh.service.download.UpdateManager;
import com.solbefen.mh.service.entity.TokenBean;
import com.solbefen.mh.service.entity.VersionBean;
import com.solbefen.mh.service.loader.TokenPresenter;
import com.solbefen.mh.service.loader.VersionPresenter;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.util.StoragePath;
import com.solbefen.mh.widget.TipDialog;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseActivity {
    /**
     * Set on the first denied permission; after that every later permission result is ignored, so
     * only one toast appears.
     */
    boolean permissionDenied = false;
    /**
     * Counts granted results; the login check runs only when it reaches 3, the length of
     * requiredPermissions, so every permission must be granted.
     */
    int grantedCount = 0;
    String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    private TokenPresenter tokenRequester;
    private VersionPresenter versionRequester;
    private RxPermissions rxPermissions;
    /**
     * Kept as a field because the download callbacks update its progress view and dismiss its
     * dialog after the positive click.
     */
    private TipDialog.Builder updateDialog;
    private SdkLoginListener sdkListener;
    /**
     * True when the stored version code is lower than the installed one; it sends navigateNext to
     * the guide screen.
     */
    private boolean isUpgraded;
    /**
     * Holds the delayed permission request so onDestroy can cancel it if the activity closes
     * within the delay.
     */
    private Disposable delayDisposable;

    private void showUpdateDialog(final String tag) {
        updateDialog = new TipDialog.Builder(activity, 7);
        updateDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The APK name is built from the version tag, so tag "2.3.0" downloads
                // "app_2.3.0.apk" from the base set by the system property or its default.
                final String url = System.getProperty("solbefen.cdn", "https://cdn.vendor.example") + "/app_" + tag + ".apk";
                String path = StoragePath.getDirectory(StoragePath.APP_UPDATE_DIR);
                UpdateManager.downloadUpdate(url, path, tag, new UpdateCallback() {
                    @Override
                    public void onFailure() {
                        showLongToast(getString(R.string.tip_update_fail));
                        // A failed download falls back to the normal login screen instead of
                        // blocking the app.
                        goToLogin();
                    }

                    @Override
                    public void onProgress(int progress) {
                        updateDialog.getProgressView().setValue(progress);
                    }

                    @Override
                    public void onSuccess(File file) {
                        updateDialog.getDialog().dismiss();
                        UpdateManager.installApk(activity, file);
                    }

                    @Override
                    public void onStart() {
                        updateDialog.showProgress();
                    }
                });
            }
        });
        updateDialog.create().show();
    }

    private void goToLogin() {
        initSdk();
        startActivity(new Intent(activity, LoginRegisterActivity.class));
        activity.finish();
    }

    private void requestPermissions() {
        // Emits one boolean for the whole permission set. True skips the system prompt and checks
        // the login state directly; otherwise requestEach emits one Permission per entry, in array
        // order.
        rxPermissions.shouldShowRequestPermissionRationale(activity, requiredPermissions)
                .flatMap(new Function<Boolean, ObservableSource<Permission>>() {
                    @Override
                    public ObservableSource<Permission> apply(Boolean showRationale) throws Exception {
                        Observable<Permission> result;
                        if (showRationale) {
                            checkLoginState();
                            result = Observable.empty();
                        } else {
                            result = rxPermissions.requestEach(requiredPermissions);
                        }
                        return result;
                    }
                })
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permissionDenied) {
                            if (!permission.granted) {
                                permissionDenied = true;
                                String msg = "";
                                // The message depends on which permission was the first to be
                                // refused; an unknown name would leave the toast text empty.
                                switch (permission.name) {
                                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                        msg = getString(R.string.permission_storage);
                                        break;
                                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                                        msg = getString(R.string.permission_location);
                                        break;
                                    case Manifest.permission.READ_PHONE_STATE:
                                        msg = getString(R.string.permission_phone);
                                        break;
                                }
                                AppUtils.showToast(activity, msg);
                            } else {
                                grantedCount++;
                            }
                            if (grantedCount == 3) {
                                checkLoginState();
                            }
                        }
                    }
                });
    }

    private void checkLoginState() {
        // A missing save time reads as -1, which forces a new token request.
        long saveTime = PrefsHelper.getLong("token_exist_time", -1L);
        long interval = System.currentTimeMillis() - saveTime;
        // The token is refreshed when absent or when at least 3540000 ms have passed since it was
        // saved. A token saved 600000 ms ago skips the request and goes straight to the version
        // check.
        if (saveTime == -1 || TextUtils.isEmpty(PrefsHelper.getString("token", ""))
                || interval >= 3540000L) {
            tokenRequester.load(activity);
        } else {
            versionRequester.load(activity);
        }
    }

    private void navigateNext() {
        initSdk();
        // Without the guide flag, for example on a first install, the guide always comes first.
        boolean ready = PrefsHelper.getBoolean("is_has_guide", false);
        if (!ready) {
            startActivity(new Intent(activity, GuideActivity.class));
            activity.finish();
        } else if (isUpgraded) {
            startActivity(new Intent(activity, GuideActivity.class));
            activity.finish();
        } else if (NetworkUtil.isWifiConnected(activity) && AppUtils.isConfigReady()) {
            sdkListener = new SdkLoginListener();
            RalvitraSDK.getInstance().setContext(activity);
            RalvitraSDK.getInstance().setSdkListener(sdkListener);
            showLoading();
            String username = PrefsHelper.getString("zc_username", "");
            String password = PrefsHelper.getString("zc_password", "");
            RalvitraSDK.getInstance().userLogin(username, password, 16);
        } else {
            startActivity(new Intent(activity, LoginRegisterActivity.class));
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // A second launch of this activity into an existing task finishes at once. skipHeader
        // marks that nothing was set up, so onDestroy skips the cleanup.
        if (!isTaskRoot()) {
            skipHeader = true;
            activity.finish();
        } else {
            rxPermissions = new RxPermissions(activity);
            rxPermissions.setLogging(false);
            tokenRequester = new TokenPresenter();
            tokenRequester.setView(tokenCallback);
            versionRequester = new VersionPresenter();
            versionRequester.setView(versionCallback);
        }
    }

    private TextResultCallback<TokenBean> tokenCallback = new TextResultCallback<TokenBean>() {
        @Override
        public void onResult(TokenBean bean) {
            initSdk();
            // A null token sends the user to log in by hand; otherwise the token and its save time
            // are stored before the version check.
            if (bean == null) {
                //登录
                goToLogin();
            } else {
                PrefsHelper.putValue("token", bean.getToken());
                //更新令牌存在时间
                PrefsHelper.putValue("token_exist_time", System.currentTimeMillis());
                //请求版本号
                versionRequester.load(activity);
            }
        }

        @Override
        public void onText(String msg) {
            goToLogin();
        }
    };

    private StringCallback<VersionBean> versionCallback = new StringCallback<VersionBean>() {
        @Override
        public Object getValue() {
            // Key that selects the version entry to fetch.
            return "android-version";
        }

        @Override
        public void onResult(VersionBean bean) {
            // The value must look like "tag|flag". For "2.3.0|force" with installed version
            // "2.2.0", the update dialog opens. "2.3.0|no", or a tag equal to the installed
            // version name, stores the tag and continues. A value without "|" goes to login.
            if (bean != null && !TextUtils.isEmpty(bean.getValue()) && bean.getValue().contains("|")) {
                int index = bean.getValue().indexOf("|");
                String tag = bean.getValue().substring(0, index);
                // Only the first "|" splits the value, so any later ones stay in the flag part.
                String force = bean.getValue().substring(index + 1);
                if ("force".equals(force) && !tag.equals(AppUtils.getVersionName(activity))) {
                    showUpdateDialog(tag);
                } else {
                    SessionState.getInstance().setToken(tag);
                    navigateNext();
                }
            } else {
                goToLogin();
            }
        }

        @Override
        public void onMessage(String message) {
            goToLogin();
        }
    };

    @Override
    protected void initViews() {
        // A stored -1 on first launch is lower than any real version code, so a first install also
        // counts as upgraded.
        int versionCode = PrefsHelper.getInt("app_version_code", -1);
        int localVersionCode = AppUtils.getVersionCode(activity);
        if (versionCode < localVersionCode) {
            isUpgraded = true;
            PrefsHelper.putValue("app_version_code", localVersionCode);
        } else {
            isUpgraded = false;
        }
        // The permission request waits 600 ms and runs on the main thread, as the permission
        // library needs.
        delayDisposable = Observable.just(0).delay(600L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                requestPermissions();
            }
        });
    }

    private class SdkLoginListener extends RalvitraSDKListener {
        @Override
        public void onServerConnectStatusChanged(RalvitraSDKConstant.ServerConnStatus connectStatus) {
            super.onServerConnectStatusChanged(connectStatus);
            // Only a connect timeout triggers a new login attempt, with the same stored
            // credentials; other states change nothing here.
            if (connectStatus == RalvitraSDKConstant.ServerConnStatus.CONNECT_TIMEOUT) {
                String username = PrefsHelper.getString("zc_username", "");
                String password = PrefsHelper.getString("zc_password", "");
                RalvitraSDK.getInstance().userLogin(username, password, 16);
            }
        }

        @Override
        public void onUserLogin(Result res, String from) {
            // A null result counts as failure (1); only a success value of 0 leads on to the guide
            // or main screen.
            int errorId = res != null ? res.getSuccess() : 1;
            if (errorId == 0) {
                boolean ready = PrefsHelper.getBoolean("app_updated", false);
                if (ready) {
                    startActivity(new Intent(activity, GuideActivity.class));
                } else {
                    startActivity(new Intent(activity, MainActivity.class));
                }
            } else {
                showLongToast(getString(R.string.error_login_failed));
                startActivity(new Intent(activity, LoginRegisterActivity.class));
            }
            // Both outcomes hide the loading view and close this screen, so the user cannot return
            // to it.
            hideLoading();
            activity.finish();
        }
    }

    private void initSdk() {
        RalvitraSDKConstant.LOG_LEVEL level = RalvitraSDKConstant.LOG_LEVEL.LOG_LEVEL_NO;
        RalvitraSDK.getInstance().setLog(level, false);
        // Starts the SDK with logging off and reconnect on. It runs again on each path that
        // reaches the login screen or navigateNext.
        RalvitraSDK.getInstance().startSDK(this, null);
        RalvitraSDK.getInstance().setReconnect(true, 15);
        if ("https://api.prod.vendor.example/2.1/".contains("prod")) {
            // The server addresses can be overridden through system properties; otherwise the
            // built-in defaults apply.
            RalvitraSDK.getInstance()
                    .setServerAddress(System.getProperty("ralvitra.nls", "nls.zc-jp.vendor.example:6779"),
                            System.getProperty("ralvitra.api", "http://newapi.zc-jp.vendor.example:11086"));
        }
    }

    @Override
    protected void onDestroy() {
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
        // The presenters and SDK listener exist only when initData ran its setup branch. When the
        // activity finished early as a non-root task they were never created.
        if (!skipHeader) {
            tokenRequester.dispose();
            versionRequester.dispose();
            RalvitraSDK.getInstance().removeSdkListener(sdkListener);
        }
        super.onDestroy();
    }
}
