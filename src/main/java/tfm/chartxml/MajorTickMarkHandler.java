/*
 * Sets the major tick type of the current group's category, series or value axis from val. A
 * dateAx parent uses the category axis.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;

import org.xml.sax.Attributes;

/**
 * Configures the display of tick marks on an axis.
 */
class MajorTickMarkHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new MajorTickMarkHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  MajorTickMarkHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    String mark = attributes.getValue("val");
    // A missing or empty val returns before any axis lookup, so the tick stays as it was.
    if (mark == null || mark.length() == 0) {
      return;
    }

    AxisDoc axis;
    if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
      axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
    } else if (context.getParentName().equals("serAx")) {
      axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis();
    } else if (context.getParentName().equals("valAx")) {
      axis = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis();
    } else {
      // Under any other parent the element is ignored.
      return;
    }

    // cross gives 3, in gives 1, none gives 0 and out gives 2. Any other string leaves majorType
    // unchanged.
    if (mark.equals("cross")) {
      axis.tick.majorType = 3;
    } else if (mark.equals("in")) {
      axis.tick.majorType = 1;
    } else if (mark.equals("none")) {
      axis.tick.majorType = 0;
    } else if (mark.equals("out")) {
      axis.tick.majorType = 2;
    }
  }
}
