/*
 * Logs in through a third-party account using the view's params, and returns a LoginRegisterBean
 * through RetryCallback. handleModel passes success to onResult, shows a toast on params_invalid,
 * and hides loading before forwarding any other code to onError. onError handles transport
 * failures by connectivity. After a normal end the view's onRetry is called instead of
 * hideLoading, so this presenter never hides loading itself on success or params_invalid.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.RetryCallback;
import com.solbefen.mh.service.entity.LoginRegisterBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;

/**
 * Runs loginByThirdPart; the view's onRetry, not hideLoading, ends a completed call.
 */
public class ThirdPartyLoginPresenter extends BasePresenter<RetryCallback<LoginRegisterBean>> {

    /**
     * activity is captured by the Observer and must stay effectively final.
     */
    public void load(BaseActivity activity) {
        activity.showLoading();

        ApiRequests.loginByThirdPart(view.getParams(), new Observer<Model<LoginRegisterBean>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<LoginRegisterBean> model) {
                handleModel(model);
            }

            public void handleModel(Model<LoginRegisterBean> model) {
                if (model == null) return;
                // A null error code throws NullPointerException in this switch; only an empty code
                // reaches onResult.
                switch (model.getError()) {
                    // Loading is not hidden here. onComplete follows onNext and calls
                    // view.onRetry.
                    case "":
                        view.onResult(model.getData());
                        break;
                    case "params_invalid":
                        // No view callback accompanies this toast, and no hideLoading follows from
                        // this presenter.
                        activity.showLongToast("Invalid data ！！");
                        break;
                    default:
                        // Loading is hidden before onError so the view's handler runs with the
                        // indicator already gone.
                        activity.hideLoading();
                        view.onError(model.getError());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // These cases return early: loading stays shown and the view hears nothing.
                if (e == null
                        || "token_expired".equals(e.getMessage())
                        || "has_login".equals(e.getMessage())) return;

                activity.hideLoading();

                // Offline, only a toast is shown; otherwise the view gets "unknown_error".
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    activity.showLongToast(R.string.tip_network_unavailable);
                } else {
                    view.onError("unknown_error");
                }
            }

            @Override
            public void onComplete() {
                // onRetry runs after every normal completion, including one whose reply carried a
                // server error. So it can follow a view.onError call that handleModel already
                // made.
                view.onRetry();
            }
        });
    }
}
