package com.solbefen.mh.service.api;

import com.solbefen.mh.util.PrefsHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CookieSaveInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());

        // save cookie
        if (!originResponse.headers("Set-Cookie").isEmpty()) {
            Set<String> cookies = new HashSet<>();
            cookies.addAll(originResponse.headers("Set-Cookie"));
            PrefsHelper.putStringSet2("cookies", cookies);
        }
        return originResponse;
    }
}
