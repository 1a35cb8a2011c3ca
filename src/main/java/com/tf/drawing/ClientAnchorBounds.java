package com.tf.drawing;

import java.awt.geom.Rectangle2D;

/**
 * Bounds anchored to the layout of the document (cells of a sheet, a paragraph): the shape's
 * rectangle is computed from that layout.
 */
public interface ClientAnchorBounds extends IClientBounds {
	Rectangle2D computeBounds(Shape shape);
}
