package com.tf.thinkdroid.drawing.edit;

/**
 * Reads and writes the bounds of the shape that a tracker moves or resizes.
 */
public interface ShapeBoundsAdapter {
}
