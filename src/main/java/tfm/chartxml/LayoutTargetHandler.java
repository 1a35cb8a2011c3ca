package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Sets the label position to use.
 */
class LayoutTargetHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LayoutTargetHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LayoutTargetHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    String position = attributes.getValue("val");
    // A missing or empty val falls back to outer, so an earlier position is always overwritten.
    if (position != null && position.length() > 0) {
      context.chartOptions.labelPosition = position;
    } else {
      context.chartOptions.labelPosition = "outer";
    }
  }
}
