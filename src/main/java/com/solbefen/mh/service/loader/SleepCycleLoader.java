/*
 * Requests the day's sleep-cycle data for the inherited view and routes the response.
 * loadSleepCycle passes view.getParams() and an anonymous Observer to
 * ApiRequests.getDaySleepCycle. Each emission goes through onNext's cast into handleModel, which
 * switches on the model's error code. Success goes to view.onResult, permission_denied forces a
 * logout, and other codes show toasts. The Disposable is kept in the inherited disposables
 * collection.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.DaySleepCycleBean;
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
 * 睡眠阶段加载器
 */

public class SleepCycleLoader extends BasePresenter<MapProvider<DaySleepCycleBean>> {
    /**
     * Does not call showLoading, yet onComplete and the error branch still call hideLoading.
     */
    public void loadSleepCycle(final BaseActivity activity) {
        // The parameters are read from the view when this call is made, so the view must be set
        // before loadSleepCycle runs.
        ApiRequests.getDaySleepCycle(view.getParams(), new Observer() {
            public void handleModel(Model<DaySleepCycleBean> model) {
                // Nothing happens for a null model.
                if (model != null) {
                    switch (model.getError()) {
                        case "":
                            // Only an empty error code delivers data to the view.
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            // Login data and session state are cleared even when the activity is
                            // finishing. The check below only guards the navigation and finishAll.
                            SessionState.getInstance().reset();
                            if (!activity.isFinishing()) {
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("entrance", 2);
                                activity.startActivity(intent);
                                ActivityStack.getInstance().finishAll();
                            }
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data \uff01\uff01");
                            break;
                        default:
                            // Codes other than the three handled ones show the generic
                            // load-failure toast.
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
                // The subscription is stored in the presenter's inherited collection.
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable, or the messages token_expired and has_login, lead to no toast
                // and no hideLoading call.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    // Without a connection, the network-unavailable toast is shown; otherwise the
                    // generic failure toast.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        activity.showLongToast(R.string.tip_load_fail);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // A non-Model emission makes this unchecked cast throw ClassCastException.
                handleModel((Model<DaySleepCycleBean>) o);
            }
        });
    }
}
