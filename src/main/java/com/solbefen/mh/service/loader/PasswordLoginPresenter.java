/*
 * Logs in with the view's parameters through ApiRequests.login and returns a LoginRegisterBean to
 * an ErrorCallback view. execute shows loading and subscribes an anonymous Observer, adding its
 * Disposable to the inherited disposables. handleResult, reached from onNext, forwards success
 * data to view.onResult. For other codes it hides loading first and then calls view.onError.
 * onError filters and reports throwables the same way the other loaders do.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PasswordLoginPresenter extends BasePresenter<ErrorCallback<LoginRegisterBean>> {

    public void execute(final BaseActivity activity) {
        activity.showLoading();
        // The loading shown above is hidden only on an error code or a throwable. On success it
        // stays shown here.
        ApiRequests.login(view.getParams(), new Observer() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the Disposable to the inherited collection lets the login request be
                // disposed with the presenter's other subscriptions.
                disposables.add(d);
            }

            public void handleResult(Model<LoginRegisterBean> model) {
                if (model != null) {
                    // getError() must not be null; "" is success.
                    switch (model.getError()) {
                        // With no permission_denied case here, that code also reaches
                        // view.onError.
                        default:
                            activity.hideLoading();
                            view.onError(model.getError());
                            break;
                        case "":
                            // Example: an empty code passes the LoginRegisterBean to view.onResult
                            // while the indicator is still showing.
                            view.onResult(model.getData());
                            break;
                        // Toast only; loading stays shown and the view is not told.
                        case "params_invalid":
                            activity.showLongToast("Invalid data ！！");
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Null throwables and messages token_expired or has_login are dropped silently.
                if (e != null && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The cast is unchecked, so a non-Model item throws ClassCastException.
                handleResult((Model<LoginRegisterBean>) o);
            }
        });
    }
}
