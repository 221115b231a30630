/*
 * OkHttp interceptor that forwards each request unchanged through chain.proceed and returns the
 * response as it came, so it adds no headers, logging or retries.
 */
package com.solbefen.mh.service.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Request logging for the API clients. The only level the app uses is NONE, at which the call is
 * passed on untouched.
 */
public class LoggingInterceptor implements Interceptor {

    public enum LogLevel {
        NONE
    }

    // NONE, the only level, changes nothing, so the level is not kept.
    public void setLevel(LogLevel level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
