/*
 * Builds a PDF path on an Android Path while keeping track of whether it is an axis-aligned
 * rectangle, which callers can read through isRectangular. moveTo only records a start point; the
 * next lineTo, curveTo or closePath emits it, so a lone moveTo adds nothing to the drawn path.
 * transform changes pathData in place and computes bounds once, guarded by boundsComputed. Because
 * of that, getTransformedPath and getIntBounds share the first matrix they receive until reset is
 * called.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import app.pdf.draw.IntRect;

class GfxPath implements Cloneable {

	private Path pathData;
	public RectF bounds;

	private int savedMark;

	/**
	 * Set by moveTo and cleared once the deferred start point has been written into pathData.
	 */
	private boolean needsMoveTo;

	private float startX, startY;
	private float lastX, lastY;

	/**
	 * True after a vertical side, so the next side must be horizontal for the path to stay
	 * rectangular.
	 */
	private boolean pendingHorizontal;

	private boolean boundsComputed;
	private int segmentCount;
	private boolean rectangular;
	private boolean clipSafe;

	GfxPath() {

		pathData = new Path();
		bounds = new RectF();
		startX = startY = 0;
		lastX = lastY = 0;
		pendingHorizontal = false;
		boundsComputed = false;
		segmentCount = 0;
		rectangular = true;
		clipSafe = true;
		savedMark = 0;
	}

	Path getTransformedPath(float[] matrix) {
		transform(matrix);
		return new Path(pathData);
	}

	/**
	 * The line width is halved only above 2: width 4 pads by 2, but width 1.5 pads by the full
	 * 1.5. The right and bottom edges are rounded up, e.g. left 10.2 and right 20.1 with width 0
	 * give left 10 and width (int)(21.0999 - 10) = 11. Width and height are never less than 1.
	 */
	IntRect getIntBounds(float[] matrix, float lineWidth) {
		transform(matrix);
		IntRect intRect = new IntRect();
		if (lineWidth > 2) {
			lineWidth /= 2;
		}

		intRect.left = (int) (bounds.left - lineWidth);
		intRect.top = (int) (bounds.top - lineWidth);
		intRect.width = (int) (bounds.right + lineWidth + 0.9999f - intRect.left);
		if (intRect.width <= 0)
			intRect.width = 1;
		intRect.height = (int) (bounds.bottom + lineWidth + 0.9999f - intRect.top);
		if (intRect.height <= 0)
			intRect.height = 1;

		return intRect;
	}

	void reset() {
		needsMoveTo = false;
		lastX = lastY = 0;
		startX = startY = 0;
		pathData.rewind();
		lastX = lastY = 0;
		startX = startY = 0;
		pendingHorizontal = false;
		boundsComputed = false;
		segmentCount = 0;
		rectangular = true;
		clipSafe = true;
		savedMark = 0;
	}

	void moveTo(float firstX, float firstY) {
		needsMoveTo = true;
		lastX = startX = firstX;
		lastY = startY = firstY;
	}

	void curveTo(float p2x, float p2y, float p3x, float p3y, float p4x, float p4y) {

		if (needsMoveTo) {
			pathData.moveTo(startX, startY);
		}
		pathData.cubicTo(p2x, p2y, p3x, p3y, p4x, p4y);
		rectangular = false;
		// A curve counts as three segments, and it also clears rectangular.
		segmentCount += 3;
		needsMoveTo = false;
		lastX = p4x;
		lastY = p4y;
	}

	void lineTo(float x, float y) {

		if (needsMoveTo) {
			pathData.moveTo(startX, startY);
		}
		pathData.lineTo(x, y);

		// the path stays rectangular only while sides alternate between vertical and horizontal
		if (rectangular) {
			// Trace for a 10 by 5 box from (0,0): the first lineTo to (10,0) is horizontal and
			// leaves pendingHorizontal false; (10,5) is vertical and sets it true; (0,5) is
			// horizontal and clears it; (0,0) is vertical and, as the fourth segment, has to land
			// on the start point. Any fifth segment breaks the rectangle.
			if (segmentCount >= 4) {
				rectangular = false;
			} else if (x == lastX) {
				if (segmentCount > 0) {
					if (pendingHorizontal) {
						rectangular = false;
					} else {

						if (segmentCount == 3 && (x != startX || y != startY))
							rectangular = false;
					}
				}
				pendingHorizontal = true;
			} else if (y == lastY) {
				if (segmentCount > 0) {
					if (!pendingHorizontal) {
						rectangular = false;
					} else {

						if (segmentCount == 3 && (x != startX || y != startY)) {
							rectangular = false;
						}

					}
				}
				pendingHorizontal = false;
			} else {
				rectangular = false;
			}

		}

		segmentCount++;
		needsMoveTo = false;
		lastX = x;
		lastY = y;
	}

	/**
	 * Runs only once until reset. Because pathData is transformed in place, applying a second
	 * matrix would compound the first one.
	 */
	public void transform(float[] matrix) {
		if (!boundsComputed) {

			// PDF matrix [a b c d e f] in Android's row-major 3x3 layout
			float[] v = new float[9];
			v[Matrix.MSCALE_X] = matrix[0];
			v[Matrix.MSCALE_Y] = matrix[3];
			v[Matrix.MSKEW_X] = matrix[2];
			v[Matrix.MSKEW_Y] = matrix[1];
			v[Matrix.MTRANS_X] = matrix[4];
			v[Matrix.MTRANS_Y] = matrix[5];
			v[8] = 1;
			Matrix m1 = new Matrix();
			m1.setValues(v);

			pathData.transform(m1);
			pathData.computeBounds(bounds, false);

			float t;
			// Orders the edges so that top <= bottom and left <= right.
			if (bounds.bottom < bounds.top) {
				t = bounds.bottom;
				bounds.bottom = bounds.top;
				bounds.top = t;
			}
			if (bounds.right < bounds.left) {
				t = bounds.right;
				bounds.right = bounds.left;
				bounds.left = t;
			}

			// Any rotation or skew in the matrix means the sides are no longer axis-aligned.
			if (matrix[1] != 0 || matrix[2] != 0)
				rectangular = false;
			boundsComputed = true;
		}
	}

	boolean hasContent() {
		// A pending moveTo counts as content even though nothing has been emitted yet.
		return segmentCount > 0 || needsMoveTo;
	}

	boolean hasSegments() {
		return segmentCount > 0;
	}

	@Override
	public Object clone() {
		GfxPath copy = new GfxPath();
		copy.needsMoveTo = needsMoveTo;
		copy.pathData.set(pathData);
		copy.bounds.set(bounds);
		copy.startX = startX;
		copy.startY = startY;
		copy.lastX = lastX;
		copy.lastY = lastY;
		copy.pendingHorizontal = pendingHorizontal;
		copy.boundsComputed = boundsComputed;
		copy.segmentCount = segmentCount;
		copy.rectangular = rectangular;
		copy.clipSafe = clipSafe;
		copy.savedMark = savedMark;
		return copy;
	}

	Path getPath() {
		return pathData;
	}

	float getLastX() {
		return lastX;
	}

	float getLastY() {
		return lastY;
	}

	public int getSegmentCount() {
		return segmentCount;
	}

	public boolean isRectangular() {
		return rectangular;
	}

	public boolean isClipSafe() {
		return clipSafe;
	}

	void closePath() {
		// A bare moveTo followed by close writes the start point so that the close has a point to
		// act on. Fewer than three segments cannot form a rectangle, and the current point returns
		// to the start.
		if (needsMoveTo && segmentCount == 0) {
			pathData.moveTo(startX, startY);
		}
		pathData.close();
		if (segmentCount < 3)
			rectangular = false;
		needsMoveTo = false;
		lastX = startX;
		lastY = startY;
	}

}
