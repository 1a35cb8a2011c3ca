/*
 * Applies the reader's group format when the plot area element starts; only startElement is
 * overridden, so the element's end takes the base behavior.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

class ChartPlotAreaHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    ChartPlotAreaHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        // Uses chart group 0, whatever the current chartGroupIndex is.
        context.applyGroupFormat(context.chartDoc.getChartGroup(0));
    }
}
