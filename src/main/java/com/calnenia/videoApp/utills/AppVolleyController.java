package com.calnenia.videoApp.utills;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.database.FirebaseDatabase;
import com.calnenia.videoApp.pojos.MyLog;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import d.b.a.m;
import d.b.a.n;
import d.b.a.v.b;

public class AppVolleyController extends Application {

    public static final String TAG = AppVolleyController.class.getSimpleName();
    private static AppVolleyController instance;
    private n requestQueue;

    public static synchronized AppVolleyController getInstance() {
        if (instance == null) {
            instance = new AppVolleyController();
        }
        instance.getRequestQueue().a().clear();
        return instance;
    }

    public void clearCache() {
        try {
            d.b.a.v.d_2 diskCache = new d.b.a.v.d_2(getApplicationContext().getCacheDir(), 10);
            diskCache.clear();
        } catch (Exception e) {
            MyLog.printException(e);
        }
    }

    public <T> void addToRequestQueue(m<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        request.setShouldCache(false);
        getRequestQueue().a(request);
    }

    public n getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new n(new d.b.a.v.h_2(), new b(new d.b.a.v.g_2()));
            requestQueue.c();
        }
        // each call registers a listener that clears the cache directory when a request finishes
        requestQueue.a(new n.a<Object>() {
            @Override
            public void a(m<Object> request) {
                clearCache();
            }
        });
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        requestQueue = getRequestQueue();
        this.instance = this;

        ConnectionBuddyConfiguration networkInspectorConfiguration = new ConnectionBuddyConfiguration.Builder(this).build();
        ConnectionBuddy.getInstance().init(networkInspectorConfiguration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
