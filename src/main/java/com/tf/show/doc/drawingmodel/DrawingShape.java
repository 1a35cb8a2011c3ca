package com.tf.show.doc.drawingmodel;

import com.tf.drawing.PropertyKey;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;

/**
 * A shape whose own properties can be dropped, so that it takes them from its theme or parent.
 */
public interface DrawingShape {

    void addStyleRef(StyleRefType type, StyleRef ref);

    /** Drops the shape's own value of the property. */
    void remove(PropertyKey key);
}
