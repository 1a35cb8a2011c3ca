package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.AbsoluteBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;

import java.awt.Rectangle;

/**
 * A shape's rectangle as DrawingML gives it (EMU, or the unit of its reader), kept in floats; the
 * part of the group a child takes as ratio bounds when it has them.
 */
public class FloatRectangularBounds implements AbsoluteBounds, java.io.Serializable {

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

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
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

	public RatioBounds getRatioBounds() {
		return ratioBounds;
	}

	public void setRatioBounds(RatioBounds ratioBounds) {
		this.ratioBounds = ratioBounds;
	}

	@Override
	public Rectangle getRectangle(Shape shape) {
		return new Rectangle(Math.round(x), Math.round(y), Math.round(width), Math.round(height));
	}

	@Override
	public Object clone() {
		FloatRectangularBounds b = new FloatRectangularBounds(x, y, width, height);
		b.ratioBounds = ratioBounds;
		return b;
	}
}
