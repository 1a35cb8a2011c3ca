package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Reads a short value from the <i>val</i> attribute into the chart options and marks it as set.
 * If the value cannot be parsed, 100 is used.
 */
class DepthPercentHandler extends ElementHandler {

    private final ChartXmlReader context;


    DepthPercentHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        try {
            // Short.parseShort throws NumberFormatException for a missing, non-numeric or
            // out-of-range val. In that case rotation becomes 100 and rotationSet keeps its value.
            context.chartOptions.depthPercent = Short.parseShort(atts.getValue("val"));
            context.chartOptions.depthPercentSet = true;
        } catch (NumberFormatException e) {
            context.chartOptions.depthPercent = 100;
        }
    }

}
