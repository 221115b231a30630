/*
 * Fetches radar data for a view that also receives errors, and routes the reply. load passes
 * view.getParams() to ApiRequests.getRadar with an anonymous RxJava Observer. onSubscribe stores
 * the subscription in the inherited disposables, and onNext hands each cast payload to
 * handleResult. Unknown server codes and failures that occur while connected are passed to
 * view.onError, so the view decides how to show them.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.RadarBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RadarTask extends BasePresenter<ErrorCallback<RadarBean>> {


    public void load(final BaseActivity activity) {
        ApiRequests.getRadar(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            public void handleResult(Model<RadarBean> model) {
                if (model != null) {
                    // Success forwards the data, and params_invalid and permission_denied are
                    // handled here. Any other code string reaches view.onError unchanged.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        // Logout and session reset happen even when the activity is finishing; in
                        // that case only the login screen launch with entrance 2 and the stack
                        // clear are skipped.
                        case "permission_denied":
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
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        activity.hideLoading();
                        // With no connection a toast is shown; otherwise the view gets the fixed
                        // code unknown_error instead of the exception's message. token_expired and
                        // has_login skip this whole block, including hideLoading.
                        if (!NetworkUtil.isNetworkConnected(activity)) {
                            activity.showLongToast(R.string.tip_network_unavailable);
                        } else {
                            view.onError("unknown_error");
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
                handleResult((Model<RadarBean>) o);
            }
        });
    }
}
