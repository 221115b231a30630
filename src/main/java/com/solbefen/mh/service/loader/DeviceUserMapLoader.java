/*
 * Loads the device-user map and reports the outcome either to a text-capable view callback or
 * through the activity. loadDeviceUsers shows the loading indicator and calls
 * ApiRequests.getDeviceUsers with an anonymous Observer whose onNext casts each emission and
 * passes it to handleModel. handleModel branches on the model's error code. Success goes to
 * view.onResult, and unrecognised codes go to view.onText. onComplete, and the unfiltered onError
 * path, hide the indicator. The subscription is added to the inherited disposables collection.
 */
package com.solbefen.mh.service.loader;

import android.content.Intent;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.DeviceUserBean;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.ActivityStack;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.Map;

/**
 * The view gets the Map of DeviceUserBean values on success, and plain strings through onText for
 * failures that the activity does not handle itself.
 */
public class DeviceUserMapLoader extends BasePresenter<TextResultCallback<Map<String, DeviceUserBean>>> {
    /**
     * Shows the loading indicator; onComplete and the filtered Throwable branch hide it.
     */
    public void loadDeviceUsers(final BaseActivity activity) {
        activity.showLoading();
        // Unlike the other loaders, this request passes no view.getParams() value, only the
        // callback.
        ApiRequests.getDeviceUsers(new Observer() {
            public void handleModel(Model<Map<String, DeviceUserBean>> model) {
                // A null model produces neither onResult nor onText.
                if (model != null) {
                    switch (model.getError()) {
                        // Only an empty error code counts as success and forwards the map.
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "permission_denied":
                            // log out system
                            PrefsHelper.logout(false);
                            // Login data and session state are cleared even if the activity is
                            // finishing. Only the jump to the login screen and finishAll depend on
                            // the check below.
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
                            // Unlike the other loaders, an unrecognised code reaches the view
                            // unchanged rather than as a generic toast. For example, a code other
                            // than the three handled ones is passed verbatim to onText.
                            view.onText(model.getError());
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
                // A null Throwable, or the messages token_expired and has_login, leave the
                // indicator showing and report nothing.
                if (e != null && !"token_expired".equals(e.getMessage())
                        && !"has_login".equals(e.getMessage())) {
                    activity.hideLoading();
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                    } else {
                        // When connected, the view receives the fixed code unknown_error on the
                        // same onText channel as unrecognised server codes. Only a missing
                        // connection produces a toast.
                        view.onText("unknown_error");
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The cast is unchecked; a non-Model emission throws ClassCastException before
                // handleModel runs.
                handleModel((Model<Map<String, DeviceUserBean>>) o);
            }
        });
    }
}
