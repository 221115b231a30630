/*
 * Fetches movement body-sign data for the inherited view and dispatches the reply. loadMove shows
 * the loading indicator and hands view.getParams() and an anonymous Observer to
 * ApiRequests.getBodySignMove. The Observer's onNext casts each emission and calls handleModel,
 * which switches on the model's error code. The codes lead to success, logout, an invalid-data
 * toast or a generic failure toast. The Disposable is stored in the inherited disposables
 * collection. The indicator is hidden in onComplete or in the unfiltered onError path.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.BodySignMoveBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * 活动状态加载器
 */

public class MoveDataLoader extends BasePresenter<MapProvider<BodySignMoveBean>> {
    /**
     * Shows the loading indicator before the request; onComplete and the filtered Throwable branch hide
     * it.
     */
    public void loadMove(final BaseActivity activity) {
        activity.showLoading();
        // The parameters come from the view at call time, so the view must be attached before
        // loadMove runs.
        ApiRequests.getBodySignMove(view.getParams(), new Observer() {
            public void handleModel(Model<BodySignMoveBean> model) {
                // A null model is ignored without any callback or toast.
                if (model != null) {
                    switch (model.getError()) {
                        case "":
                            // The empty error code is the only success case that reaches
                            // view.onResult.
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            // The stored login and the session are cleared first, regardless of
                            // whether the activity is finishing.
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // Called after the login screen has been started.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Unhandled codes fall back to the generic load-failure toast.
                            activity.showLongToast(R.string.tip_load_fail);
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
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // When the Throwable is null or its message is token_expired or has_login, nothing
                // is reported and the indicator is not hidden here.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    // The connectivity check decides between the network toast and the generic
                    // failure toast.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The unchecked cast throws ClassCastException for any emission that is not a
                // Model.
                handleModel((Model<BodySignMoveBean>) o);
            }
        });
    }
}
