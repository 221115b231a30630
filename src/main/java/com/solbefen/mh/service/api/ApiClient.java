/*
 * Lazily builds one process-wide holder for a Retrofit instance and its OkHttp clients.
 * getInstance creates the single instance under double-checked locking, and unless skipInit is
 * true the constructor builds the logging interceptor, RxJava2 call adapter, lenient Gson
 * converter, main client and Retrofit in that order, since each later piece uses the earlier ones.
 * getApiService needs that Retrofit, so it relies on the first getInstance call passing false.
 * getHttpClient builds a separate client that carries only the shared logging interceptor.
 */
package com.solbefen.mh.service.api;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiClient instance = null;

    private Retrofit retrofit = null;
    private OkHttpClient httpClient = null;
    private OkHttpClient secondaryClient = null;
    private LoggingInterceptor loggingInterceptor = null;
    private GsonConverterFactory gsonConverter = null;
    private RxJava2CallAdapterFactory callAdapterFactory = null;

    private ApiClient(boolean skipInit) {
        if (!skipInit) {
            initRetrofit();
        }
    }

    /**
     * skipInit matters only on the call that creates the instance; later calls return the existing
     * object whatever they pass.
     */
    public static ApiClient getInstance(boolean skipInit) {
        if (instance == null) {
            synchronized(ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(skipInit);
                }
            }
        }
        return instance;
    }

    private void initLogging() {
        if (loggingInterceptor == null) {
            loggingInterceptor = new LoggingInterceptor();
            // Both clients share this one interceptor, so its level applies to each.
            loggingInterceptor.setLevel(LoggingInterceptor.LogLevel.NONE);
        }
    }

    private void initRetrofit() {
        initLogging();

        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.create();
        }

        if (gsonConverter == null) {
            gsonConverter = GsonConverterFactory.create(new GsonBuilder().setLenient().create());
        }

        if (httpClient == null) {
            // Application interceptors run in the order added: stored cookies are attached first,
            // then TokenInterceptor runs, CookieSaveInterceptor records the response's Set-Cookie
            // headers, and logging sits last, nearest the network.
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new CookieSendInterceptor())
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(new CookieSaveInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .build();
        }

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("solbefen.api", "https://api.prod.service.example/2.1/"))
                    .client(httpClient)
                    .addConverterFactory(gsonConverter)
                    .addCallAdapterFactory(callAdapterFactory)
                    .build();
        }
    }

    public OkHttpClient getHttpClient() {
        if (secondaryClient != null) return secondaryClient;
        initLogging();
        secondaryClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        return secondaryClient;
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

}
