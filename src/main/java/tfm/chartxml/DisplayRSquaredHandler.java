package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Applies the boolean <i>val</i> attribute to the last extra series of the chart.
 */
class DisplayRSquaredHandler extends ElementHandler {

    private final ChartXmlReader context;


    DisplayRSquaredHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        boolean value = CellStyleConverter.isTrueValue(atts.getValue("val"));
        // This targets the last extra series, which must already exist. An empty extra list gives
        // index -1.
        context.chartDoc.getExtraSeries(context.chartDoc.getExtraSeriesList().size() - 1).trend.intercept = value;
    }

}
