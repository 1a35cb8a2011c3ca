package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Sets how blank values are displayed in the chart. The mode is selected via the <i>val</i>
 * attribute of the element ("gap", "span", anything else uses the remaining mode).
 */
class DispBlanksHandler extends ElementHandler {

    private final ChartXmlReader context;


    DispBlanksHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        String str = atts.getValue("val");
        // "gap" maps to 0 and "span" to 2. A missing val or any other text falls through to mode
        // 1.
        if (str != null && str.equals("gap")) {
            context.chartDoc.shtProps.emptyPlotting = 0;
        } else if (str != null && str.equals("span")) {
            context.chartDoc.shtProps.emptyPlotting = 2;
        } else {
            context.chartDoc.shtProps.emptyPlotting = 1;
        }
    }

}
