package tfm.chartxml;

import org.xml.sax.Attributes;

class UserShapesHandler extends ElementHandler {
  final ChartPart	owner;
  UserShapesHandler(ChartPart	ownerProc) {
    super();
    owner = ownerProc;
  }

  /**
   * The relationship Id for shapes in the chart.
   * This tag has r namespace attributes.
   */
  @Override
  public void startElement(String	name,	Attributes	atts) {
  }
}
