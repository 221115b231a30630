/*
 * Fetches a list of SignEnvironmentBean through ApiRequests.getDailyBodySignSummary with the
 * view's params and hands it to the view's onResult. The raw Observer forwards each item to
 * handleModel, which routes by error code. Unlike the Bind presenters, no failure reaches the
 * view: unhandled codes and connected transport errors both toast tip_load_fail. The subscription
 * is added to the inherited disposables from BasePresenter.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.SignEnvironmentBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.List;

/**
 * 环境数据加载器
 */

public class BodySignSummaryPresenter extends BasePresenter<MapProvider<List<SignEnvironmentBean>>> {
    /**
     * Unlike most loaders here, this one never calls showLoading, yet onComplete and the error branch
     * still call hideLoading.
     */
    public void loadEnvironment(final BaseActivity activity) {
        // Raw Observer: onNext takes Object and casts it, and handleModel is an ordinary helper
        // reached only from onNext.
        ApiRequests.getDailyBodySignSummary(view.getParams(), new Observer() {
            public void handleModel(Model<List<SignEnvironmentBean>> model) {
                if (model != null) {
                    // getError() must not be null; switching on a null String throws
                    // NullPointerException. A null model is ignored.
                    switch (model.getError()) {
                        case "":
                            // The list goes to the view as returned, with no null or empty check
                            // here.
                            view.onResult(model.getData());
                            break;
                        // Logout and session reset always run; the login screen opens only if the
                        // activity is not finishing.
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                // Same entrance extra 2 as the other permission_denied handlers;
                                // finishAll then runs after the login screen is requested.
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Any code other than the three above ends here. The view gets no
                            // onResult, so whatever it last showed stays.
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
                // Joined to the presenter's disposables, so disposing them drops this request's
                // later callbacks.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable or the messages token_expired and has_login produce no toast
                // here.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    // Hidden only on this branch because onComplete does not follow onError; the
                    // messages token_expired and has_login leave it as it is.
                    activity.hideLoading();
                    // Connectivity is read when the error arrives: offline gets the network toast,
                    // and online gets the same load-failure toast used for unhandled codes.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // Only the raw Model type is checked at runtime; a wrong element type surfaces
                // later as ClassCastException.
                handleModel((Model<List<SignEnvironmentBean>>) o);
            }
        });
    }
}
