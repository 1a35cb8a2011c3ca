package com.tf.thinkdroid.write.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

/**
 * Pictures of drawn regions (tables, text boxes) kept by key, so an unchanged region is copied
 * instead of drawn again.
 */
public final class BitmapCache {
    private static final int MAX_ENTRIES = 16;
    private static final SparseArray<Bitmap> cache = new SparseArray<>();

    private BitmapCache() {
    }

    /** A canvas drawing into the bitmap. */
    public static Canvas createCanvas(Bitmap bitmap) {
        return new Canvas(bitmap);
    }

    /** Keeps the bitmap under the key; returns the number of bitmaps kept. */
    public static synchronized int put(int key, Bitmap bitmap) {
        if (cache.size() >= MAX_ENTRIES && cache.indexOfKey(key) < 0) {
            cache.removeAt(0);
        }
        cache.put(key, bitmap);
        return cache.size();
    }

    public static synchronized Bitmap get(int key) {
        return cache.get(key);
    }

    public static synchronized void clear() {
        cache.clear();
    }
}
