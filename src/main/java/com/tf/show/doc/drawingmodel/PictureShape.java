package com.tf.show.doc.drawingmodel;

/**
 * A picture.
 */
public class PictureShape extends ShowShape {
}
