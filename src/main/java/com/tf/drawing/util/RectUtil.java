package com.tf.drawing.util;

import com.tf.drawing.RatioBounds;

import java.awt.Rectangle;

/** Rectangles of group children. */
public final class RectUtil {
	private RectUtil() {
	}

	/** The child's rectangle as fractions of its group's rectangle (left, top, right, bottom). */
	public static RatioBounds toChildRect(Rectangle child, Rectangle parent) {
		return BoundsUtil.toRatioBounds(parent, child);
	}
}
