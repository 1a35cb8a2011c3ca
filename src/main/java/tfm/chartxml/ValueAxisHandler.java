/*
 * Counts value axes: every start of the handled element adds one to the chart document's axesUsed
 * count, and its attributes are ignored.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

class ValueAxisHandler extends ElementHandler {
    private final ChartXmlReader context;

    ValueAxisHandler(ChartXmlReader context) {
        this.context = context;
    }

    @Override
    public void startElement(String uri, Attributes atts) {
        // Short arithmetic. The cast wraps 32767 + 1 to -32768.
        context.chartDoc.axesUsed.count = (short)(context.chartDoc.axesUsed.count + 1);
    }
}
