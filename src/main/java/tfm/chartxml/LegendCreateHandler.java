package tfm.chartxml;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;

import org.xml.sax.Attributes;

/**
 * Creates the default legend, if none exists.
 */
class LegendCreateHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LegendCreateHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LegendCreateHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    // A repeated element does not reset an existing legend, so settings read earlier survive.
    if (context.chartDoc.getLegend() == null) {
      LegendDoc legendDoc = new LegendDoc(context.chartDoc);
      context.resetTextFormat(legendDoc.text);
      legendDoc.frame = new FrameDoc(context.chartDoc);
      context.resetFrameFormat(legendDoc.frame);
      legendDoc.legendRec.flags = 31;
      legendDoc.legendRec.spacing = 1;
      legendDoc.legendRec.dockMode = 3;
      legendDoc.legendRec.setAutoPosition(true);
      // The legend is attached to the first format of the first group whatever the current group
      // index is, so both must already exist.
      context.chartDoc.getChartGroup(0).getChartFormat(0).legend = legendDoc;
    }
  }
}
