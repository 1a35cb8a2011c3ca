/*
 * Keeps a rectangle's position and size in floats so that fractional reader values survive, and
 * rounds them only when the int getters or getRectangle are called. The float setters and the int
 * setters write the same fields. Clone copies the four floats and shares the ratio bounds, while
 * equality and hashing use the four floats alone.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;

/**
 * A shape's rectangle as DrawingML gives it (EMU, or the unit of its reader), kept in floats and
 * given out rounded; the part of the group a child takes as ratio bounds when it has them.
 */
public class FloatRectangularBounds extends RectangularBounds {

	private static final long serialVersionUID = 1L;

	private float x, y, width, height;
	private RatioBounds ratioBounds;

	public FloatRectangularBounds() {
	}

	public FloatRectangularBounds(Rectangle rect) {
		this(rect.x, rect.y, rect.width, rect.height);
	}

	public FloatRectangularBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getX() {
		// Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
		return Math.round(x);
	}

	@Override
	public int getY() {
		return Math.round(y);
	}

	@Override
	public int getWidth() {
		return Math.round(width);
	}

	@Override
	public int getHeight() {
		return Math.round(height);
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	public RatioBounds getRatioBounds() {
		return ratioBounds;
	}

	public void setRatioBounds(RatioBounds ratioBounds) {
		this.ratioBounds = ratioBounds;
	}

	@Override
	public Rectangle getRectangle() {
		// Each value is rounded on its own, so x 0.4 with width 0.4 gives x 0 and width 0,
		// although the right edge lies at 0.8.
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public Object clone() {
		FloatRectangularBounds b = new FloatRectangularBounds(x, y, width, height);
		// The clone shares the same ratio bounds object rather than a copy.
		b.ratioBounds = ratioBounds;
		return b;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FloatRectangularBounds)) {
			return false;
		}
		FloatRectangularBounds b = (FloatRectangularBounds) obj;
		// Compares the unrounded floats and ignores the ratio bounds, so widths 1.2 and 1.4 are
		// unequal though both round to 1.
		return x == b.x && y == b.y && width == b.width && height == b.height;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) + 31 * (Float.floatToIntBits(y) + 31 * (Float.floatToIntBits(width) + 31 * Float.floatToIntBits(height)));
	}
}
