package com.tf.drawing.util;

import java.awt.geom.Point2D;

/**
 * A straight line through two points.
 */
public class Line {

	private final double x1, y1, x2, y2;

	public Line(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public Line(Point2D p1, Point2D p2) {
		this(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/** 1 on one side of the line, -1 on the other, 0 on it. */
	public int sideOf(double x, double y) {
		double cross = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
		return cross > 0 ? 1 : cross < 0 ? -1 : 0;
	}

	/** The y of the line at x. */
	public double yAt(double x) {
		return x2 == x1 ? y1 : y1 + (y2 - y1) * (x - x1) / (x2 - x1);
	}

	/** Where the two lines meet, or null when they are parallel. */
	public Point2D intersection(Line other) {
		double d = (x1 - x2) * (other.y1 - other.y2) - (y1 - y2) * (other.x1 - other.x2);
		if (d == 0) {
			return null;
		}
		double a = x1 * y2 - y1 * x2;
		double b = other.x1 * other.y2 - other.y1 * other.x2;
		return new Point2D.Double((a * (other.x1 - other.x2) - (x1 - x2) * b) / d,
				(a * (other.y1 - other.y2) - (y1 - y2) * b) / d);
	}
}
