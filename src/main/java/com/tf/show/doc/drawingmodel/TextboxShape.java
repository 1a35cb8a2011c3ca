package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientData;
import com.tf.drawing.IClientTextbox;

/**
 * A shape that can hold text.
 */
public interface TextboxShape extends com.tf.drawing.Shape {

    IClientTextbox getClientTextbox();

    IClientData getClientData();

    int getShapeType();
}
