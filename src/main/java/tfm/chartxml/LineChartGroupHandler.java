package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;

/**
 * Creates and configures a series.
 */
class LineChartGroupHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LineChartGroupHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LineChartGroupHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void endElement(String uri) {
    // Counted at the end, as for a series start; applyDefaultFormats runs with the new count.
    context.chartOptions.formatIndex++;
    context.applySeriesLineFormats();
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    context.chartOptions.beginChartType((byte) 2, null);
    // Raised for every series read by this handler.
    context.chartOptions.hasLineFormat = true;
    ChartFormatDoc format = new ChartFormatDoc(context.chartDoc);
    format.formatRec.index = context.chartOptions.formatIndex;
    format.setChartType(new LineRec());
    format.setFormatType((byte) 2);
    format.dataFormat = new DataFormatDoc(context.chartDoc);
    format.dataFormat.serFmt = new SerFmtRec();
    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(format);

    // The data format also carries a line format with pattern 1.
    DataFormatDoc data = format.dataFormat;
    data.lineFormat = new LineFormatRec();
    data.lineFormat.pattern = 1;
  }
}
