package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Bounds that give the shape's rectangle in its container's coordinates.
 */
public interface AbsoluteBounds extends IClientBounds {
	Rectangle getRectangle(Shape shape);
}
