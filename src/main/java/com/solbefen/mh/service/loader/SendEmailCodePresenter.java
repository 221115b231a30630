/*
 * Asks the server to send an email code using the params the view supplies, then routes the reply
 * back to the view. load shows the loading indicator and hands ApiRequests.sendEmailCode a raw
 * Observer. That Observer adds its subscription to the inherited disposables. Each emitted item is
 * cast in onNext and sorted by its error code in handleResult: an empty code goes to onResult, two
 * codes are handled here, and every other code goes to view.onError. Transport failures arrive in
 * onError instead, where offline and connected cases split.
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
 * Sends the view's params through ApiRequests.sendEmailCode. Server codes and transport failures are
 * passed back to the view.
 */
public class SendEmailCodePresenter extends BasePresenter<ErrorCallback<String>> {


    /**
     * load keeps no state of its own. Every callback below captures activity and reads the
     * inherited view field only when it fires, so view must be set both when load starts and when
     * the reply arrives.
     */
    public void load(final BaseActivity activity) {
        // The indicator is hidden on completion or in onError, except for the token_expired and
        // has_login messages.
        activity.showLoading();
        ApiRequests.sendEmailCode(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            // This is not an Observer method; only onNext calls it, once per emitted item.
            public void handleResult(Model<String> model) {
                if (model != null) {
                    // A null model gets no callback. A null error code throws in this String
                    // switch. An empty code is success.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            // params_invalid only shows a toast. The view receives neither
                            // onResult nor onError, and onComplete still hides loading afterwards.
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        case "permission_denied":
                            // Logout and session reset run even when the activity is finishing.
                            // Only the redirect to login depends on that check.
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                // permission_denied never reaches view.onError. Navigation uses
                                // entrance 2, and startActivity runs before finishAll.
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        default:
                            // Other server codes reach the view unchanged.
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete does not follow onError, so the indicator is hidden here. Offline
                // errors only toast. Connected errors give the view unknown_error.
                if (e != null) {
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        activity.hideLoading();
                        if (!NetworkUtil.isNetworkConnected(activity)) {
                            activity.showLongToast(R.string.tip_network_unavailable);
                        } else {
                            view.onError("unknown_error");
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Without this line the presenter holds no handle with which to stop the request
                // while it is in flight.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // This cast is unchecked. A non-Model item throws ClassCastException.
                handleResult((Model<String>) o);
            }
        });
    }
}
