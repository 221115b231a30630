/*
 * Fetches breath body-sign data for the inherited view and sends each response to that view or to
 * the activity's UI. loadBreath reads the request parameters from view.getParams() and passes
 * them, with an anonymous RxJava Observer, to ApiRequests.getBodySignBreath. The Observer's onNext
 * casts each emission and hands it to handleModel, which switches on the model's error code. The
 * subscription is stored in the inherited disposables collection. The loading indicator shown at
 * the start is hidden again in onComplete or in onError.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.BodySignBreathBean;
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
 * 呼吸状态加载器
 */

public class BreathDataLoader extends BasePresenter<MapProvider<BodySignBreathBean>> {
    /**
     * Shows the loading indicator before the request; it is hidden again in onComplete or in the filtered
     * Throwable branch.
     */
    public void loadBreath(final BaseActivity activity) {
        activity.showLoading();
        // The activity is final because the anonymous Observer captures it for toasts, navigation
        // and the loading indicator.
        ApiRequests.getBodySignBreath(view.getParams(), new Observer() {
            public void handleModel(Model<BodySignBreathBean> model) {
                // A null model reaches no callback and shows no toast; hiding the indicator is
                // left to onComplete.
                if (model != null) {
                    switch (model.getError()) {
                        // An empty error code means success, and only this branch passes data to
                        // view.onResult.
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            // The stored login and the session are cleared even when the activity
                            // is finishing; only the navigation below is skipped in that case.
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                // The login screen is started before ActivityStack.finishAll is
                                // called.
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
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
                // The subscription is kept in the presenter's inherited collection rather than
                // held by this loader.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable, or one whose message is token_expired or has_login, shows
                // nothing and does not hide the indicator.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The raw Observer delivers Object, so this unchecked cast throws
                // ClassCastException for any emission that is not a Model.
                handleModel((Model<BodySignBreathBean>) o);
            }
        });
    }
}
