/*
 * Marks the chart drawing part's current anchor complete when the element starts; the element's
 * end is not handled.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

class AbsSizeAnchorHandler extends ElementHandler {
    private final ChartDrawingPart context;

    AbsSizeAnchorHandler(ChartDrawingPart cr) {
        this.context = cr;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        this.context.anchor.complete();
    }
}
