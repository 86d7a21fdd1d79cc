/*
 * Lazily builds one shared ApiService proxy on the XApi Retrofit for BASE_URL.
 */
package com.zalvanor.idea.net.tool;

import cn.droidlover.xdroidmvp.net.XApi;

import retrofit2.Retrofit;

public class HttpRequest {

    /**
     * Can be overridden with the idea.baseUrl system property. Retrofit needs the value to end in
     * "/", and VERSION_UPDATE_URL relies on that slash to form ".../api/customer/version".
     */
    public static final String BASE_URL = System.getProperty("idea.baseUrl", "https://www.course-app.example/client/api/");
    public static final String VERSION_UPDATE_URL = BASE_URL+"customer/version";

    private static volatile ApiService apiService = null;

    public static ApiService getApiService() {

        // Double-checked locking: the volatile field lets later callers skip the lock and still
        // see a fully built proxy.
        if (apiService == null) {
            synchronized (HttpRequest.class) {
                if (apiService == null) {
                    Retrofit retrofit = XApi.getInstance().getRetrofit(BASE_URL, true);

                    apiService = retrofit.create(ApiService.class);
                }
            }
        }

        return apiService;
    }
}
