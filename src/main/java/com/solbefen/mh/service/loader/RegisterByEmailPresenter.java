/*
 * Registers an account by email code and hands the resulting LoginRegisterBean to an ErrorCallback
 * view. load shows loading, subscribes an anonymous Observer to ApiRequests.registerByEmailCode
 * and keeps its Disposable in the inherited disposables. Each emitted item goes from onNext into
 * handleResult, which branches on the error code. onComplete hides the indicator after a normal
 * finish, and onError hides it after a reported failure.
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
 * Sends the view's params through ApiRequests.registerByEmailCode and reports the result or an error
 * code to the view.
 */
public class RegisterByEmailPresenter extends BasePresenter<ErrorCallback<LoginRegisterBean>> {


    /**
     * The view must be attached before load is called, because view.getParams() is read
     * immediately and every callback uses the view.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        ApiRequests.registerByEmailCode(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                // This runs after a normal finish, including after params_invalid or an error
                // code, so those branches need no hideLoading of their own.
                activity.hideLoading();
            }

            // This method is called only from onNext.
            public void handleResult(Model<LoginRegisterBean> model) {
                if (model != null) {
                    // A null model is ignored and a null code throws. There is no
                    // permission_denied case, so that code, like every non-empty one except
                    // params_invalid, goes to view.onError.
                    switch (model.getError()) {
                        case "":
                            // Example: an empty code with bean B calls view.onResult(B), while a
                            // code of "x" calls view.onError("x").
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete does not follow an error, so the indicator is hidden here. Offline
                // errors only toast. Connected ones give the view unknown_error. The token_expired
                // and has_login messages are ignored.
                if (e != null) {
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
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
                // Keeping the Disposable in the inherited collection lets the registration request
                // be disposed with the presenter's other subscriptions.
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
