package tfm.chartxml;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;

/**
 * Creates a chart line document with the default line format and attaches it to the chart format
 * at the current chart format index.
 */
class DropLinesHandler extends ElementHandler {

    private final ChartXmlReader context;


    DropLinesHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        ChartLineDoc lineDoc = new ChartLineDoc((short) 0);
        context.applyDefaultLine(lineDoc.lineFormat);
        // The format is looked up by the document-wide chartFormatIndex, which DoughnutChartHandler
        // advances only when its own element ends.
        context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dropLines = lineDoc;
    }

}
