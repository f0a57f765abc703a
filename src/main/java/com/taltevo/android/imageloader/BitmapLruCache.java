/*
 * Keeps decoded bitmaps in memory keyed by url for the image loader, evicting the least recently
 * used ones once their total byte size passes maxSize.
 */
package com.taltevo.android.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.taltevo.android.volley.framwork.toolbox.ImageLoader;

/**
 * The image loader's memory cache, sized in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts bytes, so maxSize is in bytes; a bitmap with 400-byte rows and a height of 50
        // counts as 20000.
        return value.getRowBytes() * value.getHeight();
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
