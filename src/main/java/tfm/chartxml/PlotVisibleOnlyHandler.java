package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Copies the "val" flag onto the chart's sheet properties: only visible cells are plotted.
 */
class PlotVisibleOnlyHandler extends ElementHandler {

  private final ChartXmlReader context;


  PlotVisibleOnlyHandler(ChartXmlReader reader) {
    this.context = reader;
  }


  @Override
  public void startElement(String uri, Attributes attrs) {
    boolean isShowOnly = CellStyleConverter.isTrueValue(attrs.getValue("val"));
    context.chartDoc.shtProps.setPlotVisibleOnly(isShowOnly);
  }

}
