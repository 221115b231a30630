/*
 * Requests a verification code with the view's params and maps the reply onto ErrorCallback. There
 * is no permission_denied branch, so that code falls to default and reaches view.onError like any
 * other server code. The Observer is typed, so onNext receives a Model<String> without a cast.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;

/**
 * Runs one sendVerificationCode call; setView must come first, as load reads view throughout.
 */
public class SendMobileCodePresenter extends BasePresenter<ErrorCallback<String>> {

    /**
     * activity is not declared final but is captured by the anonymous Observer. This compiles only
     * because it is effectively final, so assigning to it inside load would break the build.
     */
    public void load(BaseActivity activity) {
        activity.showLoading();

        ApiRequests.sendVerificationCode(view.getParams(), new Observer<Model<String>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<String> model) {
                handleModel(model);
            }

            // Called only from onNext; it picks a branch by the reply's error code.
            public void handleModel(Model<String> model) {
                if (model == null) return;
                // A null error code throws NullPointerException in this switch; only an empty code
                // reaches onResult.
                switch (model.getError()) {
                    case "":
                        view.onResult(model.getData());
                        break;
                    case "params_invalid":
                        // The view gets no callback here, only the toast; onComplete still hides
                        // loading.
                        activity.showLongToast("Invalid data ！！");
                        break;
                    default:
                        view.onError(model.getError());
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

            // Runs only after a normal end of the stream, which comes after onNext. That is why
            // onError has to hide loading itself.
            @Override
            public void onComplete() {
                activity.hideLoading();
            }
        });
    }
}
