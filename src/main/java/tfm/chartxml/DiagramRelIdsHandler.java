package tfm.chartxml;

import org.xml.sax.Attributes;

import tfm.context.CommandCode;

class DiagramRelIdsHandler extends ElementHandler {
  final DiagramPart	owner;
  DiagramRelIdsHandler(DiagramPart	ownerProc) {
    super();
    owner = ownerProc;
  }

  /**
   * The relationship ids of the diagram parts.
   * This tag has r namespace attributes.
   */
  @Override
  public void startElement(String	name,	Attributes	atts) {
    // Signals DIAGRAM up the parent chain before loading. "r:dm" is read by qualified name, so it
    // needs the "r" prefix.
    owner.propagateSetting(CommandCode.DIAGRAM);

    String id = atts.getValue("r:dm");
    owner.chart.createChild(id);
  }
}
