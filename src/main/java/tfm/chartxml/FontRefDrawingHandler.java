/*
 * Forwards every start, end and text event of a drawing element to the DrawingML ThemeHandler
 * registered in the shared context. After each end event, if the context holds a fontRef style
 * reference, it replaces the context's cell font with a copy whose only change is a color index
 * taken from that reference's theme color.
 */
package tfm.chartxml;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.spreadsheet.doc.format.CellFont;

import org.xml.sax.Attributes;

import xml.core.ThemeHandler;

class FontRefDrawingHandler extends ElementHandler {

  private ThemeHandler drawingMlHandler = null;
  private final SpreadsheetDrawingContext context;


  public FontRefDrawingHandler(SpreadsheetDrawingContext context) {
    this.context = context;
    // The delegate is looked up once, at construction, under the DrawingML namespace key, so the
    // context must already hold a ThemeHandler under that key before this handler is built.
    drawingMlHandler = (ThemeHandler) this.context.handlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
  }


  @Override
  public void endElement(String name) {
    drawingMlHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
    // Apply the color of the referenced theme font to the cell font.
    if (context.styleRefs != null && context.styleRefs.containsKey(StyleRefType.fontRef)) {
      // The reference color is resolved against the sheet document's theme into an opaque
      // java.awt.Color (alpha 255), which is then matched to an index in the workbook palette.
      java.awt.Color fontColor = CellStyleConverter.toThemeColor(((StyleRef) context.styleRefs.get(StyleRefType.fontRef)).getColor(), context.sheetDoc).toColor(context.sheetDoc, 255);
      // CellFont is rebuilt rather than edited. Name, size, bold, italic, underline, strikeout,
      // escapement and charset are copied from the current font, so context.cellFont must already
      // be non-null here.
      context.cellFont = new CellFont(context.cellFont.getName(), context.cellFont.getSize(),
                                      context.sheetDoc.getWorkbook().getPalette().getColorIndex(fontColor),
                                      context.cellFont.isBold(), context.cellFont.isItalic(),
                                      context.cellFont.getUnderline(), context.cellFont.isStrikeout(),
                                      context.cellFont.getEscapement(), context.cellFont.getCharset());
    }
  }


  @Override
  public void startElement(String name, Attributes attributes) {
    drawingMlHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attributes);
  }


  @Override
  public void characters(char[] chars, int start, int length) {
    drawingMlHandler.charactersForNsHandler(chars, start, length);
  }

}
