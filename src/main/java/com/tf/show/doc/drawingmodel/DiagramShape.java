package com.tf.show.doc.drawingmodel;

/**
 * A diagram (organisation chart) read from the binary format.
 */
public class DiagramShape extends ShowShape {
}
