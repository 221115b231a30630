/*
 * Requests sleep cycle statistics for the attached view and dispatches the result. load sends
 * view.getParams() through ApiRequests.getSleepCycleStats to an anonymous RxJava Observer.
 * onSubscribe records the subscription in the inherited disposables, and onNext casts the payload
 * for handleResult. The terminal callbacks hide the loading indicator, which load does not show
 * itself.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.SleepCycleBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SleepCycleTask extends BasePresenter<MapProvider<SleepCycleBean>> {

    /**
     * view is dereferenced at once for its params, so it has to be set before this call.
     */
    public void load(final BaseActivity activity) {
        ApiRequests.getSleepCycleStats(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            public void handleResult(Model<SleepCycleBean> model) {
                if (model != null) {
                    // An empty error code marks success and is the only case that reaches
                    // view.onResult. A null model is skipped with no feedback at all.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        case "permission_denied":
                            // The persisted login is dropped before the in-memory session is
                            // reset, and both happen whether or not the activity can still
                            // navigate.
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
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
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        activity.hideLoading();
                        // Connectivity decides the message: offline gets the network-unavailable
                        // toast, and online gets the same load-failure toast used for unknown
                        // server codes.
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
                // Unchecked cast of the raw Observer's Object payload.
                handleResult((Model<SleepCycleBean>) o);
            }
        });
    }
}
