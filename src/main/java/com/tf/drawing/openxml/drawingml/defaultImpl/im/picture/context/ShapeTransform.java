package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

/**
 * The transform of a shape as read (xfrm): rotation in degrees, flips, its rectangle and the
 * coordinate space of its extent. Null means not given.
 */
public class ShapeTransform {
	public Double rotation;
	public Boolean flipHorizontal;
	public Boolean flipVertical;
	public PathTransformer transformer;
	public IClientBounds bounds;

	/** The rotation in 60000ths of a degree. */
	public void setRotation(double angle) {
		rotation = Double.valueOf(angle / 60000.0);
	}

	private FloatRectangularBounds rect() {
		return bounds instanceof FloatRectangularBounds ? (FloatRectangularBounds) bounds : new FloatRectangularBounds();
	}

	public void setPosition(double x, double y) {
		FloatRectangularBounds r = rect();
		r.setX((float) x);
		r.setY((float) y);
		bounds = r;
	}

	public void setWidth(double width) {
		FloatRectangularBounds r = rect();
		r.setWidth((float) width);
		bounds = r;
	}

	public void setHeight(double height) {
		FloatRectangularBounds r = rect();
		r.setHeight((float) height);
		bounds = r;
	}

	public double getX() {
		return rect().getX();
	}

	public double getY() {
		return rect().getY();
	}

	public double getWidth() {
		return rect().getWidth();
	}

	public double getHeight() {
		return rect().getHeight();
	}
}
