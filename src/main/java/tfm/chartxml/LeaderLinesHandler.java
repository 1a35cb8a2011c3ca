package tfm.chartxml;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;

/**
 * Creates and configures a ChartLineDoc object, for use as a secondary line chart.
 */
class LeaderLinesHandler extends ElementHandler {
  /** The parent ChartXmlReader object. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LeaderLinesHandler object.
   * 
   * @param context The parent ChartXmlReader object.
   */
  public LeaderLinesHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    ChartLineDoc line = new ChartLineDoc((short) 3);
    context.applyDefaultLine(line.lineFormat);
    // Same as the primary line but stored as secondaryLine. seriesCount indexes the series still
    // being read.
    context.chartDoc.getChartFormat(context.chartOptions.formatIndex).leaderLines = line;
  }
}
