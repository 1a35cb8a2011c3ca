package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.geometry.Vector3;
import chart.projection.PointList;

/**
 * Renderer that builds bars as boxes.
 *
 * <p>Points 0 to 3 hold the base rectangle, points 4 to 7 the rectangle at the
 * bar's value, whose size is scaled by {@link #outerWidth} and
 * {@link #innerWidth}.
 */
public class BoxBarRenderer extends BarGeometryBase {

	/**
	 * Creates a new BoxBarRenderer for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public BoxBarRenderer(ScaleNode scaleNode) {
        super(scaleNode);
	}

	/**
	 * Prepares the renderer's path storage before drawing.
	 */
	@Override
	protected void preparePaths() {
		SurfaceShapeBuilder.addSurfaceShapes(this);
	}

	/**
	 * Fills the base and value rectangles of a bar whose rectangles lie in
	 * the x/z plane.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	@Override
	protected void drawPointStandard(int nRowIndex, int nColIndex, int nColIndex2) {
		fillBottomBox(nRowIndex, nColIndex, nColIndex2);
		// Base rectangle first: a zero value copies points 0 to 3 into 4 to 7.
		offsetOf(nRowIndex, nColIndex);
	}

	/**
	 * Fills the base and value rectangles of a bar whose rectangles lie in
	 * the y/z plane.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	@Override
	protected void drawBarEdges(int nRowIndex, int nColIndex, int nColIndex2) {
		fillTopBox(nRowIndex, nColIndex, nColIndex2);
		clampedLength(nRowIndex, nColIndex);
	}

	/**
	 * Fills the base rectangle in the x/z plane at the minimum point's y, or
	 * copies the value rectangle of the bar below.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the current category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	protected void fillBottomBox(int nRowIndex, int nColIndex, int nColIndex2) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double dStartX = dataPointAt.x;
		// Only used when isLastIndex is true; otherwise the base comes from the bar below.
		double minYPt = isLastIndex(nColIndex2) ? getMinPoint().y : getDataPoint(nColIndex2, nColIndex).y;
		double dStartZ = dataPointAt.z;
		// Full width and gap here: x 10 with width 4 spans 10 to 14, while offsetOf centers the
		// value rectangle at 12.
		double offsetX = getBarWidth();
		double offsetZ = getGap();

		PointList pTarget = paths[nRowIndex][nColIndex];

		if (isLastIndex(nColIndex2)) {
			pTarget.set(0, dStartX, minYPt, dStartZ);
			pTarget.set(1, dStartX + offsetX, minYPt, dStartZ);
			pTarget.set(2, dStartX + offsetX, minYPt, dStartZ + offsetZ);
			pTarget.set(3, dStartX, minYPt, dStartZ + offsetZ);
		} else {
			// base rectangle taken from the value rectangle of the bar below
			PointList pBottomPts = paths[nColIndex2][nColIndex];
			int nTotalPts = pBottomPts.size();
			// Copies only value points the source actually holds; a shorter list leaves the
			// remaining base points unwritten.
			for (int i = 0; i < 4 && nTotalPts > (i + 4); i++) {
				pTarget.set(i, pBottomPts.get(i + 4));
			}
		}
	}

	/**
	 * Fills the base rectangle in the y/z plane at the minimum point's x, or
	 * copies the value rectangle of the bar below.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the current category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	protected void fillTopBox(int nRowIndex, int nColIndex, int nColIndex2) {
		double minXPt = isLastIndex(nColIndex2) ? getMinPoint().x : getDataPoint(nColIndex2, nColIndex).x;

		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double dStartY = dataPointAt.y;
		double dStartZ = dataPointAt.z;
		double offsetY = getBarWidth();
		double offsetZ = getGap();

		PointList pTarget = paths[nRowIndex][nColIndex];

		if (isLastIndex(nColIndex2)) {
			// Base rectangle lies in the y/z plane at minXPt, spanning the bar width along y and
			// the gap along z.
			pTarget.set(0, minXPt, dStartY, dStartZ);
			pTarget.set(1, minXPt, dStartY + offsetY, dStartZ);
			pTarget.set(2, minXPt, dStartY + offsetY, dStartZ + offsetZ);
			pTarget.set(3, minXPt, dStartY, dStartZ + offsetZ);
		} else {
			// base rectangle taken from the value rectangle of the bar below
			PointList pTopPts = paths[nColIndex2][nColIndex];
			int nTotalPts = pTopPts.size();
			// Copies only value points the source actually holds; a shorter list leaves the
			// remaining base points unwritten.
			for (int i = 0; i < 4 && nTotalPts > (i + 4); i++) {
				pTarget.set(i, pTopPts.get(i + 4));
			}
		}
	}

	/**
	 * Fills the value rectangle in the x/z plane at the bar's y. A bar with
	 * label flag 1 gets a single center point; a zero value copies the base
	 * rectangle.
	 *
	 * @param nRowIndex the series row index
	 * @param nColIndex the category column index
	 */
	protected void offsetOf(int nRowIndex, int nColIndex) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double dStartX = dataPointAt.x;
		double minYPt = dataPointAt.y;
		double dStartZ = dataPointAt.z;

		double offsetX = getBarWidth() / 2.0;
		double offsetZ = getGap() / 2.0;

		double maxExtent = outerWidth(nRowIndex, nColIndex);
		double minExtent = innerWidth(nRowIndex, nColIndex);

		PointList pTarget = paths[nRowIndex][nColIndex];

		if (getLabelFlagAt(nRowIndex, nColIndex) == 1) {
			// Label flag 1: a single center point at index 4.
			pTarget.set(4, dStartX + offsetX, minYPt, dStartZ + offsetZ);
		} else {
			double dValueAt = getSeriesData().getValue(nRowIndex, nColIndex, false);

			if (dValueAt != 0.0) {
				// Half size along x is the outer width, along z the inner width, around the base
				// rectangle's center.
				pTarget.set(4, dStartX + offsetX - maxExtent, minYPt, dStartZ + offsetZ + minExtent);
				pTarget.set(5, dStartX + offsetX + maxExtent, minYPt, dStartZ + offsetZ + minExtent);
				pTarget.set(6, dStartX + offsetX + maxExtent, minYPt, dStartZ + offsetZ - minExtent);
				pTarget.set(7, dStartX + offsetX - maxExtent, minYPt, dStartZ + offsetZ - minExtent);
			} else {
				// copy the base rectangle
				pTarget.set(4, pTarget.get(0));
				pTarget.set(5, pTarget.get(1));
				pTarget.set(6, pTarget.get(2));
				pTarget.set(7, pTarget.get(3));
			}
		}
	}

	/**
	 * Fills the value rectangle in the y/z plane at the bar's x. A bar with
	 * label flag 1 gets a single center point; a zero value copies the base
	 * rectangle.
	 *
	 * @param nRowIndex the series row index
	 * @param nColIndex the category column index
	 */
	protected void clampedLength(int nRowIndex, int nColIndex) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double minXPt = dataPointAt.x;
		// Names are swapped here: dStartZ holds the y coordinate and dStartY the z coordinate;
		// offsetZ is half the bar width, applied along y.
		double dStartZ = dataPointAt.y;
		double dStartY = dataPointAt.z;
		double offsetZ = getBarWidth() / 2.0;
		double offsetY = getGap() / 2.0;

		double maxExtent = outerWidth(nRowIndex, nColIndex);
		double minExtent = innerWidth(nRowIndex, nColIndex);

		PointList pTarget = paths[nRowIndex][nColIndex];

		if (getLabelFlagAt(nRowIndex, nColIndex) == 1) {
			// Label flag 1: a single center point at index 4.
			pTarget.set(4, 
					minXPt, 
					dStartZ + offsetZ, 
					dStartY + offsetY);
		} else {
			double dValueAt = getSeriesData().getValue(nRowIndex, nColIndex, false);

			if (dValueAt != 0.0) {
				pTarget.set(4, 
						minXPt, 
						dStartZ + offsetZ - maxExtent, 
						dStartY + offsetY + minExtent);
				pTarget.set(5, 
						minXPt, 
						dStartZ + offsetZ + maxExtent, 
						dStartY + offsetY + minExtent);
				pTarget.set(6, 
						minXPt, 
						dStartZ + offsetZ + maxExtent, 
						dStartY + offsetY - minExtent);
				pTarget.set(7, 
						minXPt, 
						dStartZ + offsetZ - maxExtent, 
						dStartY + offsetY - minExtent);
			} else {
				// copy the base rectangle
				pTarget.set(4, pTarget.get(0));
				pTarget.set(5, pTarget.get(1));
				pTarget.set(6, pTarget.get(2));
				pTarget.set(7, pTarget.get(3));
			}
		}
	}
}
