/*
 * Builds a fresh Retrofit with Gson conversion and an RxJava2 call adapter, over an OkHttp client
 * that logs full request and response bodies.
 */
package com.zalvanor.idea.net.tool;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private static final int CONN_TIMEOUT = 60;
    private static final int READ_TIMEOUT = 60;


    private static Retrofit retrofit = null;

    public static Retrofit getInstance(String base_url) {
        // Each call discards the previous instance and builds a new client and Retrofit, so the
        // static field only ends up holding the latest one; a base_url without a trailing "/"
        // makes Retrofit throw.
        retrofit = null;
        OkHttpClient okHttpClient = buildClient();
        retrofit = new Retrofit
                .Builder()
                .client(okHttpClient)
                .baseUrl(base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    public static OkHttpClient buildClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        // Only the connect timeout is set, to 15 seconds; read and write timeouts keep OkHttp's
        // defaults, and this client has no NetInterceptor.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();
    }

}
