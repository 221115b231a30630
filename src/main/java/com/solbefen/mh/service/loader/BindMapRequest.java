/*
 * Requests bind-map data for an activity and routes the reply by its error code. An empty code
 * passes the data to the view's onResult. permission_denied logs the user out, params_invalid
 * shows a toast, and any other code goes to the view's onText.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.BindMapBean;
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
 * Summary：请求服务器绑定地图
 */
public class BindMapRequest extends BasePresenter<TextResultCallback<BindMapBean>> {

    public void load(final BaseActivity activity) {
        activity.showLoading();
        // Takes no headers from the view. The loading shown above is hidden in onComplete and in the
        // throwable handler.
        ApiRequests.getBindMap(new Observer() {

            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Each subscription is kept in the inherited disposables container.
                disposables.add(d);
            }

            public void handleResult(Model<BindMapBean> model) {
                if (model != null) {
                    // getError must not be null, because a switch on a null String throws
                    // NullPointerException. The default case is listed first but runs only for
                    // codes no case matches: an error of "x" calls onText("x").
                    switch (model.getError()) {
                        default:
                            view.onText(model.getError());
                            break;
                        case "":
                            view.onResult(model.getData());
                            break;
                        // Clears stored login and session state. If the activity is not already
                        // finishing, it then opens the login screen with entrance 2 and finishes
                        // every activity in ActivityStack, in that order.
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
                // A null throwable, or a message of token_expired or has_login, skips all
                // handling, so loading stays shown. Any other error hides loading and shows either
                // a network toast or the view's unknown_error text, based on connectivity.
                if (e != null && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onText("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The cast checks only for Model, so a different object throws ClassCastException
                // here; the element type is not checked.
                handleResult((Model<BindMapBean>) o);
            }
        });
    }
}
