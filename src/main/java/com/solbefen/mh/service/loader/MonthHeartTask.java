/*
 * Requests month heart data with the parameters from the attached view and routes the reply. load
 * hands view.getParams() to ApiRequests.getMonthHeart together with an anonymous RxJava Observer.
 * onSubscribe stores the subscription in the inherited disposables, onNext casts each payload and
 * passes it to handleResult, and onComplete or onError takes down the loading indicator. load
 * never shows the indicator itself; it only hides it.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.MonthHeartBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MonthHeartTask extends BasePresenter<MapProvider<MonthHeartBean>> {

    public void load(final BaseActivity activity) {
        ApiRequests.getMonthHeart(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            public void handleResult(Model<MonthHeartBean> model) {
                if (model != null) {
                    // The error code picks the outcome. An empty string is success and forwards
                    // the data to the view, two codes get special handling, and any other code
                    // falls to the generic load-failure toast. A null model is ignored.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        // The stored login and session state are cleared even when the activity is
                        // already finishing; in that case only the jump to the login screen, with
                        // entrance 2, is skipped.
                        case "permission_denied":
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
                            activity.showLongToast(R.string.tip_load_fail);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    // For token_expired and has_login nothing happens here, not even hideLoading.
                    if (!"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                        activity.hideLoading();
                        if (!NetworkUtil.isNetworkConnected(activity)) {
                            activity.showLongToast(R.string.tip_network_unavailable);
                        } else {
                            activity.showLongToast(R.string.tip_load_fail);
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Model<MonthHeartBean>) o);
            }
        });
    }
}
