/*
 * Retrieves noise-level data for the attached view and shows it or reports a failure. load
 * displays the loading indicator and passes view.getParams() to ApiRequests. The observer inspects
 * the reply's error code: an empty code forwards the data to the view, permission_denied ends the
 * session and returns to login, and any other code toasts. onComplete or onError hides the
 * indicator.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.EnvironmentNoiseBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NoiseTask extends BasePresenter<MapProvider<EnvironmentNoiseBean>> {
    public void load(final BaseActivity activity) {
        activity.showLoading();
        ApiRequests.getNoise(view.getParams(), new Observer<Model<EnvironmentNoiseBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Tracks the subscription in the disposables container from BasePresenter.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Model<EnvironmentNoiseBean> model) {
                if (model != null) {
                    String error = model.getError();
                    // The reply's error string decides the branch, and an empty string means the
                    // data is valid.
                    switch (error) {
                        case "":
                            // hideLoading is deferred to onComplete rather than called here.
                            view.onResult(model.getData());
                            break;

                        case "params_invalid":
                            activity.showLongToast("Invalid data ！！");
                            break;

                        case "permission_denied":
                            // Clears persisted login data and resets the session singleton.
                            // Opening the login screen is skipped when the activity is already
                            // finishing.
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;

                        default:
                            // Error codes other than the ones above show the generic load-failure
                            // message.
                            activity.showLongToast(R.string.tip_load_fail);
                            break;
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    String msg = e.getMessage();
                    if ("token_expired".equals(msg) || "has_login".equals(msg)) {
                        // These messages cause an immediate return, so the indicator is not hidden
                        // and no toast is shown.
                        return;
                    }
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Fires after a normal end of the stream and clears the indicator for every
                // handled reply.
                activity.hideLoading();
            }
        });
    }
}
