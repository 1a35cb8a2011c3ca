package app.chart.bar;

import tfm.chartview.ScaleNode;
import chart.projection.PointList;

/**
 * Base class for bar renderers whose cross-section at the bar's value is
 * scaled relative to the value axis, on a linear or a logarithmic scale.
 *
 * @see app.chart.bar.CircularBarRenderer
 * @see app.chart.bar.BoxBarRenderer
 */
public class BarGeometryBase extends LabelledBarRenderer {

	/**
	 * Creates a new BarGeometryBase for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public BarGeometryBase(ScaleNode scaleNode) {
        super(scaleNode);
	}

	/**
	 * Returns the positive extent for a non-negative value, otherwise the
	 * absolute negative extent.
	 *
	 * @param dVal the reference value
	 * @return the matching extent
	 */
	private double shiftToCenter(double dVal) {
		// Non-negative values use the positive extent, negative values the magnitude of the
		// negative extent.
		return dVal >= 0.0 ? getSeriesData().getPositiveExtent((byte)0) : Math.abs(getSeriesData().getNegativeExtent((byte)0));
	}

	/**
	 * Returns the positive value of the column for a non-negative value,
	 * otherwise the column's absolute negative value.
	 *
	 * @param nCol the category column index
	 * @param dVal the data value
	 * @return the matching column value
	 */
	private double axisValue(int nCol, double dVal) {
		return dVal >= 0.0 ? getSeriesData().getPositiveValue(nCol) : Math.abs(getSeriesData().getNegativeValue(nCol));
	}

	/**
	 * Computes half of the scaled bar width or gap on a linear scale.
	 *
	 * @param nRow    the row index
	 * @param nCol    the column index
	 * @param bDepth  {@code true} for the bar width, {@code false} for the gap
	 * @return the scaled half size
	 */
	private double barHeight(int nRow, int nCol, boolean bDepth) {
		double dTDepth = bDepth ? getBarWidth() : getGap();
		double dValue = getSeriesData().getValue(nRow, nCol, false);
		// Example: width 10, remainder 30, divisor 60 give 10 * 30 / 60 / 2 = 2.5. A divisor of 0
		// yields infinity or NaN.
		return Math.abs((dTDepth * linearRemainder(nRow, nCol)) / (isSecondaryAxisEnabled() ? shiftToCenter(dValue) : axisValue(nCol, dValue)) / 2.0);
	}

	/**
	 * Computes half of the scaled bar width or gap on a logarithmic scale.
	 *
	 * @param nRow    the row index
	 * @param nCol    the column index
	 * @param bDepth  {@code true} for the bar width, {@code false} for the gap
	 * @return the scaled half size
	 */
	private double logBarHeight(int nRow, int nCol, boolean bDepth) {
		double dTDepth = bDepth ? getBarWidth() : getGap();
		double dRawVal = getSeriesData().getValue(nRow, nCol, false);
		double nLogAxis = com.tf.cvchart.doc.AngleMath.safeLog10(isSecondaryAxisEnabled() ? shiftToCenter(dRawVal) : axisValue(nCol, dRawVal));
		// Same formula as barHeight, with the divisor taken on a log10 scale.
		return Math.abs((dTDepth * logRemainder(nRow, nCol)) / nLogAxis / 2.0);
	}

	/**
	 * Computes the remaining distance between a bar's logarithmic value and
	 * the axis limit or column value, never negative.
	 *
	 * @param nRow the row index
	 * @param nCol the column index
	 * @return the remaining distance on a logarithmic scale
	 */
	private double logRemainder(int nRow, int nCol) {
		double nPositive = 0.0, dAxisMax, dSecMax;
		double dLogValue = com.tf.cvchart.doc.AngleMath.safeLog10(Math.abs(getSeriesData().getValue(nRow, nCol)));

		if (getSeriesData().getValue(nRow, nCol, false) >= 0.) {
			dAxisMax = Math.abs(getChartModel().getAxisView((byte)1).getMaxValue());
			dSecMax = com.tf.cvchart.doc.AngleMath.safeLog10(Math.abs(getSeriesData().getPositiveValue(nCol)));
		} else {
			dAxisMax = Math.abs(getChartModel().getAxisView((byte)1).getMinValue());
			dSecMax = com.tf.cvchart.doc.AngleMath.safeLog10(Math.abs(getSeriesData().getNegativeValue(nCol)));
		}

		if (dLogValue >= dAxisMax) {
			double dRest = dAxisMax - com.tf.cvchart.doc.AngleMath.safeLog10(Math.abs(getSeriesData().getValueAt(nRow, nCol).doubleValue()));
			// Written as !(rest <= 0) so that a negative or NaN rest leaves the result at 0.
			if (!(dRest <= 0.0)) {
				nPositive = dRest;
			}
		} else {
			// Secondary axis: distance to the axis limit; otherwise to the column's positive or
			// negative value.
			nPositive = isSecondaryAxisEnabled() ? dAxisMax - dLogValue : dSecMax - dLogValue;
		}

		return nPositive;
	}

	/**
	 * Computes the remaining distance between a bar's value and the axis limit
	 * or column value, never negative.
	 *
	 * @param nRow the row index
	 * @param nCol the column index
	 * @return the remaining distance on a linear scale
	 */
	private double linearRemainder(int nRow, int nCol) {
		double nPositive = 0.0, dAxisMax, dSecMax;
		double dLogValue = Math.abs(getSeriesData().getValue(nRow, nCol));

		if (getSeriesData().getValue(nRow, nCol, false) >= 0.) {
			dAxisMax = Math.abs(getChartModel().getAxisView((byte)1).getMaxValue());
			dSecMax = Math.abs(getSeriesData().getPositiveValue(nCol));
		} else {
			dAxisMax = Math.abs(getChartModel().getAxisView((byte)1).getMinValue());
			dSecMax = Math.abs(getSeriesData().getNegativeValue(nCol));
		}

		if (dLogValue >= dAxisMax) {
			double dRest = dAxisMax - Math.abs(getSeriesData().getValueAt(nRow, nCol).doubleValue());
			// Written as !(rest <= 0) so that a negative or NaN rest leaves the result at 0.
			if (!(dRest <= 0.0)) {
				nPositive = dRest;
			}
		} else {
			// Example: axis max 100 and value 40 give 60 with the secondary axis enabled.
			nPositive = isSecondaryAxisEnabled() ? dAxisMax - dLogValue : dSecMax - dLogValue;
		}

		return nPositive;
	}

	/**
	 * Allocates a {@link PointList} for the specified bar position. If the
	 * bar has label flag 1, the list holds {@code pointCount + 1} points;
	 * otherwise it holds {@code pointCount * 2} points.
	 *
	 * @param nRowIndex    the series row index
	 * @param nColIndex    the category column index
	 */
	@Override
	protected void allocatePath(int nRowIndex, int nColIndex) {
		if (getLabelFlagAt(nRowIndex, nColIndex) == 1) {
			// Base ring plus a single center point at index pointCount.
			paths[nRowIndex][nColIndex] = new PointList(pointCount + 1);
		} else {
			paths[nRowIndex][nColIndex] = new PointList(pointCount * 2);
		}
	}

	/**
	 * Returns the scaled half of the bar width, using the logarithmic or
	 * linear mapping depending on the value axis.
	 *
	 * @param nRowIndex the series row index
	 * @param nColIndex the category column index
	 * @return the scaled half bar width
	 */
	protected double outerWidth(int nRowIndex, int nColIndex) {
		// Axis 1 is the value axis; its log-scale flag picks the mapping.
		return getChartModel().getAxisView((byte)1).isTextRotated() ? logBarHeight(nRowIndex, nColIndex, true) : barHeight(nRowIndex, nColIndex, true);
	}

	/**
	 * Returns the scaled half of the gap, using the logarithmic or linear
	 * mapping depending on the value axis.
	 *
	 * @param nRowIndex the series row index
	 * @param nColIndex the category column index
	 * @return the scaled half gap
	 */
	protected double innerWidth(int nRowIndex, int nColIndex) {
		return getChartModel().getAxisView((byte)1).isTextRotated() ? logBarHeight(nRowIndex, nColIndex, false) : barHeight(nRowIndex, nColIndex, false);
	}
}
