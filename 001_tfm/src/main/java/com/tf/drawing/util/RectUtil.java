package com.tf.drawing.util;

import com.tf.drawing.RatioBounds;

import java.awt.Rectangle;

/** Rectangles of group children. */
public final class RectUtil {
	private RectUtil() {
	}

	/** The child's rectangle as fractions of its group's rectangle (left, top, right, bottom). */
	public static RatioBounds toChildRect(Rectangle child, Rectangle parent) {
		double w = parent.width == 0 ? 1 : parent.width;
		double h = parent.height == 0 ? 1 : parent.height;
		return new RatioBounds((child.x - parent.x) / w, (child.y - parent.y) / h,
				(child.x + child.width - parent.x) / w, (child.y + child.height - parent.y) / h);
	}
}
