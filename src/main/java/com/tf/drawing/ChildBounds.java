package com.tf.drawing;

import java.awt.Rectangle;

/**
 * A child of a group, placed at a part of the group's box given as fractions (left, top, right and
 * bottom edges of the box).
 */
public class ChildBounds implements IClientBounds, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private RatioBounds ratioBounds;

	public ChildBounds() {
		this(new RatioBounds(0, 0, 1, 1));
	}

	public ChildBounds(RatioBounds ratioBounds) {
		this.ratioBounds = ratioBounds;
	}

	public RatioBounds getRatioBounds() {
		return ratioBounds;
	}

	public void setRatioBounds(RatioBounds ratioBounds) {
		this.ratioBounds = ratioBounds;
	}

	/** The child's rectangle inside the group's rectangle. */
	public Rectangle resolve(Rectangle group) {
		double x1 = group.x + ratioBounds.getLeft() * group.width;
		double y1 = group.y + ratioBounds.getTop() * group.height;
		double x2 = group.x + ratioBounds.getRight() * group.width;
		double y2 = group.y + ratioBounds.getBottom() * group.height;
		int x = (int) Math.round(Math.min(x1, x2));
		int y = (int) Math.round(Math.min(y1, y2));
		return new Rectangle(x, y, (int) Math.round(Math.max(x1, x2)) - x, (int) Math.round(Math.max(y1, y2)) - y);
	}

	@Override
	public Object clone() {
		return new ChildBounds((RatioBounds) ratioBounds.clone());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChildBounds && ((ChildBounds) obj).ratioBounds.equals(ratioBounds);
	}

	@Override
	public int hashCode() {
		return ratioBounds.hashCode();
	}
}
