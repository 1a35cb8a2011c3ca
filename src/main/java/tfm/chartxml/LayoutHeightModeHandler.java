package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Sets the way bubble sizes are defined.
 */
class LayoutHeightModeHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LayoutHeightModeHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LayoutHeightModeHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    String value = attributes.getValue("val");
    // A missing or empty val, and any value other than edge or factor, leaves heightEdgeMode
    // unchanged.
    if (value == null || value.length() == 0) {
      return;
    }
    if (value.equals("edge")) {
      context.chartOptions.heightEdgeMode = true;
    } else if (value.equals("factor")) {
      context.chartOptions.heightEdgeMode = false;
    }
  }
}
