/*
 * Changes a password through a mobile code and reports a String result or error code to an
 * ErrorCallback view. load shows loading and subscribes an anonymous Observer to
 * ApiRequests.changePasswordByMobileCode, keeping its Disposable in the inherited disposables.
 * onNext casts each item and passes it to handleResult, which branches on the error code. Loading
 * is hidden in onComplete after a normal finish, or in onError for the throwables it reports.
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
 * Sends the view's params through ApiRequests.changePasswordByMobileCode and reports the result or an error
 * code to the view.
 */
public class ResetPasswordByMobilePresenter extends BasePresenter<ErrorCallback<String>> {



    /**
     * The view must be attached before load is called, because its params are read immediately and
     * every callback uses it.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        ApiRequests.changePasswordByMobileCode(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                // This covers all handleResult branches and the null-model case, none of which
                // hides the indicator itself.
                activity.hideLoading();
            }

            // This method is called only from onNext.
            public void handleResult(Model<String> model) {
                if (model != null) {
                    // A null model gets no callback. A null error code throws in the String
                    // switch. There is no permission_denied case, so that code reaches
                    // view.onError.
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
                // Hiding is done here because onComplete is skipped after an error. Offline errors
                // only toast. Connected ones send unknown_error to the view. The token_expired and
                // has_login messages do nothing.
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
