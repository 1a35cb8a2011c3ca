package com.tf.thinkdroid.show;

import java.util.ArrayList;
import java.util.Iterator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import tfm.shapes.Refreshable;

/**
 * The pool of the bitmaps slides are rendered into: a bitmap handed back for a slide is given out
 * again for the next slide of the same size and configuration, and the pool is emptied when memory
 * runs short.
 */
public class ConfigurationTask implements Refreshable {

    /** At most this many free bitmaps are kept. */
    private static final int POOL_SIZE = 8;

    private static final ArrayList pool = new ArrayList();

    private final ShowActivity activity;

    public ConfigurationTask(ShowActivity activity) {
        this.activity = activity;
    }

    /** Empties the pool when memory runs short. */
    @Override
    public void refresh() {
        clearPool();
    }

    ShowActivity getActivity() {
        return activity;
    }

    /**
     * A white bitmap of the size for the slide of the id: a pooled one when one fits, else a new
     * one; null when there is no memory for it.
     */
    public static Bitmap createBitmap(int slideId, int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        synchronized (pool) {
            for (Iterator it = pool.iterator(); it.hasNext();) {
                Bitmap bitmap = (Bitmap) it.next();
                if (bitmap.isRecycled()) {
                    it.remove();
                } else if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config) {
                    it.remove();
                    bitmap.eraseColor(Color.WHITE);
                    return bitmap;
                }
            }
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;
        } catch (OutOfMemoryError e) {
            clearPool();
            return null;
        }
    }

    /** Hands the slide's bitmap back to the pool. */
    public static void releaseBitmap(int slideId, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        synchronized (pool) {
            if (pool.size() < POOL_SIZE && !pool.contains(bitmap)) {
                pool.add(bitmap);
            } else if (!pool.contains(bitmap)) {
                bitmap.recycle();
            }
        }
    }

    /** Hands the bitmap of the slide's drawable back to the pool. */
    public static void releaseDrawable(int slideId, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            releaseBitmap(slideId, ((BitmapDrawable) drawable).getBitmap());
        }
    }

    public static void clearPool() {
        synchronized (pool) {
            for (Iterator it = pool.iterator(); it.hasNext();) {
                Bitmap bitmap = (Bitmap) it.next();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            pool.clear();
        }
    }
}
