/*
 * Abstract destination for contexts that accept VML shapes and labeled objects, exposing their
 * drawing container and whether they sit in a header.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.drawing.DrawingContainer;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.vml.VmlShape;

import app.convert2.Labeled;

public abstract class DrawingAddableDst extends Destination
{

    public DrawingAddableDst(RTFReader doc)
    {
        super(doc);
    }

    public abstract void addDrawingObject(VmlShape drawingObject);

    public abstract void addObject(Labeled object);

    public abstract DrawingContainer getDgContainer();

    public abstract boolean isInHdr();
}
