/*
 * Sends the String value held by the view to the email-exists check and reports the
 * AccountExistBean, or a message code, to the view. load shows the loading indicator and
 * subscribes a typed Observer, so no casts are needed. The Disposable joins the inherited
 * disposables collection. onNext switches on the error code, and onError filters transport
 * failures before reporting them. The indicator is hidden by onComplete after a normal end or by
 * onError, except for the two filtered messages.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.entity.AccountExistBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Asks the server whether the mobile number held by the view is already registered, then passes
 * either the result or the error code back to the view.
 */
public class EmailExistsPresenter extends BasePresenter<StringCallback<AccountExistBean>> {
    /**
     * view must be set and hold a String value when this runs.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        // The view's value must be a String; any other type fails the cast before the request is
        // made.
        ApiRequests.checkEmailExists((String) view.getValue(), new Observer<Model<AccountExistBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            // Typed Observer: the model arrives already as Model<AccountExistBean>, so unlike the
            // raw-Observer presenters there is no cast.
            @Override
            public void onNext(Model<AccountExistBean> model) {
                if (model != null) {
                    // error must be non-null; a String switch on null throws NullPointerException.
                    String error = model.getError();
                    // An empty error code means success. Any unlisted code, permission_denied
                    // included, reaches the view unchanged through onMessage.
                    switch (error) {
                        case "":
                            view.onResult(model.getData());
                            break;

                        case "params_invalid":
                            // Toast only; the view receives neither onResult nor onMessage.
                            activity.showLongToast("Invalid data ！！");
                            break;

                        default:
                            view.onMessage(model.getError());
                            break;
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable is ignored, and the indicator is not hidden.
                if (e != null) {
                    String msg = e.getMessage();
                    // These two messages return before hideLoading, so the loading indicator is
                    // left showing.
                    if ("token_expired".equals(msg) || "has_login".equals(msg)) {
                        return;
                    }
                    // Runs only for failures outside the two filtered messages; onComplete will
                    // not follow an error.
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onMessage("unknown_error");
                    }
                }
            }

            @Override
            public void onComplete() {
                // Hides the indicator after a normal end, for success and error codes alike.
                activity.hideLoading();
            }
        });
    }
}
