// Stands in for the xdroidmvp library's XApi.
package cn.droidlover.xdroidmvp.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit on the client the app sets at start-up with setClient (a plain client if none).
 */
public class XApi {
    private static final XApi instance = new XApi();
    private static OkHttpClient client;

    public static XApi getInstance() {
        return instance;
    }

    /**
     * Call before the first getRetrofit; the app adds its interceptors to this client.
     */
    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * A new Retrofit is built on every call, while the library's XApi keeps and reuses one per
     * base URL.
     */
    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client != null ? client : new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create());
        if (useRx) {
            // Synchronous calls, so an interceptor's exception reaches onError.
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
