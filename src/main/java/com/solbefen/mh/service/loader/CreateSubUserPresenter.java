/*
 * Creates a sub-user from the view's parameters and hands the resulting SubUserBean, or an error
 * code, to the view. load shows the loading indicator and subscribes a raw Observer whose
 * Disposable joins the inherited disposables collection. handleModel branches on the server error
 * code. On permission_denied it clears stored login and session state, then, unless the activity
 * is finishing, opens the login screen and finishes every activity. onComplete hides the indicator
 * after a normal end, and onError handles transport failures.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.SubUserBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * The view receives a SubUserBean on success and String error codes otherwise.
 */
public class CreateSubUserPresenter extends BasePresenter<ErrorCallback<SubUserBean>> {
    /**
     * Shows the loading indicator; onComplete and the filtered Throwable branch hide it.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        // Raw Observer: values arrive as Object and are cast in onNext.
        ApiRequests.createSubUser(view.getParams(), new Observer() {
            public void handleModel(Model<SubUserBean> model) {
                if (model != null) {
                    // getError() must not be null, because a switch on a null String throws
                    // NullPointerException.
                    switch (model.getError()) {
                        case "":
                            // The empty code is success; getData() is passed on as is, null
                            // included.
                            view.onResult(model.getData());
                            break;
                        // The session is cleared even when the activity is finishing; only the
                        // login screen launch is skipped.
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            // Reset runs right after the stored logout, so both are done before
                            // any navigation is attempted.
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                // The same entrance value 2 is used by every presenter here that
                                // handles permission_denied.
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // Follows startActivity, so the login screen is requested before
                                // the stack is cleared.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            // Toast only: no Logger call here and no view callback.
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Unlisted server codes go to the view unchanged, with no toast and no
                            // hideLoading call here.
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
                // The Disposable is kept in the inherited collection so the request is tied to
                // this presenter.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable, token_expired or has_login skips everything here, including
                // hideLoading; onComplete does not follow onError.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        // With no connection, only a toast from a string resource is shown.
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        // With the network up, a failure reaches the view as "unknown_error".
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // An object that is not a Model throws ClassCastException; the WeatherBean-free
                // generic type is not checked.
                handleModel((Model<SubUserBean>) o);
            }
        });
    }
}
