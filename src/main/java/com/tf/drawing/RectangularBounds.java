/*
 * Holds a shape's position and size as four plain ints with no checks, so zero or negative sizes
 * are kept as given. Each Rectangle getter builds a fresh Rectangle, so editing the result leaves
 * these bounds unchanged, and getRectangle(Shape) ignores its shape.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * A shape placed at a rectangle of its container, in the container's units.
 */
public class RectangularBounds implements AbsoluteBounds, ClientBounds, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int x, y, width, height;

	public RectangularBounds() {
	}

	public RectangularBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public RectangularBounds(Rectangle rect) {
		this(rect.x, rect.y, rect.width, rect.height);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setRectangle(Rectangle rect) {
		setX(rect.x);
		setY(rect.y);
		setWidth(rect.width);
		setHeight(rect.height);
	}

	public Rectangle getRectangle() {
		return new Rectangle(x, y, width, height);
	}

	@Override
	public Rectangle getRectangle(Shape shape) {
		return getRectangle();
	}

	/** These bounds: the shape takes them as they are. */
	@Override
	public RectangularBounds getTextRect(Shape shape) {
		// Returns this object itself, not a copy, so any setter called on the result changes these
		// very bounds.
		return this;
	}

	/** The rectangle of a rotated shape's bounds, to be turned with it. */
	public Rectangle getRectangleForRotation() {
		return getRectangle();
	}

	public Rectangle toRectangle() {
		return getRectangle();
	}

	@Override
	public Object clone() {
		// A new, independent object; all four fields are primitives, so nothing is shared with the
		// copy.
		return new RectangularBounds(x, y, width, height);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RectangularBounds)) {
			return false;
		}
		RectangularBounds b = (RectangularBounds) obj;
		return x == b.x && y == b.y && width == b.width && height == b.height;
	}

	@Override
	public int hashCode() {
		// Mixes the four fields in base 31, consistent with equals: x=1, y=2, width=3, height=4
		// gives 1+31*(2+31*(3+31*4)) = 122110; large values overflow and wrap, which still yields
		// a valid hash.
		return x + 31 * (y + 31 * (width + 31 * height));
	}

	@Override
	public String toString() {
		return "RectangularBounds[" + x + "," + y + "," + width + "," + height + "]";
	}
}
