/*
 * Sets the variant of the scatter record in the newest chart format of the current chart group
 * from the "val" attribute. For example, "w" gives 2, while "area", an empty string or a missing
 * attribute all give 1.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;

class SizeRepresentsHandler extends ElementHandler {

  private final ChartXmlReader context;


  SizeRepresentsHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    String scatterStyle = attrs.getValue("val");
    // The last format in this group must hold a ScatterRec, or the casts below fail.
    ChartGroupDoc chartGroup = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);
    if (null == scatterStyle || !scatterStyle.equals("w")) {
      ((ScatterRec)chartGroup.getChartFormat(chartGroup.chartFormats.size() - 1).getChartTypeRec()).variant = 1;
    } else if (scatterStyle != null && scatterStyle.equals("w")) {
      ((ScatterRec)chartGroup.getChartFormat(chartGroup.chartFormats.size() - 1).getChartTypeRec()).variant = 2;
    }
  }

}
