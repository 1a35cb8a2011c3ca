package com.tf.show.doc.drawingmodel;

/**
 * A placeholder made for a layout or master that the document lacks.
 */
public class DrawingModelShape extends ShowShape {
}
