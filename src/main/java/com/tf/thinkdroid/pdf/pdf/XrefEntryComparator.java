/*
 * Orders XrefEntry values by key, using the difference of keys; the untyped compare casts both
 * arguments.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Comparator;

class XrefEntryComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return this.compareEntries((XrefEntry)first, (XrefEntry)second);
    }

    public int compareEntries(XrefEntry first, XrefEntry second) {
        return first.key - second.key;
    }
}
