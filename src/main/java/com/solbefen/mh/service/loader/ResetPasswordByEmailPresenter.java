/*
 * Resets a password through an email code and reports a String result or error code to an
 * ErrorCallback view. load shows loading and subscribes an anonymous Observer to
 * ApiRequests.resetPasswordByEmail, keeping its Disposable in the inherited disposables. onNext
 * casts each item and hands it to handleResult, which branches on the error code. onComplete hides
 * the indicator after a normal finish, and onError hides it after a reported throwable.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Sends the view's params through ApiRequests.resetPasswordByEmail and reports the result or an error code
 * to the view.
 */
public class ResetPasswordByEmailPresenter extends BasePresenter<ErrorCallback<String>> {


    /**
     * The view must be attached before load is called, because view.getParams() is read
     * immediately and every callback uses the view.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        ApiRequests.resetPasswordByEmail(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                // This covers every handleResult outcome, including params_invalid, unknown codes
                // and a null model, since none of them hides the indicator itself.
                activity.hideLoading();
            }

            // This method is called only from onNext.
            public void handleResult(Model<String> model) {
                if (model != null) {
                    // A null model is dropped and a null code throws. Without a permission_denied
                    // case, that code also goes to view.onError.
                    switch (model.getError()) {
                        case "":
                            // Example: an empty code with data "d" calls view.onResult("d"), while
                            // a code of "x" calls view.onError("x").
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
                // onComplete does not run after an error, so the indicator is hidden here. Offline
                // errors only toast. Connected errors give the view unknown_error. The
                // token_expired and has_login messages are ignored.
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
                // Keeping the Disposable in the inherited collection lets this request be disposed
                // with the presenter's other subscriptions.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // This cast is unchecked. A non-Model item throws ClassCastException.
                handleResult((Model<String>) o);
            }
        });
    }
}
