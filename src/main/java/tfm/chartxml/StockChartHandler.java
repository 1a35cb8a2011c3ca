/*
 * On start, it begins chart type 2 (with "col") in chartOptions and appends to the current group a
 * LineRec chart format of format type 2. That format carries the current formatIndex and a data
 * format with a fresh series format and a hidden line format. On end, it advances formatIndex and
 * applies the series line formats.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;

class StockChartHandler extends ElementHandler {

  private final ChartXmlReader context;


  StockChartHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void endElement(String uri) {
    // The index is advanced before applySeriesLineFormats runs, so that call already sees the next
    // index, and the next chart type starts from it.
    ++context.chartOptions.formatIndex;
    context.applySeriesLineFormats();
  }


  @Override
  public void startElement(String uri, Attributes attributes) {
    context.chartOptions.beginChartType((byte) 2, "col");
    ChartFormatDoc chartFormat = new ChartFormatDoc(context.chartDoc);
    chartFormat.formatRec.index = context.chartOptions.formatIndex;
    chartFormat.setChartType(new LineRec());
    chartFormat.setFormatType((byte)2);
    chartFormat.dataFormat = new DataFormatDoc(context.chartDoc);
    chartFormat.dataFormat.serFmt = new SerFmtRec();
    chartFormat.dataFormat.lineFormat = new LineFormatRec();
    // The format's line starts out invisible.
    chartFormat.dataFormat.lineFormat.setVisible(false);
    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(chartFormat);
  }

}
