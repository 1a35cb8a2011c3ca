package com.tf.show.filter.xml.importer;

import com.tf.drawing.IClientBounds;

/**
 * Takes the transform of the shape being read: its rotation (in 60000ths of a degree), flips and
 * bounds.
 */
public interface ShapeImporter {

    void setRotation(double rotation);

    void setFlipH(Boolean flip);

    void setFlipV(Boolean flip);

    void setBounds(IClientBounds bounds);
}
