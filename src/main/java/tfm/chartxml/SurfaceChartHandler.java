/*
 * Builds a surface chart format exactly like the 3D surface handler, with wireframe and filled set
 * on its SurfaceRec, but it neither calls set3D nor attaches a 3D record. End handling is the same
 * as there: formatIndex is advanced, then applyFormatsCounted runs.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;

/**
 * Same setup as Surface3DChartHandler, except the area format's alpha is set to 100 and autoFormat
 * is set after it.
 */
class SurfaceChartHandler extends ElementHandler {

  private final ChartXmlReader context;


  SurfaceChartHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void endElement(String name) {
    // The increment precedes applyFormatsCounted, so that call and the next chart type both see
    // the new index.
    context.chartOptions.formatIndex++;
    context.applyFormatsCounted();
  }


  @Override
  public void startElement(String name, Attributes attributes) {
    // As in the 3D handler, the second argument is null, not the "col" passed by the stock
    // handler.
    context.chartOptions.beginChartType((byte) 10, null);

    ChartFormatDoc chartFormat = new ChartFormatDoc(context.chartDoc);
    chartFormat.formatRec.index = context.chartOptions.formatIndex;
    chartFormat.setChartType(new SurfaceRec());
    ((SurfaceRec) chartFormat.getChartTypeRec()).wireframe = true;
    ((SurfaceRec) chartFormat.getChartTypeRec()).filled = true;
    
    // The data format carries only a fresh SerFmtRec, with no line format, unlike the stock
    // handler's.
    chartFormat.dataFormat = new DataFormatDoc(context.chartDoc);
    chartFormat.dataFormat.serFmt = new SerFmtRec();
    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(chartFormat);
  }

}
