/*
 * Collects marked ranges with no duplicate check; hasAnnotations turns true after the first add
 * and stays true, as nothing removes items.
 */
package com.tf.write.model.annotation;

import java.util.ArrayList;

/** The marked ranges of a document. */
public class AnnotationStore {
    private final ArrayList items = new ArrayList();

    public void add(AnnotationItem item) {
        items.add(item);
    }

    public boolean hasAnnotations() {
        return !items.isEmpty();
    }
}
