/*
 * Queries this month's breath data with the view's parameters and hands a successful result to the
 * view's onResult. Every failure is reported with toasts instead of a view callback. A non-empty
 * unknown code and an online failure both show tip_load_fail, and permission_denied logs the user
 * out to the login screen.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.MonthBreathBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Summary：根据条件查询本月呼吸数据量信息
 */
public class MonthBreathRequest extends BasePresenter<MapProvider<MonthBreathBean>> {

    /**
     * Returns at once; the reply is handled later in the observer callbacks below.
     */
    public void load(final BaseActivity activity) {
        // Shows no loading indicator itself, yet onComplete and the throwable handler hide one.
        ApiRequests.getMonthBreath(view.getParams(), new Observer() {

            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is stored in the inherited disposables.
                disposables.add(d);
            }

            public void handleResult(Model<MonthBreathBean> model) {
                if (model != null) {
                    // A null getError would make this String switch throw NullPointerException. An
                    // unlisted code such as "x" shows the tip_load_fail toast and does not reach
                    // the view.
                    switch (model.getError()) {
                        default:
                            activity.showLongToast(R.string.tip_load_fail);
                            break;
                        case "":
                            view.onResult(model.getData());
                            break;
                        // Clears the stored login and session state. Then, unless the activity is
                        // finishing, it launches the login screen with entrance 2 before finishing
                        // all activities tracked by ActivityStack.
                        case "permission_denied":
                            //需要掉线
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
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
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors whose message is token_expired or has_login, or a null throwable, are
                // ignored here. Any other error hides loading and picks the network-unavailable
                // toast when offline, or tip_load_fail when a connection exists.
                if (e != null && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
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
                // The raw Observer delivers Object, and this cast checks only for Model, not for
                // its type argument.
                handleResult((Model<MonthBreathBean>) o);
            }
        });
    }
}
