/*
 * Application class that owns the app's single Volley request queue and starts app-wide services
 * at launch. The queue never keeps responses: it uses NoCache, every added request is marked not
 * to cache, and after each finished request the files in the app cache directory are cleared.
 * getInstance returns the running application once onCreate has stored it. Other classes reach the
 * queue and the app's directories through it.
 */
package com.calnenia.videoApp.utills;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.database.FirebaseDatabase;
import com.calnenia.videoApp.pojos.MyLog;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class AppVolleyController extends Application {

    public static final String TAG = AppVolleyController.class.getSimpleName();
    private static AppVolleyController instance;
    private RequestQueue requestQueue;

    /**
     * Every call also clears the queue's cache, a NoCache here, before returning the instance.
     */
    public static synchronized AppVolleyController getInstance() {
        if (instance == null) {
            instance = new AppVolleyController();
        }
        instance.getRequestQueue().getCache().clear();
        return instance;
    }

    public void clearCache() {
        try {
            // A DiskBasedCache is pointed at the app cache directory only to call clear, which
            // deletes the files it finds there.
            DiskBasedCache diskCache = new DiskBasedCache(getApplicationContext().getCacheDir(), 10);
            diskCache.clear();
        } catch (Exception e) {
            MyLog.printException(e);
        }
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Requests without a tag get the class name, so they can still be cancelled by that tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
            // one listener, registered with the queue, clears the cache directory when a request finishes
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    clearCache();
                }
            });
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase requires persistence to be enabled before any other use of the database
        // instance, which is why this comes first.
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
