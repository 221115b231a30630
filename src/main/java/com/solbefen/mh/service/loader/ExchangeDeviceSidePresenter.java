/*
 * Asks the server to swap the sides of the device identified by the view's String value and passes
 * the result or message code back to the view. load shows the loading indicator and subscribes a
 * typed Observer whose Disposable goes into the inherited disposables collection. onNext switches
 * on the error code. On permission_denied it clears stored login and session state, then opens the
 * login screen and finishes every activity unless the current activity is finishing. The stream
 * ends in onComplete, which hides the indicator, or in onError.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.StringCallback;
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
 * Swaps the sides of the device whose id the view holds and reports the server's answer or error
 * code to the view.
 */
public class ExchangeDeviceSidePresenter extends BasePresenter<StringCallback<String>> {
    /**
     * view must be set and its value must be a String device identifier.
     */
    public void load(final BaseActivity activity) {
        activity.showLoading();
        // The view's value must be a String; any other type fails the cast before the request is
        // made.
        ApiRequests.exchangeDeviceSide((String) view.getValue(), new Observer<Model<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Adds this request to the presenter's inherited disposables.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Model<String> model) {
                // A null model is dropped with no callback; onComplete still hides the indicator.
                if (model != null) {
                    // A null error code throws NullPointerException in the String switch below.
                    String error = model.getError();
                    // An empty error code means success. Codes other than the two listed go to the
                    // view unchanged through onMessage.
                    switch (error) {
                        case "":
                            // Success: the String payload is passed to the view unchanged.
                            view.onResult(model.getData());
                            break;

                        case "params_invalid":
                            // Only a toast; the view gets no callback.
                            activity.showLongToast("Invalid data ！！");
                            break;

                        // The stored login and session are cleared first. Navigation to login is
                        // skipped when the activity is already finishing.
                        case "permission_denied":
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                // Entrance 2 matches the value passed by the other
                                // permission_denied handlers here.
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // Called after startActivity, so the login screen is requested
                                // before the stack is cleared.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;

                        default:
                            view.onMessage(model.getError());
                            break;
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable skips everything, hideLoading included.
                if (e != null) {
                    String msg = e.getMessage();
                    // These two messages return before hideLoading, so the indicator stays up.
                    // With a network connection, any other failure reaches the view as
                    // "unknown_error".
                    if ("token_expired".equals(msg) || "has_login".equals(msg)) {
                        return;
                    }
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        // With no network, only a toast from a string resource is shown.
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onMessage("unknown_error");
                    }
                }
            }

            @Override
            public void onComplete() {
                // Reached only on a normal end; onError paths handle the indicator themselves.
                activity.hideLoading();
            }
        });
    }
}
