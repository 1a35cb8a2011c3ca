package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Stores the "val" flag of showVertBorder on the data table's record. The data table must already
 * exist.
 */
class ShowVerticalBorderHandler extends ElementHandler {

  private final ChartXmlReader context;


  ShowVerticalBorderHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    boolean enabled = CellStyleConverter.isTrueValue(attrs.getValue("val"));
    context.chartDoc.dataTable.dataTableRec.setVerticalBorder(enabled);
  }

}
