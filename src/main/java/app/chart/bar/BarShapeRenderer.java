package app.chart.bar;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import tfm.chartview.ScaleNode;
import tfm.chartview.ShapeView;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;

/**
 * Renderer that builds rectangular shapes for bars.
 *
 * <p>Each rectangle is clipped against the view size, wrapped in a
 * {@link ShapeView} and added to the data source.
 */
public class BarShapeRenderer extends RectangleRendererBase {

	/**
	 * Creates a new BarShapeRenderer for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public BarShapeRenderer(ScaleNode scaleNode) {
		super(scaleNode);
	}

	/**
	 * Builds a rectangle that extends upwards from the given y coordinate.
	 *
	 * <p>If the rectangle is partly outside the view, its height is halved.
	 * Returns {@code null} if it lies entirely outside the view.
	 *
	 * @param finalXMin    the left edge x coordinate
	 * @param finalYMin    the bottom edge y coordinate
	 * @param finalWidth   the rectangle width
	 * @return the rectangle, or {@code null} if not visible
	 */
	private Rectangle2D verticalRect(double finalXMin, double finalYMin, double finalWidth) {
		Rectangle2D rect;
		double fHeight = getBarThickness();
		int nMaxY = getChartModel().getHeight();
		// The rectangle spans from finalYMin - height to finalYMin; null if its top is at or past
		// the view height or its bottom is at or above 0.
		if ((finalYMin - fHeight) >= nMaxY) {
			rect = null;
		} else if (finalYMin <= 0.0) {
			rect = null;
		} else if (finalYMin > nMaxY) {
			// A bottom past the view is clamped to the view height and the height halved; e.g.
			// height 10 gives a 5-high rectangle ending at the view height.
			finalYMin = nMaxY;
			rect = new Rectangle2D.Double(finalXMin, finalYMin - fHeight / 2, finalWidth, fHeight / 2);
		} else if ((finalYMin - fHeight) < 0.0) {
			// Top above 0 while the bottom is inside: height halved, e.g. height 10 and finalYMin
			// 4 give y -1 to 4.
			rect = new Rectangle2D.Double(finalXMin, finalYMin - fHeight / 2, finalWidth, fHeight / 2);
		} else {
			rect = new Rectangle2D.Double(finalXMin, finalYMin - fHeight, finalWidth, fHeight);
		}
		return rect;
	}

	/**
	 * Builds a rectangle that extends to the right from the given x coordinate.
	 *
	 * <p>If the rectangle is partly outside the view, its width is halved.
	 * Returns {@code null} if it lies entirely outside the view.
	 *
	 * @param finalXMin  the left edge x coordinate
	 * @param finalYMin  the top edge y coordinate
	 * @param finalWidth the rectangle height
	 * @return the rectangle, or {@code null} if not visible
	 */
	private Rectangle2D horizontalRect(double finalXMin, double finalYMin, double finalWidth) {
		Rectangle2D rect;
		double fWidth = getBarThickness();
		int nMaxX = getChartModel().getWidth();

		if ((finalXMin + fWidth) <= 0.0) {
			rect = null;
		} else if (finalXMin >= nMaxX) {
			rect = null;
		} else if (finalXMin < 0.0) {
			// Left edge before 0 is clamped to 0 and the width halved.
			rect = new Rectangle2D.Double(0.0, finalYMin, fWidth / 2, finalWidth);
		} else if (finalXMin + fWidth > nMaxX) {
			rect = new Rectangle2D.Double(finalXMin, finalYMin, fWidth / 2, finalWidth);
		} else {
			rect = new Rectangle2D.Double(finalXMin, finalYMin, fWidth, finalWidth);
		}
		return rect;
	}

	/**
	 * Builds shapes that span horizontally between the two mapped points.
	 */
	@Override
	protected void buildPositiveBars() {
		ChartTransform pAxes = getChartAxes();
		int nRowCnt = getRowCount();
		int nColumnCnt = getColumnCount();
		Point2D piMax = getMaxPosition();

		for (int nCol = 0; nCol < nColumnCnt; nCol++) {
			for (int nRow = 0; nRow < nRowCnt; nRow++) {
				piMax.getX();
				PlotPoint ptDim0 = getPoint(nRow, nCol);
				// A bar with no point is skipped and gets no shape.
				if (ptDim0 != null) {
					Point2D ptZero0 = pAxes.toScreen(ptDim0);
					Point2D ptZero1 = basePosition(nRow, nCol);

					double finalYMin = ptZero0.getY();
					double fS = Math.min(ptZero0.getX(), ptZero1.getX());
					// Cast to float rounds the width to float precision before the zero test.
					double finalWidth = (float)Math.abs(ptZero1.getX() - ptZero0.getX());
					// Written as !(w > 0) so that zero and NaN widths are both skipped.
					if (!(finalWidth > 0.)) {
						continue;
					}

					double finalXMin = fS;
					Rectangle2D rect = verticalRect(finalXMin, finalYMin, finalWidth);
					if(rect != null) {
						ShapeView shape = new ShapeView(getChartData().getDataFormat(nRow, nCol), getDataSource());
						shape.configure(nRow, nCol, rect);
						getDataSource().addChild(shape);
					}
				}
			}
		}
	}

	/**
	 * Builds shapes that span vertically between the two mapped points.
	 */
	@Override
	protected void buildNegativeBars() {

		ChartTransform pAxes = getChartAxes();
		int nRowCnt = getRowCount();
		int nColumnCnt = getColumnCount();

		for (int nCol = 0; nCol < nColumnCnt; nCol++) {
			for (int nRow = 0; nRow < nRowCnt; nRow++) {
				PlotPoint ptDim0 = getPoint(nRow, nCol);
				if (ptDim0 != null) {
					Point2D ptZero0 = pAxes.toScreen(ptDim0);
					Point2D ptZero1 = basePosition(nRow, nCol);

					double finalXMin = ptZero0.getX();
					double finalYMin = Math.min(ptZero0.getY(), ptZero1.getY());
					// Same float rounding as in buildPositiveBars, here on the vertical span.
					double finalWidth = (float)Math.abs(ptZero1.getY() - ptZero0.getY());
					if (!(finalWidth > 0.0)) {
						continue;
					}
					Rectangle2D rect = horizontalRect(finalXMin, finalYMin, finalWidth);
					if(rect != null) {
						ShapeView shape = new ShapeView(getChartData().getDataFormat(nRow, nCol), getDataSource());
						shape.configure(nRow, nCol, rect);
						getDataSource().addChild(shape);
					}
				}
			}
		}
	}
}
