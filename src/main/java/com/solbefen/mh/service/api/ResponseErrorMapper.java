/*
 * Checks the error code of each server Model inside the ApiRequests chains and decides whether it
 * goes on as a value or becomes a stream error that TokenRetryHandler sees.
 */
package com.solbefen.mh.service.api;

import com.solbefen.mh.service.entity.Model;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

// Turns server error codes that need handling into stream errors
public class ResponseErrorMapper<T> implements Function<Model<T>, ObservableSource<Model<T>>> {
    @Override
    public ObservableSource<Model<T>> apply(Model<T> model) throws Exception {
        // params_invalid, permission_denied and any other code pass through unchanged, so
        // observers must inspect getError themselves. A null code makes this string switch throw
        // NullPointerException, which also becomes a stream error.
        switch (model.getError()) {
            case "params_invalid": //参数无效
                return Observable.just((Model<T>) model);
            case "permission_denied": //权限不足
                return Observable.just((Model<T>) model);
            case "token_expired": //token过期
                return Observable.error((Throwable) new RuntimeException("token_expired"));
            case "has_login": //已登录
                return Observable.error((Throwable) new RuntimeException("has_login"));
            default:
                return Observable.just((Model<T>) model);
        }
    }
}
