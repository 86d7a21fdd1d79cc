/*
 * Sets up app-wide services once, when the Application is created. It stores the instance for
 * static access, builds the one OkHttp client that XApi uses, and registers a Glide loader for
 * WXCImage models. onCreate stores the instance before it runs initNet and initGlide. Every
 * network call passes through the token interceptor first and then NetInterceptor, in the order
 * they were added.
 */
package com.zalvanor.idea.app;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import cn.droidlover.xdroidmvp.net.XApi;

import com.zalvanor.idea.net.tool.Interceptor.NetInterceptor;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.image.WXCImage;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: keeps the instance and sets up the network client, Glide and the SDKs.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate and never cleared, so it is null until the Application has been
     * created.
     */
    private static MyApplication app;

    public static MyApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the init calls, so any code they trigger can already reach getApp().
        app = this;
        initNet();
        initGlide();
    }

    /**
     * XApi's client: sends the saved token and turns HTTP errors into exceptions (NetInterceptor).
     */
    private void initNet() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request rather than once. A token saved or cleared after
                        // login therefore applies to the next call without rebuilding the client.
                        String token = PreferenceManager.getString("tokenId", "");
                        if (!StringUtils.isEmpty(token)) {
                            // header() replaces any x-access-token already on the request. With an
                            // empty token the request goes out unchanged.
                            request = request.newBuilder().header("x-access-token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new NetInterceptor())
                .build();
        XApi.setClient(client);
    }

    /**
     * Lets Glide load WXCImage: by its URL, cached under the URL without its query.
     */
    private void initGlide() {
        Glide.get(this).register(WXCImage.class, InputStream.class, new ModelLoaderFactory<WXCImage, InputStream>() {
            @Override
            public ModelLoader<WXCImage, InputStream> build(Context context, GenericLoaderFactory factories) {
                // The actual HTTP fetch is delegated to whatever loader Glide has registered for
                // GlideUrl.
                final ModelLoader<GlideUrl, InputStream> urlLoader = factories.buildModelLoader(GlideUrl.class, InputStream.class);
                return new StreamModelLoader<WXCImage>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(final WXCImage model, int width, int height) {
                        // No fetcher makes Glide fail the request (error drawable) instead of crashing.
                        if (StringUtils.isEmpty(model.getImageUrl())) return null;
                        return urlLoader.getResourceFetcher(new GlideUrl(model.getImageUrl()) {
                            @Override
                            public String getCacheKey() {
                                // The cache key is the image id, not the URL, so two WXCImages
                                // with the same id share one cached entry even if their URLs
                                // differ.
                                return model.getImageId();
                            }
                        }, width, height);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
