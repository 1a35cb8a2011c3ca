/*
 * Accumulates one or more path shapes into a line item with a bounding box, a clamped width and
 * height, and their area. It also sets a thick flag from the first path's flags. The single-path
 * constructor and addBox clip each path's bounds to its clip box when one is present; the Vector
 * constructor and addAll do no clipping.
 */
package tfm.layout;

import app.pdf.draw.PathShape;

import java.util.Vector;

public class Line {
	public Vector paths;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	public int area;
	public int index;
	boolean isFirst;
	boolean isLast;
	boolean thick;
	boolean done;

	public Line(PathShape path, boolean isFirst, boolean isLast, int index) {
		this.paths = new Vector(25, 15);
		this.paths.addElement(path);
		// Intersects the bounds with the clip box. Example: bounds left 0 width 100 clipped to
		// left 20 width 50 gives left 20, right 70.
		if (path.clipBox != null) {
			this.left = Math.max(path.bounds.left, path.clipBox.left);
			this.top = Math.max(path.bounds.top, path.clipBox.top);
			this.right = Math.min(path.bounds.left + path.bounds.width, path.clipBox.left + path.clipBox.width);
			this.bottom = Math.min(path.bounds.top + path.bounds.height, path.clipBox.top + path.clipBox.height);
		} else {
			this.left = path.bounds.left;
			this.top = path.bounds.top;
			this.right = path.bounds.left + path.bounds.width;
			this.bottom = path.bounds.top + path.bounds.height;
		}
		this.isFirst = isFirst;
		this.isLast = isLast;
		this.index = index;
		this.width = this.right - this.left;
		// Width and height are kept at least 1, so area stays positive even for a hairline or an
		// empty intersection.
		if (this.width <= 0) {
			this.width = 1;
		}
		this.height = this.bottom - this.top;
		if (this.height <= 0) {
			this.height = 1;
		}
		this.area = this.width * this.height;
		// thick needs flag 0x1, and then either 0x4 clear or at most five points.
		if ((path.flags & 0x1) != 0) {
			if ((path.flags & 0x4) == 0x0) {
				this.thick = true;
			} else if (path.pointCount <= 5) {
				this.thick = true;
			}
		}
		this.done = false;
	}

	public Line(Vector paths, boolean isFirst, boolean isLast, int index) {
		// Keeps the caller's Vector itself, so later changes through either reference show in
		// both. The Vector must hold at least one PathShape, and only that first path sets the
		// bounds and the thick flag.
		this.paths = paths;
		final PathShape path = (PathShape) this.paths.elementAt(0);
		this.left = path.bounds.left;
		this.top = path.bounds.top;
		this.right = path.bounds.left + path.bounds.width;
		this.bottom = path.bounds.top + path.bounds.height;
		this.isFirst = isFirst;
		this.isLast = isLast;
		this.index = index;
		this.width = this.right - this.left;
		if (this.width <= 0) {
			this.width = 1;
		}
		this.height = this.bottom - this.top;
		if (this.height <= 0) {
			this.height = 1;
		}
		this.area = this.width * this.height;
		if ((path.flags & 0x1) != 0x0) {
			if ((path.flags & 0x4) == 0x0) {
				this.thick = true;
			} else if (path.pointCount <= 5) {
				this.thick = true;
			}
		}
		this.done = false;
	}

	public void addAll(Vector paths) {
		// Appends without touching the bounds, width, height or area.
		this.paths.addAll(paths);
	}

	public void addBox(PathShape path) {
		this.paths.addElement(path);
		if (path.clipBox != null) {
			// Grows the existing box to the union with the new path's clipped box; thick is not
			// recomputed.
			this.left = Math.min(Math.max(path.bounds.left, path.clipBox.left), this.left);
			this.top = Math.min(Math.max(path.bounds.top, path.clipBox.top), this.top);
			this.right = Math.max(Math.min((path.bounds.left + path.bounds.width), (path.clipBox.left + path.clipBox.width)), this.right);
			this.bottom = Math.max(Math.min((path.bounds.top + path.bounds.height), (path.clipBox.top + path.clipBox.height)), this.bottom);
		} else {
			this.left = Math.min(path.bounds.left, this.left);
			this.top = Math.min(path.bounds.top, this.top);
			this.right = Math.max((path.bounds.left + path.bounds.width), this.right);
			this.bottom = Math.max((path.bounds.top + path.bounds.height), this.bottom);
		}
		this.width = this.right - this.left;
		if (this.width <= 0) {
			this.width = 1;
		}
		this.height = this.bottom - this.top;
		if (this.height <= 0) {
			this.height = 1;
		}
		this.area = this.width * this.height;
	}
}
