/*
 * Loads sleep time statistics for the attached view and turns the server reply into a view update,
 * a toast or a forced logout. load calls ApiRequests.getSleepTimeStats with view.getParams() and
 * an anonymous RxJava Observer. onSubscribe adds the subscription to the inherited disposables,
 * onNext casts and forwards each payload to handleResult, and onComplete or onError hides the
 * loading indicator.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.SleepTimeBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SleepTimeTask extends BasePresenter<MapProvider<SleepTimeBean>> {

    public void load(final BaseActivity activity) {
        ApiRequests.getSleepTimeStats(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                // Reached only after a normal finish, since RxJava delivers either onComplete or
                // onError, never both.
                activity.hideLoading();
            }

            public void handleResult(Model<SleepTimeBean> model) {
                if (model != null) {
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        // A denied permission signs the user out by clearing stored login and
                        // session state. Then, if the activity is not finishing, the login screen
                        // opens with entrance 2 and ActivityStack finishes the existing
                        // activities.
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
                    // A null Throwable is ignored, as are the messages token_expired and
                    // has_login; in those cases the indicator stays as it is.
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
                // Stored in the presenter's disposables so the request can be disposed together
                // with the presenter's other requests.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Model<SleepTimeBean>) o);
            }
        });
    }
}
