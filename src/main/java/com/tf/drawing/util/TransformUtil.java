package com.tf.drawing.util;

import com.tf.drawing.Shape;

import java.awt.geom.AffineTransform;

/**
 * The transforms of a shape's rotation and flips.
 */
public final class TransformUtil {

	private TransformUtil() {
	}

	/** Flips, then rotation, about the point cx, cy. A single flip turns the other way. */
	public static AffineTransform createShapeTransform(Shape shape, double cx, double cy) {
		AffineTransform at = new AffineTransform();
		boolean flipH = shape.isFlipH();
		boolean flipV = shape.isFlipV();
		double rotation = shape.getRotation();
		if (flipH || flipV || rotation != 0) {
			at.translate(cx, cy);
			at.rotate(Math.toRadians(flipH ^ flipV ? -rotation : rotation));
			at.scale(flipH ? -1 : 1, flipV ? -1 : 1);
			at.translate(-cx, -cy);
		}
		return at;
	}

	/** The same, about the centre cx, cy of the box where the shape is drawn. */
	public static AffineTransform createTransform(Shape shape, double cx, double cy) {
		return createShapeTransform(shape, cx, cy);
	}

	/** The flips alone, about the point cx, cy. */
	public static AffineTransform getFlipTransform(Shape shape, float cx, float cy) {
		AffineTransform at = new AffineTransform();
		at.translate(cx, cy);
		at.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1);
		at.translate(-cx, -cy);
		return at;
	}
}
