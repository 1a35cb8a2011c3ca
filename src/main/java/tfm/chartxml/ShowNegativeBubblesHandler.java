package tfm.chartxml;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;

/**
 * Stores the smoothing flag in the hasMarkers field of the newest format in the current group.
 * That format's record must be a ScatterRec, or the cast throws.
 */
class ShowNegativeBubblesHandler extends ElementHandler {

  private final ChartXmlReader context;


  ShowNegativeBubblesHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    boolean isSmoothing = CellStyleConverter.isTrueValue(attrs.getValue("val"));
    ChartGroupDoc chartGroup = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
    ((ScatterRec)chartGroup.getChartFormat(chartGroup.chartFormats.size() - 1).getChartTypeRec()).hasMarkers = isSmoothing;
  }

}
