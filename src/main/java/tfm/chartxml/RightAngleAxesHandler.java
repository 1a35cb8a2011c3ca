/*
 * Stores whether val counts as true as the right-angle-axes option, and marks that option as
 * explicitly set.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

class RightAngleAxesHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    RightAngleAxesHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        String value = attributes.getValue("val");
        context.chartOptions.rightAngleAxes = CellStyleConverter.isTrueValue(value);
        context.chartOptions.rightAngleAxesSet = true;
    }
}
