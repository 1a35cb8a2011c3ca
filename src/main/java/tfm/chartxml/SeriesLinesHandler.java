/*
 * When its element starts, builds a series-line object of kind 2, styles it with the reader's
 * default line, and attaches it to the chart format being read.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;

class SeriesLinesHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    SeriesLinesHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        // Replaces any line the current chart format already has.
        ChartLineDoc lineDoc = new ChartLineDoc((short) 2);
        context.applyDefaultLine(lineDoc.lineFormat);
        // The format index set earlier by the chart type picks which chart format gets the lines.
        context.chartDoc.getChartFormat(context.chartOptions.formatIndex).seriesLines = lineDoc;
    }
}
