package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Marks the current error bars as x error bars when the <i>val</i> attribute is "x".
 */
class ErrorBarDirectionHandler extends ElementHandler {

    private final ChartXmlReader context;


    ErrorBarDirectionHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        String str = atts.getValue("val");
        if (str == null || str.length() == 0) {
            return;
        }

        // Only "x" sets the flag. Any other value leaves it false, as ErrorBarSeriesHandler reset
        // it.
        if (str.equals("x")) {
            context.chartOptions.xErrorBars = true;
        }
    }

}
