/*
 * Maps the legend position val to a dock mode and an auto-position flag on the chart's legend. The
 * legend must already exist, because getLegend is dereferenced without a check. A missing or
 * unknown value gives dock mode 7 with auto position on.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Sets the position of the legend.
 */
class LegendPositionHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new LegendPositionHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  LegendPositionHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    String value = attributes.getValue("val");
    int position;
    boolean autoPosition;

    if (value != null) {
      if (value.equals("tr")) {
        position = 1;
        autoPosition = true;
      } else if (value.equals("b")) {
        position = 0;
        autoPosition = false;
      } else if (value.equals("t")) {
        position = 2;
        autoPosition = false;
      } else if (value.equals("l")) {
        position = 4;
        autoPosition = true;
      } else if (value.equals("r")) {
        position = 3;
        autoPosition = true;
      } else {
        position = 7;
        autoPosition = true;
      }
    } else {
      position = 7;
      autoPosition = true;
    }

    // The int is narrowed to a byte; every value chosen above fits.
    context.chartDoc.getLegend().legendRec.dockMode = (byte) position;
    context.chartDoc.getLegend().legendRec.setAutoPosition(autoPosition);
  }
}
