package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The coordinate space of a shape or group (its origin and size): paths given in it are mapped
 * onto the rectangle where the shape is drawn.
 */
public class PathTransformer implements java.io.Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** The space of the preset geometries: 21600 by 21600 from 0,0. */
	public static final PathTransformer DEFAULT = new PathTransformer(new Rectangle(0, 0, 21600, 21600));

	private Rectangle bounds;

	public PathTransformer() {
		this(new Rectangle(0, 0, 21600, 21600));
	}

	public PathTransformer(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	/** The space from left, top to right, bottom. */
	public PathTransformer(int left, int top, int right, int bottom) {
		this(new Rectangle(left, top, right - left, bottom - top));
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	public void setOffset(float x, float y) {
		bounds.setLocation((int) x, (int) y);
	}

	public void setWidth(float width) {
		bounds.width = Math.round(width);
	}

	public void setHeight(float height) {
		bounds.height = Math.round(height);
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	public int getLeft() {
		return bounds.x;
	}

	public int getTop() {
		return bounds.y;
	}

	public int getRight() {
		return bounds.x + bounds.width;
	}

	public int getBottom() {
		return bounds.y + bounds.height;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	/** The transform from this space onto the target rectangle. */
	public AffineTransform getTransform(Rectangle2D target) {
		double sx = bounds.width == 0 ? 1 : target.getWidth() / bounds.width;
		double sy = bounds.height == 0 ? 1 : target.getHeight() / bounds.height;
		AffineTransform at = AffineTransform.getTranslateInstance(target.getX(), target.getY());
		at.scale(sx, sy);
		at.translate(-bounds.x, -bounds.y);
		return at;
	}

	/** The path mapped from this space onto the target rectangle. */
	public GeneralPath transform(GeneralPath path, Rectangle2D target) {
		GeneralPath result = new GeneralPath(path);
		result.transform(getTransform(target));
		return result;
	}

	public GeneralPath transformPath(GeneralPath path, Rectangle target) {
		return transform(path, target);
	}

	/** The rectangle mapped from this space onto the target rectangle. */
	public Rectangle transformRect(Rectangle rect, Rectangle target) {
		return getTransform(target).createTransformedShape(rect).getBounds();
	}

	@Override
	public Object clone() {
		return new PathTransformer(bounds);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PathTransformer && ((PathTransformer) obj).bounds.equals(bounds);
	}

	@Override
	public int hashCode() {
		return bounds.hashCode();
	}
}
