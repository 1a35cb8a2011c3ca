/*
 * Keeps a static pool of at most 16 idle segments, guarded by the pool list's own monitor. Each
 * getter routes to getSegment and each release method to releaseSegment, so callers may pair them
 * freely.
 */
package com.tf.write.model;

import java.util.ArrayList;

/** Hands out reusable segments so that reading text need not allocate. */
public final class SegmentCache {
    private static final ArrayList FREE = new ArrayList();

    private SegmentCache() {
    }

    public static Segment getSegment() {
        synchronized (FREE) {
            return FREE.isEmpty() ? new Segment() : (Segment) FREE.remove(FREE.size() - 1);
        }
    }

    public static void releaseSegment(Segment segment) {
        if (segment != null) {
            // Clearing array drops the reference to the text, so a pooled segment holds no
            // characters; releasing null does nothing.
            segment.array = null;
            segment.count = 0;
            segment.offset = 0;
            synchronized (FREE) {
                if (FREE.size() < 16) {
                    FREE.add(segment);
                }
            }
        }
    }

    public static Segment getSharedSegment() {
        return getSegment();
    }

    public static void releaseSharedSegment(Segment segment) {
        releaseSegment(segment);
    }

    public static Segment obtain() {
        return getSegment();
    }

    public static void recycle(Segment segment) {
        releaseSegment(segment);
    }
}
