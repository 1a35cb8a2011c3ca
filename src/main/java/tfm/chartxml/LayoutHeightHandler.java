package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Sets a double value in the chart.
 */
class LayoutHeightHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LayoutHeightHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LayoutHeightHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    // An unparsable val is logged and leaves layoutHeight as it was.
    double value;
    try {
      value = Double.parseDouble(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
      return;
    }
    context.chartOptions.layoutHeight = value;
  }
}
