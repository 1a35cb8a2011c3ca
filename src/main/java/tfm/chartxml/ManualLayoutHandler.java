package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Causes the gathered chart options to be committed to the document.
 */
class ManualLayoutHandler extends ElementHandler {
  /** The parent ChartXmlReader. */
  private final ChartXmlReader context;

  /** Constructor - creates a new ManualLayoutHandler object.
   * 
   * @param context The parent ChartXmlReader.
   */
  ManualLayoutHandler(ChartXmlReader context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void endElement(String uri) {}

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    // Commits at element start, before its children are read; endElement does nothing.
    context.chartOptions.commit();
  }
}
