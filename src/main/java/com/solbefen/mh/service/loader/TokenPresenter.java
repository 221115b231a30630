/*
 * Requests a token through ApiRequests.getToken2 and reports the TokenBean or an error text to the
 * view. load shows the loading indicator, and the Observer's subscription is kept in the shared
 * disposables. Unlike the sibling loaders, it has no permission_denied branch, and onError ignores
 * only a null throwable.
 */
package com.solbefen.mh.service.loader;

import com.solbefen.mh.R;
import com.solbefen.mh.service.api.ApiRequests;
import com.solbefen.mh.service.callback.TextResultCallback;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.service.entity.TokenBean;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.util.NetworkUtil;

import io.reactivex.Observer;

public class TokenPresenter extends BasePresenter<TextResultCallback<TokenBean>> {

    public void load(BaseActivity activity) {
        activity.showLoading();

        ApiRequests.getToken2(new Observer<Model<TokenBean>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Model<TokenBean> model) {
                handleModel(model);
            }

            public void handleModel(Model<TokenBean> model) {
                if (model == null) return;
                // Error branches hide the indicator here because onComplete below does nothing.
                switch (model.getError()) {
                    case "":
                        view.onResult(model.getData());
                        break;
                    case "params_invalid":
                        activity.hideLoading();
                        activity.showLongToast("Invalid data ！！");
                        break;
                    default:
                        activity.hideLoading();
                        view.onText(model.getError());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a null throwable is ignored; token_expired and has_login messages fall
                // through to the handling below.
                if (e == null) return;

                activity.hideLoading();

                if (!NetworkUtil.isNetworkConnected(activity)) {
                    activity.showLongToast(R.string.tip_network_unavailable);
                    // An offline failure closes the calling activity after the toast, unlike the
                    // online case, which only notifies the view.
                    activity.finish();
                } else {
                    view.onText("unknown_error");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
