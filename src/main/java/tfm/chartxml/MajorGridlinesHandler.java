package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;

import org.xml.sax.Attributes;

/**
 * majorGridlines: shows an axis' major gridlines.
 */
class MajorGridlinesHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new MajorGridlinesHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  MajorGridlinesHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    AxisDoc axis;
    // dateAx shares the category axis. Any other parent changes nothing.
    if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
      axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
    } else if (context.getParentName().equals("serAx")) {
      axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis();
    } else if (context.getParentName().equals("valAx")) {
      axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis();
    } else {
      return;
    }

    // Missing major gridlines (line type 1) are created first. val is not read, so this element
    // always shows them.
    if (axis.getMajorGridlines() == null) {
      axis.setMajorGridlines(new AxisLineDoc((short) 1));
      // styled by the theme as the axis' other lines were when the axis was made
      context.applyAxisLineStyle(axis.getMajorGridlines());
    }
    axis.getMajorGridlines().setVisible(true);
  }
}
