package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.Shape;

/**
 * What was read of a shape's properties, to be applied to the shape: its rectangle and transform,
 * its fill, line and effects. Null means not given.
 */
public class DrawingPictureContext extends EffectFormatContext {

	public IClientBounds bounds;
	public ShapeTransform transform;
	public FillFormatContext fillContext;
	public LineFormatContext lineContext;
	public Boolean readable;
	public Boolean writable;
	private Double rotation;

	public void setRotation(double angle) {
		rotation = Double.valueOf(angle / 60000.0);
	}

	/** The rotation in degrees, or null. */
	public Double getRotation() {
		return transform != null && transform.rotation != null ? transform.rotation : rotation;
	}

	public IClientBounds getBounds() {
		return bounds;
	}

	/** Writes what was given into the shape. */
	@Override
	public void applyTo(Shape shape) {
		if (bounds != null) {
			shape.setBounds(bounds);
		}
		if (transform != null) {
			if (transform.flipHorizontal != null) {
				shape.setFlipH(transform.flipHorizontal.booleanValue());
			}
			if (transform.flipVertical != null) {
				shape.setFlipV(transform.flipVertical.booleanValue());
			}
		}
		Double r = getRotation();
		if (r != null) {
			shape.setRotation(r.doubleValue());
		}
		if (fillContext != null) {
			shape.setFillFormat(fillContext.toFill());
		}
		if (lineContext != null) {
			shape.setLineFormat(lineContext.toLine());
		}
		super.applyTo(shape);
	}
}
