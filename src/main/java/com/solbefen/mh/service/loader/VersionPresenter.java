/*
 * Fetches version information and reports it through a StringCallback view. load shows the loading
 * indicator, then passes view.getValue(), cast to String, to ApiRequests.getVersion. The Observer
 * adds its Disposable to the shared disposables and branches on the reply's error code. This
 * presenter has no permission_denied branch and no token_expired or has_login filter.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.VersionBean;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VersionPresenter extends BasePresenter<StringCallback<VersionBean>> {

    public VersionPresenter() {
        super();
    }

    public void load(final BaseActivity activity) {
        activity.showLoading();

        // view.getValue() must return a String, or the cast fails before the request is made.
        ApiRequests.getVersion((String) view.getValue(), new Observer<Model<VersionBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<VersionBean> model) {
                if (model != null) {
                    // An empty error string sends the data to view.onResult. Every other code
                    // except params_invalid, permission_denied included, goes to view.onMessage as
                    // text.
                    switch (model.getError()) {
                        case "":
                            view.onResult(model.getData());
                            break;
                        case "params_invalid":
                            activity.showLongToast("Invalid data ！！");
                            break;
                        default:
                            view.onMessage(model.getError());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any non-null error hides the indicator here, because onComplete does not run
                // after onError.
                if (null != e) {
                    activity.hideLoading();

                    // When offline, the toast is followed by finishing the activity. When
                    // connected, the view gets the message unknown_error instead.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        activity.showLongToast(R.string.tip_network_unavailable);
                        activity.finish();
                    } else {
                        view.onMessage("unknown_error");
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
