package tfm.chartxml;

import org.xml.sax.Attributes;

class OverlapHandler extends ElementHandler {
    private final ChartXmlReader context;

    OverlapHandler(ChartXmlReader context) {
        this.context = context;
    }

    /**
     * Runs at element end, so an overlap parsed inside the element is already known.
     */
    @Override
    public void endElement(String name) {
        // Zero overlap leaves the bars as they are.
        if (context.chartOptions.overlap != 0) {
            // Only bars that already exist on the series group at seriesIndex are updated.
            if (context.chartDoc.getSeriesGroup(context.chartOptions.seriesIndex).upBars != null) {
                context.chartDoc.getSeriesGroup(context.chartOptions.seriesIndex).upBars.options.overlap
                            = context.chartOptions.overlap;
            }
            if (context.chartDoc.getSeriesGroup(context.chartOptions.seriesIndex).downBars != null) {
                context.chartDoc.getSeriesGroup(context.chartOptions.seriesIndex).downBars.options.overlap
                            = context.chartOptions.overlap;
            }
        }
    }

    @Override
    public void startElement(String uri, Attributes atts) {
    }
}
