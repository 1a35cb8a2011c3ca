package com.tf.show.doc.text;

import java.util.ArrayList;

/**
 * A pool of attribute sets for short-lived use while text is read or styled. A set taken from the
 * pool is empty; one handed back is cleared and kept for the next caller.
 */
public final class AttributeSetCache {

    private static final int MAX = 16;

    private static final ArrayList pool = new ArrayList();

    private AttributeSetCache() {
    }

    public static synchronized SimpleAttributeSet obtain() {
        int size = pool.size();
        return size > 0 ? (SimpleAttributeSet) pool.remove(size - 1) : new SimpleAttributeSet();
    }

    public static SimpleAttributeSet acquire() {
        return obtain();
    }

    public static SimpleAttributeSet take() {
        return obtain();
    }

    public static synchronized void release(SimpleAttributeSet set) {
        if (set == null || set == SimpleAttributeSet.EMPTY) {
            return;
        }
        set.clear(set);
        set.setResolveParent(null);
        if (pool.size() < MAX && !pool.contains(set)) {
            pool.add(set);
        }
    }
}
