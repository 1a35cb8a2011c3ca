package app.chart.bar;

import tfm.chartview.ScaleNode;
import chart.projection.PointList;

/**
 * Renderer that builds bars as two rings of equal size, one at the base
 * and one at the bar's value.
 *
 * <p>The point count is 36, one point every 10 degrees.
 */
public class CircularAreaRenderer extends LabelledBarRenderer {

	/**
	 * Creates a new CircularAreaRenderer for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public CircularAreaRenderer(ScaleNode scaleNode) {
        super(scaleNode);
		// Runs after the super constructor returns, so code in that constructor still sees the
		// earlier pointCount.
		computeLabelFlags();
	}

	/**
	 * Sets the point count to 36.
	 */
	protected void computeLabelFlags() {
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
	 * Fills both rings of a bar in the x/z plane: the base ring at the
	 * minimum point's y (or at the bar below) and the value ring at the bar's y.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	@Override
	protected void drawPointStandard(int nRowIndex, int nColIndex, int nColIndex2) {
		double minXPt = getDataPoint(nRowIndex, nColIndex).x;
		// The minimum point's y when isLastIndex is true, else the y of the data point at row
		// nColIndex2 in this column.
		double minYPt = isLastIndex(nColIndex2) ? getMinPoint().y:getDataPoint(nColIndex2, nColIndex).y;
		double dStartZ = getDataPoint(nRowIndex, nColIndex).z;

		double offsetX = getBarWidth() / 2.0;
		double offsetZ = getGap() / 2.0;

		minXPt += offsetX;
		dStartZ += offsetZ;

		double dTopY = getDataPoint(nRowIndex, nColIndex).y;

		PointList pTarget = paths[nRowIndex][nColIndex];
		for (int i = 0; i < pointCount; i++) {
			// With pointCount * 2 points allocated, startIndex must not exceed pointCount, or base
			// indices run past the list.
			int nBottomIdx = startIndex + i;
			int nTopIdx = pointCount + i;

			double dBottomPtX = minXPt + (Math.sin(Math.PI/18.0 * i) * offsetX);
			double dBottomPtZ = dStartZ - (Math.cos(Math.PI/18.0 * i) * offsetZ);
			pTarget.set(nBottomIdx, dBottomPtX, minYPt, dBottomPtZ);
			// Both rings share x and z, so the cross-section does not change with the value.
			pTarget.set(nTopIdx, dBottomPtX, dTopY, dBottomPtZ);
		}
	}

	/**
	 * Allocates a {@link PointList} large enough to hold both rings of one bar.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 */
	@Override
	protected void allocatePath(int nRowIndex, int nColIndex) {
		// 36 points per ring gives 72 points.
		paths[nRowIndex][nColIndex] = new PointList((pointCount * 2));
	}

	/**
	 * Fills both rings of a bar in the y/z plane: the base ring at the
	 * minimum point's x (or at the bar below) and the value ring at the bar's x.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 * @param nColIndex2   the row index of the bar below
	 */
	@Override
	protected void drawBarEdges(int nRowIndex, int nColIndex, int nColIndex2) {
		double minXPt = isLastIndex(nColIndex2) ? getMinPoint().x:getDataPoint(nColIndex2, nColIndex).x;
		double dStartY = getDataPoint(nRowIndex, nColIndex).y;
		double dStartZ = getDataPoint(nRowIndex, nColIndex).z;

		double offsetY = getBarWidth() / 2.0;
		double offsetZ = getGap() / 2.0;

		double dXRightStartPt = getDataPoint(nRowIndex, nColIndex).x;

		PointList pTarget = paths[nRowIndex][nColIndex];

		// move the ring center to the middle of the bar
		dStartY += offsetY;
		dStartZ += offsetZ;

		for (int i = 0; i < pointCount; i++) {
			int nLeftIdx = startIndex + i;
			int nRightIdx = pointCount + i;
			double dLeftCircleY = dStartY + (Math.sin(Math.PI/18.0 * i) * offsetY);
			double dLeftCircleZ = dStartZ + (Math.cos(Math.PI/18.0 * i) * offsetZ);

			pTarget.set(nLeftIdx, minXPt, dLeftCircleY, dLeftCircleZ);
			// The value ring sits at the bar's own x; the base ring at minXPt.
			pTarget.set(nRightIdx, dXRightStartPt, dLeftCircleY, dLeftCircleZ);
		}
	}
}
