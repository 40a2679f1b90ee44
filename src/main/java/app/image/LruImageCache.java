/*
 * Memory cache for Volley's ImageLoader, keyed by image URL, that evicts the least recently used
 * bitmap once the entry limit is reached.
 */
package app.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class LruImageCache implements ImageLoader.ImageCache {
    // keeps at most 20 bitmaps in memory.
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

    LruImageCache(VolleyManager instance) {
    }


    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }


    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
