package com.tf.drawing.util;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Angles on ellipses, as Arc2D measures them (45 degrees always towards the top right corner).
 */
public final class AngleUtils {

	private AngleUtils() {
	}

	/** The angle in degrees of the point seen from the centre of the ellipse bounded by rect. */
	public static double getAngle(Point2D point, Rectangle2D rect) {
		double w = rect.getWidth() / 2;
		double h = rect.getHeight() / 2;
		double dx = w == 0 ? 0 : (point.getX() - rect.getCenterX()) / w;
		double dy = h == 0 ? 0 : (rect.getCenterY() - point.getY()) / h;
		return Math.toDegrees(Math.atan2(dy, dx));
	}
}
