package tfm.chartxml;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;

/**
 * Creates and configures a ChartLineDoc.
 */
class HighLowLinesHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new HighLowLinesHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  HighLowLinesHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    ChartLineDoc line = new ChartLineDoc((short) 1);
    context.applyDefaultLine(line.lineFormat);
    // seriesCount grows only when a series element ends, so during one it indexes the series being
    // read.
    context.chartDoc.getChartFormat(context.chartOptions.formatIndex).highLowLines = line;
  }
}
