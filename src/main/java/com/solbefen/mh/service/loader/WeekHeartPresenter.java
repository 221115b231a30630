/*
 * Loads weekly heart data with the parameters of the attached MapProvider view and returns it to
 * that view. The request goes through ApiRequests.getWeekHeart. Its Observer saves the Disposable
 * in the presenter's disposables and switches on the reply's error code to show data, log out or
 * toast. The terminal callbacks hide the loading indicator. A view must be attached before load is
 * called.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.WeekHeartBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WeekHeartPresenter extends BasePresenter<MapProvider<WeekHeartBean>> {

    public WeekHeartPresenter() {
        super();
    }

    public void load(final BaseActivity activity) {

        // This load shows no indicator itself, though both terminal paths below call hideLoading.
        ApiRequests.getWeekHeart(view.getParams(), new Observer<Model<WeekHeartBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<WeekHeartBean> model) {
                if (model != null) {
                    // The reply's error code decides the outcome. An empty string delivers the
                    // data to the view, and unknown codes end in a load-failure toast.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // Session no longer valid: log out and go back to the login screen
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            // The logout and session reset always happen. Launching the login
                            // screen and finishing the stack happen only if the activity is still
                            // running.
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data ！！");
                            break;
                        default:
                            activity.showLongToast(R.string.tip_load_fail);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The token_expired and has_login messages produce nothing here. Every other
                // non-null error hides the indicator itself, since no onComplete follows an error.
                if (null != e && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();

                    // Toast choice: network-unavailable when there is no connection, load-failure
                    // otherwise.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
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
