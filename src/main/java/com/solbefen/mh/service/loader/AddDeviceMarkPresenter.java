/*
 * Presenter for one request: load shows the indicator, then subscribes a raw Observer to
 * ApiRequests.addDeviceMark with the view's params. Each emitted item is cast to Model<String> and
 * routed by its error code to the view, to a toast, or to a logout that returns to the login
 * screen. The subscription is kept in the inherited disposables. view and disposables come from
 * BasePresenter, so a view must be set before load runs.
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
 * Sends the view's params through ApiRequests.addDeviceMark. Server codes and transport failures are
 * passed back to the view.
 */
public class AddDeviceMarkPresenter extends BasePresenter<ErrorCallback<String>> {


    public void load(final BaseActivity activity) {
        // The indicator is hidden by onComplete or onError, but not for the token_expired or
        // has_login messages.
        activity.showLoading();
        // The Observer is raw, so onNext receives Object. handleResult is a plain helper reached
        // only from onNext, not an RxJava callback.
        ApiRequests.addDeviceMark(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            public void handleResult(Model<String> model) {
                if (model != null) {
                    // A null model gets no callback. A null error code throws in this String
                    // switch. An empty code is success.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        // Invalid parameters only produce a toast; neither onResult nor onError
                        // reaches the view for this code.
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        case "permission_denied":
                            // Logout and session reset always run for this code. The login
                            // redirect is skipped if the activity is finishing.
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                // The login screen receives entrance 2, the same extra every
                                // presenter here sends after permission_denied.
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // Cleared after startActivity, so the login screen has already
                                // been requested when the tracked activities are finished.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        default:
                            // Any other server code is passed to the view unchanged.
                            view.onError(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete is skipped after onError, so hiding happens here. Offline errors only
                // toast. Connected errors send unknown_error to the view.
                if (e != null) {
                    // Example: an error whose message is token_expired leaves the indicator
                    // visible and sends nothing to the view. Any other message, including a null
                    // one, takes this branch.
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        activity.hideLoading();
                        // Connectivity is read at the moment onError runs, not when the request
                        // was sent, so a request that failed while the device went offline shows
                        // the network toast instead of unknown_error.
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
                // Added on subscribe, so disposing the presenter's disposables cancels a request
                // still in flight along with its later callbacks.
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
