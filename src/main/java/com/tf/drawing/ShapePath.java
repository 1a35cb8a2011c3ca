package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * The geometry of an auto shape, giving its paths for a rectangle: the whole outline, the
 * subpaths that are filled and stroked, those only stroked.
 */
public abstract class ShapePath implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** The subpaths that are filled (stroked or not). */
	public abstract GeneralPath getPath(Shape shape, Rectangle bounds);

	/** The subpaths that are filled and stroked. */
	public abstract GeneralPath getPrimaryPath(Shape shape, Rectangle bounds);

	/** The subpaths that are stroked but not filled. */
	public abstract GeneralPath getSecondaryPath(Shape shape, Rectangle bounds);

	public GeneralPath getNormalPath(Shape shape, Rectangle bounds) {
		return getPath(shape, bounds);
	}

	/** Everything that is stroked. */
	public GeneralPath getLineOnlyPath(Shape shape, Rectangle bounds) {
		GeneralPath path = getPrimaryPath(shape, bounds);
		path.append(getSecondaryPath(shape, bounds), false);
		return path;
	}

	public GeneralPath getHitTestRangePath(Shape shape, Rectangle bounds) {
		return getPrimaryPath(shape, bounds);
	}

	public GeneralPath getTextPath(Shape shape, Rectangle bounds) {
		return getSecondaryPath(shape, bounds);
	}
}
