package tfm.chartxml;

import org.xml.sax.Attributes;

class EmptyPlotHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    EmptyPlotHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        // Does nothing in either case; the element is matched but nothing is recorded.
        if (context.chartOptions.skipping) {
            // do nothing;
        }
    }
}
