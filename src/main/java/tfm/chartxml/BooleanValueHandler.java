/*
 * Reads the element's val attribute, decides whether it counts as true, and stores the result as
 * the chart sheet's plot-visible-only setting.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

class BooleanValueHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    BooleanValueHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        boolean val = CellStyleConverter.isTrueValue(attributes.getValue("val"));
        context.chartDoc.shtProps.setPlotVisibleOnly(val);
    }
}
