/*
 * Passes every start, end and character event straight to the DrawingML ThemeHandler held in the
 * shared context and keeps no state of its own. Unlike the font-reference handler, it does nothing
 * further after an end event.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

import xml.core.ThemeHandler;

class ShapePropertiesDelegateHandler extends ElementHandler {

  private ThemeHandler drawingMlHandler = null;
  private final SpreadsheetDrawingContext context;


  public ShapePropertiesDelegateHandler(SpreadsheetDrawingContext context) {
    this.context = context;
    // The delegate is fetched once, here, so the context must already map the DrawingML namespace
    // to a ThemeHandler.
    drawingMlHandler = (ThemeHandler) this.context.handlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
  }


  @Override
  public void endElement(String name) {
    drawingMlHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
  }


  @Override
  public void startElement(String name, Attributes attributes) {
    drawingMlHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attributes);
  }


  @Override
  public void characters(char[] ch, int start, int length) {
    drawingMlHandler.charactersForNsHandler(ch, start, length);
  }

}
