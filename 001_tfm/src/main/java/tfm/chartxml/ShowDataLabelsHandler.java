package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Stores the "val" flag on the legend record through setShowLabels. The legend and its record must
 * already exist.
 */
class ShowDataLabelsHandler extends ElementHandler {

  private final ChartXmlReader context;


  ShowDataLabelsHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    boolean enabled = CellStyleConverter.isTrueValue(attrs.getValue("val"));
    context.chartDoc.legend.legendRec.setShowLabels(enabled);
  }

}
