package tfm.chartxml;

import org.xml.sax.Attributes;

class SeriesAxisHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    SeriesAxisHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        // Uses chart group 0, whatever the current chartGroupIndex is.
        context.applyGroupFormat(context.chartDoc.getChartGroup(0));
    }
}
