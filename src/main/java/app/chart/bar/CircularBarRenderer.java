package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.geometry.Vector3;
import chart.projection.PointList;

/**
 * Renderer that builds bars as rings of points.
 *
 * <p>The first {@code pointCount} points hold the base ring, the following
 * {@code pointCount} points hold the ring at the bar's value. The ring size at
 * the value is scaled by {@link #outerWidth} and {@link #innerWidth}.
 *
 * <p>The point count is 36, one point every 10 degrees.
 */
public class CircularBarRenderer extends BarGeometryBase {

	/**
	 * Creates a new CircularBarRenderer for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public CircularBarRenderer(ScaleNode scaleNode) {
        super(scaleNode);
		// Runs after the super constructor returns, so code in that constructor still sees the
		// earlier pointCount.
		computeLabelFlags();
	}

	/**
	 * Sets the point count to 36.
	 */
	protected void computeLabelFlags() {
		// Step is PI / 18 per index, so 36 points cover one full turn.
		pointCount = 36; // (each subsequent point @ 10 degrees)
	}

	/**
	 * Prepares the renderer's path storage before drawing.
	 */
	@Override
	protected void preparePaths() {
		SurfaceShapeBuilder.addSurfaceShapes(this);
	}

	/**
	 * Fills the base ring and the value ring of a bar whose rings lie in
	 * the x/z plane.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	@Override
	protected void drawPointStandard(int nRowIndex, int nColIndex, int nColIndex2) {
		fillBottomRing(nRowIndex, nColIndex, nColIndex2);
		// Base ring must be filled first, because a zero value copies it into the value ring.
		offsetOf(nRowIndex, nColIndex);
	}

	/**
	 * Fills the base ring and the value ring of a bar whose rings lie in
	 * the y/z plane.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	@Override
	protected void drawBarEdges(int nRowIndex, int nColIndex, int nColIndex2) {
		fillTopRing(nRowIndex, nColIndex, nColIndex2);
		// Same order as drawPointStandard: the value ring may copy the base ring.
		clampedLength(nRowIndex, nColIndex);
	}

	/**
	 * Fills the base ring in the x/z plane at the minimum point's y, or copies
	 * the value ring of the bar below.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the current category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	protected void fillBottomRing(int nRowIndex, int nColIndex, int nColIndex2) {
		PointList pTarget = paths[nRowIndex][nColIndex];
		if (isLastIndex(nColIndex2)) {
			double dStartX = getDataPoint(nRowIndex, nColIndex).x;
			// Inside this branch the condition is already true, so minYPt is always the minimum
			// point's y.
			double minYPt = isLastIndex(nColIndex2) ? getMinPoint().y:getDataPoint(nColIndex2, nColIndex).y;
			double dStartZ = getDataPoint(nRowIndex, nColIndex).z;

			double offsetX = getBarWidth() / 2.0;
			dStartX += offsetX;
			double offsetZ = getGap() / 2.0;
			dStartZ += offsetZ;

			for (int i = 0; i < pointCount; i++) {
				// Ellipse around the bar's middle with radii half width and half gap; i = 0 lies
				// at center z - offsetZ, i = 9 at center x + offsetX.
				pTarget.set(i, dStartX + (Math.sin(Math.PI/18.0 * i) * offsetX), 
					minYPt, 
					dStartZ - (Math.cos(Math.PI/18.0 * i) * offsetZ));
			}
		} else {
			PointList pBottomPts = paths[nColIndex2][nColIndex];
			int nTotalPts = pBottomPts.size();
			// Copies only value points the source holds: a source of pointCount + 1 points (label
			// flag 1) yields only its single center point at index 0.
			for (int i = 0; i < pointCount && (nTotalPts > pointCount + i); i++) {
				pTarget.set(i, pBottomPts.get(pointCount + i));
			}
		}
	}

	/**
	 * Fills the base ring in the y/z plane at the minimum point's x, or copies
	 * the value ring of the bar below.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the current category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	protected void fillTopRing(int nRowIndex, int nColIndex, int nColIndex2) {
		PointList pTarget = paths[nRowIndex][nColIndex];
		if (isLastIndex(nColIndex2)) {
			double minXPt = isLastIndex(nColIndex2) ? getMinPoint().x : getDataPoint(nColIndex2, nColIndex).x;
			double dStartY = getDataPoint(nRowIndex, nColIndex).y;
			double dStartZ = getDataPoint(nRowIndex, nColIndex).z;

			double offsetY = getBarWidth() / 2.0;
			dStartY += offsetY;
			double offsetZ = getGap() / 2.0;
			dStartZ += offsetZ;

			for (int i = 0; i < pointCount; i++) {
				pTarget.set(i, minXPt, 
						dStartY + (Math.sin(Math.PI/18.0 * i) * offsetY), 
						dStartZ + (Math.cos(Math.PI/18.0 * i) * offsetZ));
			}
		} else {
			PointList pTopPts = paths[nColIndex2][nColIndex];
			int nTotalPts = pTopPts.size();
			for (int i = 0; i < pointCount && (nTotalPts > pointCount + i); i++) {
				pTarget.set(i, pTopPts.get(pointCount + i));
			}
		}
	}

	/**
	 * Fills the value ring in the x/z plane at the bar's y. A bar with label
	 * flag 1 gets a single center point; a zero value copies the base ring.
	 *
	 * @param nRowIndex the series row index
	 * @param nColIndex the category column index
	 */
	protected void offsetOf(int nRowIndex, int nColIndex) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double dStartX = dataPointAt.x;
		double minYPt = dataPointAt.y;
		double dStartZ = dataPointAt.z;

		double maxExtent = outerWidth(nRowIndex, nColIndex);
		// Negated, so the z term below adds cos times the inner width.
		double minExtent = -innerWidth(nRowIndex, nColIndex);

		double offsetX = getBarWidth() / 2.0;
		dStartX += offsetX;
		double offsetZ = getGap() / 2.0;
		dStartZ += offsetZ;

		PointList pTarget = paths[nRowIndex][nColIndex];

		if (getLabelFlagAt(nRowIndex, nColIndex) == 1) {
			// Label flag 1 lists hold pointCount + 1 points, so only this one value point is
			// written.
			pTarget.set(pointCount, dStartX, minYPt, dStartZ);
		} else {
			double dValueAt = getSeriesData().getValue(nRowIndex, nColIndex, false);

			if (dValueAt != 0.0) {
				for (int i = 0; i < pointCount; i++) {
					double maxY = dStartX + (Math.sin(Math.PI/18.0 * i) * maxExtent);
					double minZ = dStartZ - (Math.cos(Math.PI/18.0 * i) * minExtent);
					pTarget.set(pointCount + i, maxY, minYPt, minZ);
				}
			} else {
				for (int i = 0; i < pointCount; i++) {
					// Zero value: the value ring is the base ring, point i copied to pointCount +
					// i.
					pTarget.set(pointCount + i, pTarget.get(i));
				}
			}
		}
	}

	/**
	 * Fills the value ring in the y/z plane at the bar's x. A bar with label
	 * flag 1 gets a single center point; a zero value copies the base ring.
	 *
	 * @param nRowIndex the series row index
	 * @param nColIndex the category column index
	 */
	protected void clampedLength(int nRowIndex, int nColIndex) {
		Vector3 dataPointAt = getDataPoint(nRowIndex, nColIndex);
		double minXPt = dataPointAt.x;
		double dStartY = dataPointAt.y;
		double dStartZ = dataPointAt.z;

		double maxExtent = outerWidth(nRowIndex, nColIndex);
		// Negated, so the z term below subtracts cos times the inner width.
		double minExtent = -innerWidth(nRowIndex, nColIndex);

		double offsetY = getBarWidth() / 2.0;
		dStartY += offsetY;
		double offsetZ = getGap() / 2.0;
		dStartZ += offsetZ;

		PointList pTarget = paths[nRowIndex][nColIndex];

		if (getLabelFlagAt(nRowIndex, nColIndex) == 1) {
			pTarget.set(pointCount, minXPt, dStartY, dStartZ);
		} else {
			double dValueAt = getSeriesData().getValue(nRowIndex, nColIndex, false);
			if (dValueAt != 0.0) {
				for (int i = 0; i < pointCount; i++) {
					double maxY = dStartY + (Math.sin(Math.PI/18.0 * i) * maxExtent);
					double minZ = dStartZ + (Math.cos(Math.PI/18.0 * i) * minExtent);
					pTarget.set(pointCount + i, minXPt, maxY, minZ);
				}
			} else {
				for (int i = 0; i < pointCount; i++) {
					pTarget.set(pointCount + i, pTarget.get(i));
				}
			}
		}
	}
}
