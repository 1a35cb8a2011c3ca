package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Enables the logarithmic scale of an axis when the given
 * value is at least 2.
 */
class LogBaseHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LogBaseHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LogBaseHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    double value;
    try {
      value = Double.parseDouble(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      return;
    }
    
    // Values below 2 leave the axis untouched. 2 or more turn log scale on, never off.
    if (value < 2) {
      return;
    }
    // The axis is the grandparent (logBase sits in scaling), unlike the other axis handlers, which use getParentName.
    if (context.getGrandparentName().equals("valAx")) {
      context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis().valueRange.logScale = true;
    } else if (context.getGrandparentName().equals("catAx")) {
      // Category and series axes may lack a value range, and then nothing is set. The value axis
      // range is used directly.
      if (context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis().valueRange != null) {
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis().valueRange.logScale = true;
      }
    } else if (context.getGrandparentName().equals("serAx")) {
      if (context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis().valueRange != null) {
        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis().valueRange.logScale = true;
      }
    }
  }
}
