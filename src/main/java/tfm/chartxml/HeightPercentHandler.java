package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import org.xml.sax.Attributes;

/**
 * Sets a short value in the chart.
 */
class HeightPercentHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new HeightPercentHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  HeightPercentHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    try {
      // Values outside the short range fail to parse and are logged. shortValueSet is raised only
      // after a successful parse.
      context.chartOptions.heightPercent = Short.parseShort(attributes.getValue("val"));
      context.chartOptions.heightPercentSet = true;
    } catch (NumberFormatException e) {
      CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
    }
  }
}
