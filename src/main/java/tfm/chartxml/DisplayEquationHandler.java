package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Applies the boolean <i>val</i> attribute to the last extra series of the chart. If the flag is
 * set, the index of that series is remembered in the chart options.
 */
class DisplayEquationHandler extends ElementHandler {

    private final ChartXmlReader context;


    DisplayEquationHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        boolean select = CellStyleConverter.isTrueValue(atts.getValue("val"));
        // This acts on the most recently added extra series, so that series must exist already. An
        // empty list gives index -1.
        context.chartDoc.getExtraSeries(context.chartDoc.getExtraSeriesList().size() - 1).trend.trendName = select;
        if (select) {
            // A false value records nothing.
            context.chartOptions.selectedSeries.add(Integer.valueOf(context.chartDoc.getExtraSeriesList().size() - 1));
        }
    }

}
