/*
 * Sends the bind-email request built from the view's params and routes the answer by its error
 * code: an empty code hands the data to view.onResult, permission_denied logs the user out and
 * opens the login screen, params_invalid only shows a toast, and any other code goes to
 * view.onError. A failed request either shows a network toast or reports unknown_error, and the
 * loading indicator shown at the start is hidden by onComplete or onError.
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
 * Binds the e-mail address in the view's params and reports success data or the error code to
 * the view.
 */
public class BindEmailPresenter extends BasePresenter<ErrorCallback<String>> {

    public BindEmailPresenter() {
        super();
    }

    public void load(final BaseActivity activity) {
        // Paired with hideLoading in onComplete or onError; an RxJava Observer gets at most one of
        // those two terminal calls.
        activity.showLoading();
        ApiRequests.bindEmail(view.getParams(), new Observer<Model<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in the inherited disposables container together with the presenter's other
                // subscriptions.
                disposables.add(d);
            }

            @Override
            public void onNext(Model<String> model) {
                // A null model matches no branch and tells the view nothing.
                if (model != null) {
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // Session no longer valid: log out and go back to the login screen
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            // An activity that is already finishing starts no login screen, but
                            // the logout and session reset above have still happened.
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            // Only a toast: the view gets neither onResult nor onError for this
                            // code.
                            activity.showLongToast("Invalid data ！！");
                            break;
                        default:
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable, or one whose message is token_expired or has_login, is dropped
                // without hiding the loading indicator or telling the view.
                if (null != e && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        // Failures while online reach the view as the fixed code unknown_error,
                        // through the same callback that server codes use in the default branch.
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onComplete() {
                activity.hideLoading();
            }
        });
    }

}
