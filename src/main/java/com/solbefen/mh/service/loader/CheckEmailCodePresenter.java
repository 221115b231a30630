/*
 * Sends the view's parameters to the email code check and turns the reply into view callbacks
 * while showing the activity's loading indicator. load shows the indicator and subscribes an
 * anonymous Observer, which first puts its Disposable into the inherited disposables collection.
 * Each emitted Model goes to handleModel, which branches on the server's error code. The request
 * then ends in either onComplete or onError, never both, and either may hide the indicator. view
 * must be non-null when load runs, because its params are read at once.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * ErrorCallback<String> means both the success payload and the error codes reach the view as
 * Strings.
 */
public class CheckEmailCodePresenter extends BasePresenter<ErrorCallback<String>> {
    /**
     * There is no permission_denied case, so that code reaches default and is handed to
     * view.onError unchanged.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        // The Observer is raw, so onNext receives Object and casts it before handleModel sees it.
        ApiRequests.checkEmailCode(view.getParams(), new Observer() {
            public void handleModel(Model<String> model) {
                if (model != null) {
                    // getError() must not be null; a switch on a null String throws
                    // NullPointerException.
                    switch (model.getError()) {
                        // An empty error code is the success signal; onComplete hides the
                        // indicator afterwards.
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            // Logs the error and shows a toast; the indicator is left for onComplete to
                            // hide.
                            Logger.logError("params_invalid");
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Hides the indicator before view.onError, so the callback runs with
                            // it already gone.
                            activity.hideLoading();
                            view.onError(model.getError());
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
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable or a token_expired or has_login message skips this block
                // entirely; since onComplete never follows onError, the indicator stays up on
                // those paths.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    // Offline failures get a toast from a string resource and no view callback.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        // With the network up, the failure is reported to the view as
                        // "unknown_error" instead of as a toast.
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // A value that is not a Model throws ClassCastException; the generic argument
                // itself is not checked.
                handleModel((Model<String>) o);
            }
        });
    }
}
