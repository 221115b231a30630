/*
 * Fetches chart statistics through ApiRequests.getMoveRevolveChartStats for the attached view and
 * routes the server's reply. view.getParams() supplies the request parameters, and the anonymous
 * RxJava Observer's subscription goes into the inherited disposables. Each payload reaches
 * handleResult through onNext. A success forwards the data to view.onResult, while errors end in
 * toasts or a forced logout. The loading indicator is only hidden here, never shown.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.MoveRevolveChartBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MoveRevolveChartTask extends BasePresenter<MapProvider<MoveRevolveChartBean>> {

    public void load(final BaseActivity activity) {
        ApiRequests.getMoveRevolveChartStats(view.getParams(), new Observer() {
            @Override
            public void onComplete() {
                // Under the RxJava contract, onComplete comes after the last onNext and excludes
                // onError, so success paths hide the indicator here.
                activity.hideLoading();
            }

            public void handleResult(Model<MoveRevolveChartBean> model) {
                if (model != null) {
                    // For example, an error of "params_invalid" shows the fixed invalid-data toast
                    // and leaves the view untouched, and an unlisted code behaves like a failed
                    // load. view.onResult is called only for the empty code.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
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
                    // Only messages other than token_expired and has_login reach the toast logic;
                    // those two return without any visible effect.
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
                // Registering the subscription lets the presenter dispose this request along with
                // its others.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Model<MoveRevolveChartBean>) o);
            }
        });
    }
}
