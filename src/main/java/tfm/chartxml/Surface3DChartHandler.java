/*
 * On start, it begins chart type 10 and appends to the current group a 3D surface chart format
 * carrying the current formatIndex. The format's SurfaceRec has wireframe and filled set, it has a
 * 3D record from create3DRec, and its data format holds only a fresh series format. On end, it
 * advances formatIndex and calls applyFormatsCounted.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;

class Surface3DChartHandler extends ElementHandler {

  private final ChartXmlReader context;


  Surface3DChartHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void endElement(String name) {
    // Incrementing first means applyFormatsCounted sees the advanced index, and the following
    // chart type gets the next slot.
    context.chartOptions.formatIndex++;
    context.applyFormatsCounted();
  }


  @Override
  public void startElement(String name, Attributes attributes) {
    context.chartOptions.beginChartType((byte) 10, null);

    ChartFormatDoc chartFormat = new ChartFormatDoc(context.chartDoc);
    chartFormat.formatRec.index = context.chartOptions.formatIndex;
    chartFormat.setChartType(new SurfaceRec());
    ((SurfaceRec) chartFormat.getChartTypeRec()).wireframe = true;
    ((SurfaceRec) chartFormat.getChartTypeRec()).filled = true;
    // The format is both flagged as 3D and given its own 3D record, built for the same chart type
    // code passed to beginChartType.
    chartFormat.set3D(true);
    chartFormat.chart3D = context.create3DRec((byte) 10);
    chartFormat.dataFormat = new DataFormatDoc(context.chartDoc);
    chartFormat.dataFormat.serFmt = new SerFmtRec();
    context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).addChartFormat(chartFormat);
  }

}
