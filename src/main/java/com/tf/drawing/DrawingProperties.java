package com.tf.drawing;

/** The non-visual properties read with a shape's anchor (its id, name and description). */
public class DrawingProperties {
}
