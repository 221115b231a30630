/*
 * Submits feedback built from the view's parameters and reports the server's String reply or error
 * code to the view. execute shows the loading indicator and subscribes a raw Observer that stores
 * its Disposable in the inherited disposables collection. onNext casts each value into
 * handleResult, which switches on the error code. On permission_denied it clears stored login and
 * session state, then opens the login screen and finishes every activity unless the current
 * activity is finishing. onComplete hides the indicator after a normal end, and onError hides it
 * for unfiltered failures.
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
import io.reactivex.disposables.Disposable;

/**
 * Both the reply payload and the error codes are Strings for this view.
 */
public class FeedbackPresenter extends BasePresenter<ErrorCallback<String>> {

    /**
     * view must be set, since its params are read right after the indicator appears.
     */
    public void execute(final BaseActivity activity) {
        activity.showLoading();
        // Raw Observer, so values arrive as Object and are cast in onNext.
        ApiRequests.addFeedback(view.getParams(), new Observer() {

            @Override
            public void onComplete() {
                // Hides the indicator after any normal end, whatever the error code was.
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the Disposable in the inherited collection tied to this presenter.
                disposables.add(d);
            }

            public void handleResult(Model<String> model) {
                if (model != null) {
                    // getError() must not be null, since a String switch on null throws
                    // NullPointerException. An empty string means success.
                    switch (model.getError()) {
                        // Although it is listed first, default only catches codes that match none
                        // of the explicit cases.
                        default:
                            view.onError(model.getError());
                            break;
                        case "":
                            // The empty code is success; the data goes to the view unchanged.
                            view.onResult(model.getData());
                            break;
                        // Clears stored login and session, then opens the login screen with
                        // entrance 2 and finishes every activity.
                        case "permission_denied":
                            //需要掉线
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            // If the activity is already finishing, only navigation is skipped;
                            // logout and reset have already run.
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                // Entrance value 2, as in the other permission_denied handlers
                                // here.
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // Follows startActivity, so the login screen is requested before
                                // every activity is finished.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        // Only a toast is shown; the view gets no callback.
                        case "params_invalid":
                            activity.showLongToast("Invalid data ！！");
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable, or a message of token_expired or has_login, gets no toast, no
                // callback and no hideLoading here.
                if (e != null && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        // Offline: a toast from a string resource and no view callback.
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        // Connected failures reach the view as the fixed code unknown_error.
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // A value that is not a Model throws ClassCastException; the generic type is not
                // checked.
                handleResult((Model<String>) o);
            }
        });
    }
}
