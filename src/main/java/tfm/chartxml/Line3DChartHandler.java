package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;

/**
 * Handles the start of a <ser> block, which defines a series.
 * 
 * This handler creates a line chart format for the series and adds
 * it to the current chart group.
 */
class Line3DChartHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new Line3DChartHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  Line3DChartHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void endElement(String uri) {
    // Counting at the end keeps seriesCount pointing at this series throughout its content.
    // applyFormatsCounted then sees the new count.
    context.chartOptions.formatIndex++;
    context.applySeriesLineFormats();
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    // Called before groupIndex is read below.
    context.chartOptions.beginChartType((byte) 2, null);
    ChartFormatDoc format = new ChartFormatDoc(context.chartDoc);
    // order is the number of series finished before this one, for example 0 for the first.
    format.formatRec.index = context.chartOptions.formatIndex;
    format.setChartType(new LineRec());
    format.set3D(true);
    format.chart3D = context.create3DRec((byte) 2);
    format.setFormatType((byte) 2);
    format.dataFormat = new DataFormatDoc(context.chartDoc);
    format.dataFormat.serFmt = new SerFmtRec();
    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(format);
  }
}
