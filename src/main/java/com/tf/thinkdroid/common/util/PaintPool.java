package com.tf.thinkdroid.common.util;

import android.graphics.Paint;

import java.util.ArrayDeque;

/**
 * Reuses paints that drawing code needs for a moment: obtain one, recycle it when done.
 */
public final class PaintPool {

    private static final int MAX = 16;
    private static final ArrayDeque<Paint> pool = new ArrayDeque<Paint>();

    private PaintPool() {
    }

    /**
     * @return a paint in its default state
     */
    public static Paint obtain() {
        synchronized (pool) {
            Paint paint = pool.poll();
            return paint != null ? paint : new Paint();
        }
    }

    public static void recycle(Paint paint) {
        paint.reset();
        synchronized (pool) {
            if (pool.size() < MAX) {
                pool.push(paint);
            }
        }
    }
}
