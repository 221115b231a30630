/*
 * Rewrites every outgoing OkHttp request. It replaces the user-agent-custom header with
 * AppUtils.getUserAgent(), and when a non-empty token is stored in preferences under token, it
 * appends that value as a token query parameter. The token is read on each request, so storing or
 * clearing it takes effect on the next call without rebuilding the client.
 */
package com.solbefen.mh.service.api;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Removing the header before adding it leaves exactly one user-agent-custom header, even
        // when the caller had already set one.
        Request request = chain.request()
                .newBuilder()
                .removeHeader("user-agent-custom")
                .addHeader("user-agent-custom", AppUtils.getUserAgent())
                .build();

        Response response;
        String token = PrefsHelper.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            response = chain.proceed(request);
        } else {
            // Rebuilds the request URL with the stored token added
            HttpUrl.Builder builder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host()).addQueryParameter("token", token);
            // The method and body are carried over so that form POST bodies still go out, and the
            // query parameters already in the URL are kept alongside the added token.
            Request build = request.newBuilder().method(request.method(), request.body()).url(builder.build()).build();
            response = chain.proceed(build);
        }
        return response;
    }
}
