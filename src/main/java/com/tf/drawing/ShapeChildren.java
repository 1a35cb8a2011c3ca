package com.tf.drawing;

/**
 * The children of a group shape.
 */
public interface ShapeChildren extends ShapeList {
}
