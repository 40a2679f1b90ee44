/*
 * Holds one process-wide Volley request queue and ImageLoader, created on the first call to
 * getInstance(Context). Every request added here is tagged and has response caching turned off,
 * and images go through LruImageCache.
 */
package app.image;

import app.core.util.AppInitializer;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    public static final Object REQUEST_TAG = "JALNELIN_VOLLEY_TAG";
    private static VolleyManager instance;
    private static Context appContext;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyManager(Context appContext) {
        this.appContext = appContext.getApplicationContext();

        this.requestQueue = getRequestQueue();

        this.imageLoader = new ImageLoader(this.requestQueue, new LruImageCache(this));
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static synchronized VolleyManager getInstance() {
        return instance;
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
            // Runs only when the singleton is first created.
            AppInitializer.init(context.getApplicationContext());
        }

        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The shared tag lets RequestQueue.cancelAll(REQUEST_TAG) cancel every request queued
        // through here.
        req.setTag(REQUEST_TAG);

        //- turn off caching by volley.
        req.setShouldCache(false);

        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        // Created lazily; the constructor calls this first so the ImageLoader gets a queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }

        return requestQueue;
    }
}
