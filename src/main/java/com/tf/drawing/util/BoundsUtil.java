package com.tf.drawing.util;

import com.tf.drawing.RatioBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Bounds of shapes: a part of a box as fractions of it, and back.
 */
public final class BoundsUtil {

	private BoundsUtil() {
	}

	/** The rectangle with a non-negative width and height. */
	public static Rectangle2D normalize(Rectangle2D rect) {
		return new Rectangle2D.Double(Math.min(rect.getX(), rect.getMaxX()), Math.min(rect.getY(), rect.getMaxY()),
				Math.abs(rect.getWidth()), Math.abs(rect.getHeight()));
	}

	/** Where rect lies in base: the fractions of base's size at rect's left, top, right and bottom. */
	public static RatioBounds toRatioBounds(Rectangle2D base, Rectangle2D rect) {
		double w = base.getWidth() == 0 ? 1 : base.getWidth();
		double h = base.getHeight() == 0 ? 1 : base.getHeight();
		return new RatioBounds((rect.getX() - base.getX()) / w, (rect.getY() - base.getY()) / h,
				(rect.getMaxX() - base.getX()) / w, (rect.getMaxY() - base.getY()) / h);
	}

	/** The part of base that the fractions give. */
	public static Rectangle computeChildBounds(RatioBounds ratio, Rectangle base) {
		int x1 = (int) Math.round(base.x + ratio.getLeft() * base.width);
		int y1 = (int) Math.round(base.y + ratio.getTop() * base.height);
		int x2 = (int) Math.round(base.x + ratio.getRight() * base.width);
		int y2 = (int) Math.round(base.y + ratio.getBottom() * base.height);
		return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}
}
