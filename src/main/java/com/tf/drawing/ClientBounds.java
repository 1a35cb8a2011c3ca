package com.tf.drawing;

/**
 * Bounds that give the rectangle a shape takes in its client.
 */
public interface ClientBounds extends IClientBounds {

	RectangularBounds getTextRect(Shape shape);
}
