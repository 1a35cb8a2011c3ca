package com.tf.cvchart.doc;

/**
 * A chart document: the drawing of a chart with its shapes. The chart model itself (groups,
 * series, axes) belongs to the chart part.
 */
public class ChartDoc extends ShapeContainer {

	/** The chart's own properties (chart record, scale, plot growth, frame), as the chart reader fills them. */
	public Object chartProperties;
}
