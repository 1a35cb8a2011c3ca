/*
 * Orders ObjectEntry values by key, using the difference of keys; the untyped compare casts both
 * arguments.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Comparator;

class ObjectEntryComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return this.compareEntries((ObjectEntry)first, (ObjectEntry)second);
    }

    public int compareEntries(ObjectEntry first, ObjectEntry second) {
        return first.key - second.key;
    }
}
