/*
 * Serves as Volley's ImageLoader cache: getBitmap and putBitmap map onto LruCache lookups keyed by
 * the string the loader passes.
 */
package com.bravano.vvportal.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Keeps the images that Volley loads in memory, up to an eighth of the VM's maximum, in bytes.
 */
public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapMemoryCache() {
        // A 256 MB maxMemory gives a 32 MB budget.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // Counted in bytes, the same unit as the budget.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
