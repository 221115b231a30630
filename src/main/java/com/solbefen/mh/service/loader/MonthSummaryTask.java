/*
 * Loads the month summary for the attached view while a loading indicator is shown. load shows the
 * indicator, then calls ApiRequests.getMonthSummary with view.getParams() and an anonymous RxJava
 * Observer. onSubscribe keeps the subscription in the inherited disposables, and onNext casts the
 * payload and passes it to handleResult, which dispatches on the model's error code. onComplete or
 * onError then closes the indicator.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.MonthSummaryBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MonthSummaryTask extends BasePresenter<MapProvider<MonthSummaryBean>> {

    public void load(final BaseActivity activity) {
        // Shown before the request starts. The indicator stays visible if the request fails with
        // token_expired or has_login, since onError skips hideLoading for those two messages.
        activity.showLoading();
        ApiRequests.getMonthSummary(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            public void handleResult(Model<MonthSummaryBean> model) {
                if (model != null) {
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        case "permission_denied":
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // Runs after the login screen has been started, so the new
                                // activity is launched before the existing stack is closed.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        default:
                            activity.showLongToast(R.string.tip_load_fail);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    // Any other error, including one with a null message, hides the indicator and
                    // shows either the network-unavailable or the load-failure toast, depending on
                    // current connectivity.
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        activity.hideLoading();
                        if (!NetworkUtil.isNetworkConnected(activity)) {
                            activity.showLongToast(R.string.tip_network_unavailable);
                        } else {
                            activity.showLongToast(R.string.tip_load_fail);
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // The raw Observer delivers Object, so this unchecked cast is where a payload of
                // the wrong type would throw.
                handleResult((Model<MonthSummaryBean>) o);
            }
        });
    }
}
