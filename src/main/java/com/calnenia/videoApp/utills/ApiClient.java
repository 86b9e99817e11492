/*
 * get is synchronized, so two threads never build two services at once. Each build converts bodies
 * with Gson and posts every callback through a Handler on the main looper.
 */
package com.calnenia.videoApp.utills;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of ApiService, on AppConstants.baseUrl (made anew when that changes); its
 * callbacks run on the main thread.
 */
public class ApiClient {

    private static ApiService apiService;
    private static String apiServiceUrl;

    public static synchronized ApiService get() {
        // Calls already made on an older service keep that service's base URL; only calls made
        // after a rebuild use the new one.
        if (apiService != null && AppConstants.baseUrl.equals(apiServiceUrl)) return apiService;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        apiServiceUrl = AppConstants.baseUrl;
        apiService = new Retrofit.Builder()
                .baseUrl(AppConstants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // post queues the callback, so it runs later even when enqueue was called
                        // from the main thread.
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
        return apiService;
    }
}
