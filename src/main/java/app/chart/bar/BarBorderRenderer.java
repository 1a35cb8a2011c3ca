package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.geometry.Vector3;
import chart.projection.PointList;

/**
 * Renderer that builds the border paths of bars.
 *
 * <p>For each bar a {@link PointList} of 4, 8 or 12 points is allocated,
 * depending on whether the walls towards the neighbouring bars are shared.
 * The point list is split in two halves: the first half holds the points at
 * the front depth, the second half the points at the back depth.
 */
public class BarBorderRenderer extends SeriesRenderer {

	/**
	 * Creates a new BarBorderRenderer for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public BarBorderRenderer(ScaleNode scaleNode) {
		// Only forwards the scale node; paths are allocated per bar later, in renderPaths.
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
	 * Allocates a {@link PointList} for the specified bar position with the given
	 * number of points.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColumnIndex the category column index
	 * @param nMaxPoints   the number of points to allocate
	 */
	protected void allocateShape(int nRowIndex, int nColumnIndex, int nMaxPoints) {
		paths[nRowIndex][nColumnIndex] = new PointList(nMaxPoints);
	}

	/**
	 * Fills the vertex coordinates for a partial wall towards a neighbouring bar.
	 *
	 * <p>The wall is placed at the bar's x position shifted by the value
	 * proportion between this bar and its neighbour. The shift direction depends
	 * on the neighbour's side and on the axis reversal state. Two points are
	 * written at the front depth and two at the back depth.
	 *
	 * @param nRowIndex   the series row index
	 * @param nColIndex   the category column index
	 * @param nColIndex2  the adjacent column index used for value comparison
	 * @param offsetIndex the starting index in the path's point list
	 */
	protected void fillBarVertices(int nRowIndex, int nColIndex, int nColIndex2, int offsetIndex) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double dStartX = dataPointAt.x;
		double minYPt = getMinPoint().getY();
		double dStartZ = dataPointAt.z;
		double dGap = getGap();
		double dX;

		// shift towards the neighbour, mirrored when the category axis is reversed
		if ((nColIndex > nColIndex2) ^ getChartModel().getAxisView((byte)0).isInverted()) {
			dX = dStartX - computeOffset(nRowIndex, nColIndex, nColIndex2);
		} else {
			dX = dStartX + computeOffset(nRowIndex, nColIndex, nColIndex2);
		}

		PointList pTarget = paths[nRowIndex][nColIndex];
		// The front half ends at size / 2, so with 8 points a pair written at offsets 2 and 3 gets
		// its back copy at 6 and 7.
		int nMidIndex = pTarget.size() / 2;

		pTarget.set(offsetIndex, dX, minYPt, dStartZ);
		pTarget.set(offsetIndex + 1, dX, minYPt, dStartZ);
		pTarget.set(offsetIndex + nMidIndex, dX, minYPt, dStartZ + dGap);
		pTarget.set(offsetIndex + nMidIndex + 1, dX, minYPt, dStartZ + dGap);
	}

	/**
	 * Builds the border paths for all series and categories.
	 *
	 * <p>Series flagged by the series data are skipped, as are all series when
	 * there are fewer than two columns. For each bar, a partial wall is added
	 * towards each neighbour whose edge is not shared, plus the bar's own wall.
	 */
	@Override
	public void renderPaths() {

		for (int n = 0; n < getRowCount(); n++) {

			if (getSeriesData().hasMarkers(n)) continue;
			// Tested inside the row loop, so with one column every row is skipped and no path is
			// allocated.
			if (getColumnCount() < 2) continue; // at least two columns are needed

			for (int t = 0; t < getColumnCount(); t++) {
				boolean bLeftHandShared = hasSharedEdge(n, t, t - 1);
				boolean bRightHandShared = hasSharedEdge(n, t, t + 1);

				if (t == 0) {
					// Each wall takes two front and two back points: 4 for the own wall, plus 4
					// per unshared neighbour, so 12 means both neighbours need walls.
					if (!bRightHandShared) allocateShape(n, t, 8); else allocateShape(n, t, 4);
				} else if (t == (getColumnCount() - 1)) {
					if (!bLeftHandShared) allocateShape(n, t, 8); else allocateShape(n, t, 4);
				} else {
					if (!bLeftHandShared && !bRightHandShared) allocateShape(n, t, 12); else
						if (bLeftHandShared && bRightHandShared) allocateShape(n, t, 4); else allocateShape(n, t, 8);
				}

				// Add data, starting at index 0 and increasing index by 2 each time
				int nPathIndex = 0;

				if (!bLeftHandShared) {
					fillBarVertices(n, t, t - 1, nPathIndex);
					PointList pTarget = paths[n][t];
					// A path with a left partial wall is marked open at its start; one with a
					// right partial wall is marked open at its end.
					pTarget.setStartClosed(false);
					nPathIndex += 2;
				}

				fillCornerVertices(n, t, nPathIndex);
				nPathIndex += 2;

				if (!bRightHandShared) {
					fillBarVertices(n, t, t + 1, nPathIndex);
					PointList pTarget = paths[n][t];
					pTarget.setEndClosed(false);
				}

				fillArea(n, t);
			}
		}
	}

	/**
	 * Fills the vertex coordinates for the bar's own wall, running from the
	 * minimum point's y up to the bar's y at the bar's x position.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param offsetIndex  the starting index in the path's point list
	 */
	protected void fillCornerVertices(int nRowIndex, int nColIndex, int offsetIndex) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double minYPt = getMinPoint().getY();
		double dStartX = dataPointAt.x;
		double dStartZ = dataPointAt.z;
		double dZend = dStartZ + getGap();
		double dY = dataPointAt.y;

		PointList pTarget = paths[nRowIndex][nColIndex];
		int nMidIndex = pTarget.size() / 2;

		pTarget.set(offsetIndex, dStartX, minYPt, dStartZ);
		pTarget.set(offsetIndex + 1, dStartX, dY, dStartZ);
		pTarget.set(offsetIndex + nMidIndex, dStartX, minYPt, dZend);
		pTarget.set(offsetIndex + nMidIndex + 1, dStartX, dY, dZend);
	}

	/**
	 * Computes the horizontal offset of a partial wall based on the relative
	 * values of the current bar and its neighbour.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the current category column index
	 * @param nColIndex2   the neighbouring category column index
	 * @return the bar width scaled by the current value's share of both values
	 */
	protected double computeOffset(int nRowIndex, int nColIndex, int nColIndex2) {
		double dRightValue = Math.abs(getSeriesData().getValue(nRowIndex, nColIndex, false));
		double dTotal = Math.abs(getSeriesData().getValue(nRowIndex, nColIndex2, false)) + dRightValue;
		// Example: values 3 and -1 with bar width 8 give 3 / 4 * 8 = 6. If both values are 0, the
		// result is 0 / 0, which is NaN.
		return (dRightValue / dTotal) * getBarWidth();
	}

	/**
	 * Determines whether two adjacent bars lie on the same side of the minimum
	 * point, so that no wall is needed between them.
	 *
	 * <p>If the neighbour index is out of range the result is {@code true}.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex2   the current column index
	 * @param nColIndex3   the neighbour column index
	 * @return {@code true} if no wall should be drawn between the two bars
	 */
	protected boolean hasSharedEdge(int nRowIndex, int nColIndex2, int nColIndex3) {

		// an out-of-range neighbour counts as shared
		boolean bIndexOutOfRange = (nColIndex3 < 0 || nColIndex3 > getColumnCount() - 1);
		if (!bIndexOutOfRange) {
			double dYValA = getDataPoint(nRowIndex, nColIndex2).y;
			double dYValB = getDataPoint(nRowIndex, nColIndex3).y;

			// true if both points are at or above, or both at or below, the minimum point
			return ((dYValA >= getMinPoint().y) && (dYValB >= getMinPoint().y)) ||
				((dYValA <= getMinPoint().y) && (dYValB <= getMinPoint().y));
		}
		return true;
	}
}
