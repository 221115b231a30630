/*
 * Asks the server whether the mobile number held by the view is already registered, and reports an
 * AccountExistBean back. execute shows loading, reads the number from view.getValue() and hands an
 * anonymous Observer to ApiRequests.checkMobileExists. That observer's Disposable joins the
 * inherited disposables. onNext casts each item and handleResult routes it by error code, while
 * onError filters throwables and maps them to a toast or to view.onMessage.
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
 * Summary：判断注册账号是否已经存在
 */
public class MobileExistsPresenter extends BasePresenter<StringCallback<AccountExistBean>> {

    /**
     * view.getValue() is cast to String. Any other type throws ClassCastException before the
     * request is sent, after the indicator is already shown.
     */
    public void execute(final BaseActivity activity) {
        activity.showLoading();
        // Sends view.getValue(). Loading is hidden in onComplete and on reported throwables.
        ApiRequests.checkMobileExists((String) view.getValue(), new Observer() {

            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets this request be disposed together with the
                // presenter's other subscriptions.
                disposables.add(d);
            }

            public void handleResult(Model<AccountExistBean> model) {
                if (model != null) {
                    // getError() must not be null; "" is success.
                    switch (model.getError()) {
                        // With no permission_denied case here, that code goes to view.onMessage like
                        // any other.
                        default:
                            view.onMessage(model.getError());
                            break;
                        case "":
                            // The AccountExistBean from getData goes to the view as is, even when
                            // it is null under an empty code.
                            view.onResult(model.getData());
                            break;
                        // Toast only; the view is not told.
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
                    // Offline throwables only toast. The view gets "unknown_error" only when the
                    // network looks connected.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onMessage("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // Non-Model values throw ClassCastException.
                handleResult((Model<AccountExistBean>) o);
            }
        });
    }
}
