/*
 * Loads the user list and reports it through a TextResultCallback view, which takes either the
 * list or an error text. load shows the loading indicator, then calls ApiRequests.getUserList with
 * no view parameters. The inline Observer adds its Disposable to the shared disposables. Server
 * error codes go to view.onText rather than to a toast. onComplete, or a handled onError, hides
 * the indicator again.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserListPresenter extends BasePresenter<TextResultCallback<List<UserBean>>> {

    public UserListPresenter() {
        super();
    }

    public void load(final BaseActivity activity) {
        // Shown before the request starts, and hidden only in onComplete or in the handled branch
        // of onError.
        activity.showLoading();

        ApiRequests.getUserList(new Observer<Model<List<UserBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<List<UserBean>> model) {
                if (model != null) {
                    // An empty error string delivers the list to view.onResult. Unrecognised codes
                    // are passed through to view.onText as raw text, so the view decides how to
                    // display them.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // Session no longer valid: log out and go back to the login screen
                            PrefsHelper.logout(false);
                            SessionState.getInstance().reset();
                            // The logout and the session reset happen first and unconditionally.
                            // Navigation happens only while the activity is not finishing.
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
                            view.onText(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors whose message is token_expired or has_login are skipped here, so the
                // indicator shown by load is not hidden on this path. Other errors hide it because
                // onComplete will not run after onError.
                if (null != e && !"token_expired".equals(e.getMessage()) && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();

                    // Offline gets a toast. Any other failure reaches the view as the text
                    // unknown_error, the same channel used for server codes.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        view.onText("unknown_error");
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
