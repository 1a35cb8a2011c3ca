/*
 * Behaves exactly like ConnectorRenderer and adds no members of its own.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;

public class SimpleConnectorRenderer extends ConnectorRenderer {

    public SimpleConnectorRenderer(ScaleNode node) {
        super(node);
    }

}
