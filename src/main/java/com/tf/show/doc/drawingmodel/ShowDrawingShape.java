package com.tf.show.doc.drawingmodel;

import com.tf.drawing.FillFormat;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;

/**
 * A shape whose formats can come from its theme through style references.
 */
public interface ShowDrawingShape extends Shape {

    void addStyleRef(StyleRefType type, StyleRef ref);

    void setFillFormat(FillFormat fill);

    void setOwnObjectProperty(PropertyKey key, Object value);
}
