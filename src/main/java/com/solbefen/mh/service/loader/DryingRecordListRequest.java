/*
 * Loads the drying-record list using query parameters from the view, with a loading indicator
 * shown for the duration. The reply's error code decides the outcome. An empty code passes the
 * list to onResult, permission_denied forces a logout to the login screen, params_invalid shows a
 * toast, and any other code or unknown failure reaches the view's onError.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.entity.DryingRecordBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Summary：请求烘干记录列表
 */
public class DryingRecordListRequest extends BasePresenter<ErrorCallback<List<DryingRecordBean>>> {

    public void execute(final BaseActivity activity) {
        activity.showLoading();
        // The view's getParams result is read once, when execute runs, and sent with the request.
        ApiRequests.getDryingRecords(view.getParams(), new Observer() {

            @Override
            public void onComplete() {
                activity.hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Subscriptions are collected in the inherited disposables.
                disposables.add(d);
            }

            public void handleResult(Model<List<DryingRecordBean>> model) {
                if (model != null) {
                    // A null error code would throw NullPointerException in this String switch.
                    // Any code not listed below is forwarded unchanged, so "busy" becomes
                    // onError("busy").
                    switch (model.getError()) {
                        default:
                            view.onError(model.getError());
                            break;
                        case "":
                            view.onResult(model.getData());
                            break;
                        // Logout clears preferences and session state first. The login screen
                        // (entrance 2) is started, and ActivityStack finished, only while this
                        // activity is not finishing.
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
                // Messages token_expired and has_login, and a null throwable, bypass this block
                // entirely, including hideLoading. Other errors become a network toast when
                // offline, or onError("unknown_error") when online.
                if (e != null && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onError("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // Only the Model type is checked at runtime; the list's element type is not.
                handleResult((Model<List<DryingRecordBean>>) o);
            }
        });
    }
}
