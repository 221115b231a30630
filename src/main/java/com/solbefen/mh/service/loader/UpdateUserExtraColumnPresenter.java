/*
 * Sends the view's params to ApiRequests.updateUserExtraColumn and maps the reply onto
 * ErrorCallback. The Observer adds its Disposable to the inherited disposables and forwards each
 * Model from onNext to handleModel. handleModel branches on the error code: empty goes to
 * onResult, params_invalid to a toast, permission_denied to logout and the login screen, and
 * anything else to view.onError. Transport errors go through onError, which splits on
 * connectivity.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;

/**
 * Runs updateUserExtraColumn without showing loading first; onComplete and onError still hide it.
 */
public class UpdateUserExtraColumnPresenter extends BasePresenter<ErrorCallback<String>> {

    /**
     * activity is captured by the anonymous Observer, so it must stay effectively final within
     * load.
     */
    public void load(BaseActivity activity) {
        ApiRequests.updateUserExtraColumn(view.getParams(), new Observer<Model<String>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<String> model) {
                handleModel(model);
            }

            public void handleModel(Model<String> model) {
                if (model == null) return;
                // A null error code throws NullPointerException in this switch; only an empty code
                // reaches onResult.
                switch (model.getError()) {
                    case "":
                        view.onResult(model.getData());
                        break;
                    case "params_invalid":
                        // This toast is the only feedback for params_invalid; the view gets no
                        // callback.
                        activity.showLongToast("Invalid data ！！");
                        break;
                    case "permission_denied":
                        // Session data is cleared even when the activity is finishing; only the
                        // navigation is skipped.
                        PrefsHelper.logout(false);
                        // The stored logout comes first and the in-memory session reset second;
                        // both run before any navigation.
                        SessionState.getInstance().reset();
                        if (!activity.isFinishing()) {
                            // Starts login, then finishAll closes the activity stack.
                            Intent intent = new Intent(activity, LoginRegisterActivity.class);
                            intent.putExtra("entrance", 2);
                            activity.startActivity(intent);
                            ActivityStack.getInstance().finishAll();
                        }
                        break;
                    default:
                        // For example, an error code "x" is delivered as view.onError("x") without
                        // change.
                        view.onError(model.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                // These cases return early: loading is not hidden and the view hears nothing.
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
                // Called after onNext has delivered the reply, so the indicator is cleared once
                // handleModel has run.
                activity.hideLoading();
            }

        });
    }
}
