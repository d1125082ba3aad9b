/*
 * Holds the process-wide objects that screens reach through getInstance: one Volley request queue,
 * an image loader built on that queue, an analytics tracker and the remote config. onCreate stores
 * the instance and sets the config defaults before any screen can read them. The queue, the loader
 * and the tracker are built on first use. Requests are queued with a tag, so a screen can later
 * cancel only its own with cancelPendingRequests.
 */
package com.peltatix.beisbolvenezuela;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: owns the one Volley queue, its image loader, the analytics tracker and the
 * remote config with the app's defaults.
 *
 * When the system property "beisbol.server" is set (e.g. http://127.0.0.1:8080), every request's
 * scheme and host are replaced by it, keeping path and query; unset, URLs stay as written.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private static final String TRACKING_ID = "UA-00000000-0";
    public static FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The defaults below answer every read until fetched values are activated: "version" reads
        // "0", the lvbp, mlb and sc flags read true, and spring reads false.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("version", "0");
        defaults.put("lvbp", true);
        defaults.put("mlb", true);
        defaults.put("sc", true);
        defaults.put("spring", false);
        firebaseRemoteConfig.setDefaults(defaults);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built once; later calls and getImageLoader share this same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    // The property is read again for each request, so changing it at runtime
                    // affects the next request sent.
                    String server = System.getProperty("beisbol.server");
                    if (server == null || server.isEmpty()) {
                        return url;
                    }
                    int host = url.indexOf("://") + 3;
                    int path = url.indexOf('/', host);
                    return server + (path < 0 ? "/" : url.substring(path));
                }
            }));
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache sizes entries as 1 by default, so this keeps at most 50 bitmaps, keyed
                // by URL, and evicts the least recently used one.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so such requests are cancelled together with
        // untagged ones by cancelPendingRequests(TAG).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If the queue was never built, nothing was queued, and this avoids creating a queue only
        // to cancel on it.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /** The tracker shared by the screens. */
    public synchronized Tracker getDefaultTracker() {
        // The method is synchronized, so callers on different threads still get one shared
        // tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
