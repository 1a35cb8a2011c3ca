package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;

/**
 * A picture as read (pic): its geometry and properties, with its picture fill.
 */
public class PictureFormatContext extends PictureContext {

	public BlipFormatContext blipFill;
	/** The points of the wrap polygon. */
	public java.awt.Point[] points;

	/** Takes the properties read for the picture (its spPr). */
	public void applyShapeProperties(PictureContext properties) {
		if (properties == null) {
			return;
		}
		mergeFrom(properties);
		setGeometry(properties);
		if (properties.transform != null) {
			setTransform(properties.transform);
		}
		if (properties.bounds != null) {
			bounds = properties.bounds;
		}
		fillContext = properties.fillContext;
		lineContext = properties.lineContext;
		if (properties.pathPoints != null) {
			pathPoints = properties.pathPoints;
		}
	}

	@Override
	public void applyTo(Shape shape) {
		if (blipFill != null) {
			blipFormat = blipFill;
		}
		super.applyTo(shape);
	}

	/** Writes what was read into the shape and gives the shape back. */
	public AutoShape applyFormats(AutoShape shape) {
		applyTo(shape);
		return shape;
	}
}
