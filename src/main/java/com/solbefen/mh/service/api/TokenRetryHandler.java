/*
 * Maps each upstream error to what should follow it, in the shape RxJava's retryWhen takes: there,
 * an item from the returned source resubscribes the upstream and an error ends it.
 */
package com.solbefen.mh.service.api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class TokenRetryHandler implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> flowable) throws Exception {
        return flowable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // errors without a message fall through to the default branch
                switch (String.valueOf(throwable.getMessage())) {
                    case "token_expired":
                        return ApiRequests.requestToken();
                    case "has_login":  // logoff error
                        return ApiRequests.logoutAsync();
                    default:
                        // Any other message passes the error on unchanged, which ends the retry
                        // loop.
                        return Observable.error(throwable);
                }
            }
        });
    }
}
