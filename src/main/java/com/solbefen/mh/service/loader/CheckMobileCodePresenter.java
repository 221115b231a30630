/*
 * Checks the mobile verification code held in the view's parameters and reports the outcome to the
 * view. load shows the loading indicator, subscribes a raw Observer and stores its Disposable in
 * the inherited disposables collection. onNext casts each value and passes it to handleModel,
 * which branches on the server's error code. The stream then finishes through onComplete or
 * onError, and each of them decides separately whether to hide the indicator. view must already be
 * set when load is called.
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
 * Both the success payload and the error codes are Strings for this view.
 */
public class CheckMobileCodePresenter extends BasePresenter<ErrorCallback<String>> {
    /**
     * There is no permission_denied case; that code reaches default and goes to view.onError as
     * is.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        // Raw Observer: onNext gets Object, so the cast in onNext is unchecked.
        ApiRequests.checkMobileCode(view.getParams(), new Observer() {
            public void handleModel(Model<String> model) {
                if (model != null) {
                    // A null getError() throws NullPointerException in this String switch. A null
                    // model is ignored.
                    switch (model.getError()) {
                        // Success; the indicator is hidden later by onComplete, not here.
                        case "":
                            view.onResult(model.getData());
                            break;
                        // Only logged and toasted; the view gets no callback for this code.
                        case "params_invalid":
                            Logger.logError("params_invalid");
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Hides the indicator first, so view.onError runs with it already
                            // gone.
                            activity.hideLoading();
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onComplete() {
                // Runs only when the stream ends normally; a failed request goes to onError
                // instead.
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets the presenter's inherited collection track this
                // request.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // token_expired, has_login and a null Throwable are ignored. Any other failure
                // with the network up reaches the view as "unknown_error".
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    // Offline: a toast from a resource, with no callback to the view.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // Throws ClassCastException for a value that is not a Model.
                handleModel((Model<String>) o);
            }
        });
    }
}
