package app.chart.bar;

import tfm.chartview.ScaleNode;

/**
 * Bar renderer that extends {@link ConnectorRenderer} without overriding any
 * behavior.
 */
public class DefaultBarRenderer extends ConnectorRenderer {

	/**
	 * Creates a new DefaultBarRenderer for the given scale node.
	 *
	 * @param scaleNode the scale node providing chart data and configuration
	 */
	public DefaultBarRenderer(ScaleNode scaleNode) {
        // Only forwards the scale node; no further setup happens in this subclass.
        super(scaleNode);
	}
}
