package com.tf.show.doc.drawingmodel;

/**
 * A plain shape read from the XML format.
 */
public class ShowBasicShape extends ShowShape {
}
