/*
 * Adds each stored cookie string from the "cookies" set as its own Cookie header before passing
 * the request on.
 */
package com.solbefen.mh.service.api;

import com.solbefen.mh.util.PrefsHelper;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieSendInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();

        // add cookies
        Set<String> cookies = PrefsHelper.getStringSet("cookies");
        for (String cookie : cookies) {
            // Entries are whole Set-Cookie values, attributes included, and are sent as saved.
            request.addHeader("Cookie", cookie);
        }
        return chain.proceed(request.build());
    }
}
