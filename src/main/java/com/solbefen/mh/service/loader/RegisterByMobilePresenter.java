/*
 * Registers an account by mobile number and reports the LoginRegisterBean or an error code to an
 * ErrorCallback view. load shows loading and subscribes an anonymous Observer to
 * ApiRequests.registerByMobile, adding its Disposable to the inherited disposables. Unlike the
 * email variant, hiding is done per reply: each handleResult branch hides loading before
 * reporting. onError hides it for the throwables it reports. A null model or a filtered throwable
 * therefore leaves the indicator shown.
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

/**
 * Sends the view's params through ApiRequests.registerByMobile and reports the result or an error
 * code to the view.
 */
public class RegisterByMobilePresenter extends BasePresenter<ErrorCallback<LoginRegisterBean>> {


    /**
     * The view must be attached before load is called, because its params are read at once.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        ApiRequests.registerByMobile(view.getParams(), new Observer() {
            // Completion hides nothing. The indicator shown in load is hidden in each branch of
            // handleResult and in onError.
            @Override
            public void onComplete() {
            }

            // This method is called only from onNext.
            public void handleResult(Model<LoginRegisterBean> model) {
                if (model != null) {
                    // A null model produces no callback. A null error code throws in the String
                    // switch. There is no permission_denied case.
                    switch (model.getError()) {
                        case "":
                            // The indicator is hidden before the callback, so the view's onResult
                            // runs with the indicator already gone.
                            activity.hideLoading();
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.hideLoading();
                            // params_invalid produces only a toast; the view receives nothing.
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            activity.hideLoading();
                            // Example: a code of "x" hides the indicator and then calls
                            // view.onError("x").
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        // Offline errors only toast. Connected errors give the view unknown_error.
                        // The token_expired and has_login messages neither hide the indicator nor
                        // report anything.
                        activity.hideLoading();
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
                // Keeping the Disposable in the inherited collection lets this request be disposed
                // with the presenter's other subscriptions.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // This cast is unchecked. A non-Model item throws ClassCastException.
                handleResult((Model<LoginRegisterBean>) o);
            }
        });
    }
}
