/*
 * Fetches heart-rate body-sign data for the inherited view. loadHeart passes view.getParams() and
 * an anonymous Observer to ApiRequests.getBodySignHeart. The Observer's onNext casts each emission
 * into a Model and handleModel branches on its error code: the view, a forced logout, or a toast.
 * The subscription is placed in the inherited disposables collection. The loading indicator shown
 * before the call is hidden in onComplete, or in onError unless the error is filtered out.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.BodySignHeartBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * 心率状态加载器
 */

public class HeartDataLoader extends BasePresenter<MapProvider<BodySignHeartBean>> {
    /**
     * Shows the loading indicator first; onComplete and the filtered Throwable branch hide it.
     */
    public void loadHeart(final BaseActivity activity) {
        activity.showLoading();
        // The anonymous Observer captures the final activity, which it needs for toasts,
        // navigation and the indicator.
        ApiRequests.getBodySignHeart(view.getParams(), new Observer() {
            public void handleModel(Model<BodySignHeartBean> model) {
                // If the model is null, nothing happens and the user sees no message.
                if (model != null) {
                    switch (model.getError()) {
                        case "":
                            // Reached only when the error code is the empty string.
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            // Logout and session reset happen whether or not the activity is
                            // finishing. Only starting the login screen and calling finishAll are
                            // skipped for a finishing activity.
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Any unrecognised code shows the generic load-failure toast.
                            activity.showLongToast(R.string.tip_load_fail);
                            break;
                    }
                }
            }

            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in the presenter's inherited collection, not in this
                // loader.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable, or one with message token_expired or has_login, causes no
                // toast and no hideLoading call here.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    // No network connection gives the network-unavailable toast; otherwise the
                    // generic failure toast appears.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The raw Object is cast unchecked, so a non-Model emission throws
                // ClassCastException.
                handleModel((Model<BodySignHeartBean>) o);
            }
        });
    }
}
