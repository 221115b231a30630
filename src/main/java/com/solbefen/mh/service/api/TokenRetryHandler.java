package com.solbefen.mh.service.api;

import io.reactivex.e_2;
import io.reactivex.f_2;
import io.reactivex.functions.Function;

public class TokenRetryHandler implements Function<e_2<? extends Throwable>, f_2<?>> {

    @Override
    public f_2<?> apply(e_2<? extends Throwable> flowable) throws Exception {
        return flowable.a(new Function<Throwable, f_2<?>>() {
            @Override
            public f_2<?> apply(Throwable throwable) throws Exception {
                // errors without a message fall through to the default branch
                switch (String.valueOf(throwable.getMessage())) {
                    // The match is on the whole, case-sensitive message, so a message with any
                    // extra text goes to the default branch.
                    case "token_expired":
                        return ApiRequests.requestToken();
                    case "has_login":  // logoff error
                        return ApiRequests.logoutAsync();
                    default:
                        return e_2.b(throwable);
                }
            }
        });
    }
}
