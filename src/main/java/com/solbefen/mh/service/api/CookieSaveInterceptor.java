/*
 * Persists cookies from each response's Set-Cookie headers into the "cookies" string set, which
 * CookieSendInterceptor replays on later requests.
 */
package com.solbefen.mh.service.api;

import com.solbefen.mh.util.PrefsHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CookieSaveInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());

        // save cookie
        if (!originResponse.headers("Set-Cookie").isEmpty()) {
            // A new cookie replaces the stored one of the same name; the others are kept.
            Set<String> cookies = new HashSet<>(PrefsHelper.getStringSet("cookies"));
            for (String cookie : originResponse.headers("Set-Cookie")) {
                // The key is the name with its trailing '=', so "sid=abc; Path=/" gives "sid="; a
                // header without '=' gives an empty key, which matches and removes every stored
                // cookie.
                String name = cookie.substring(0, cookie.indexOf('=') + 1);
                for (Iterator<String> it = cookies.iterator(); it.hasNext(); ) {
                    if (it.next().startsWith(name)) it.remove();
                }
                cookies.add(cookie);
            }
            PrefsHelper.putStringSet2("cookies", cookies);
        }
        return originResponse;
    }
}
