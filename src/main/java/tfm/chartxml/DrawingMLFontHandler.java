/*
 * Forwards a shape's DrawingML font reference elements to the shared theme handler. When an
 * element ends and a font style reference has been collected, it recolors the context's cell font
 * with the referenced theme color. Start, character and end events reach the theme handler in the
 * order the parser delivers them.
 */
package tfm.chartxml;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.spreadsheet.doc.format.CellFont;

import org.xml.sax.Attributes;

import xml.core.ThemeHandler;

/**
 * Parsing fontRef element for shapes.
 *
 */
class DrawingMLFontHandler extends ElementHandler {
    private ThemeHandler themeHandler = null;

    private final ChartDrawingPart context;

    public DrawingMLFontHandler(ChartDrawingPart ctx) {
       context = ctx;
       // The theme handler is looked up once, by the DrawingML namespace, from the context's
       // handlers, so it must be registered before this handler is built.
       themeHandler = (ThemeHandler)context.handlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void endElement(String name) {

    	themeHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);

        // Only a font reference changes the font; with no style references collected, the end
        // event is just forwarded.
        if(context.styleRefs!=null && context.styleRefs.containsKey(StyleRefType.fontRef)) {
        	StyleRef styleRef = (StyleRef)context.styleRefs.get(StyleRefType.fontRef);
        	java.awt.Color color = CellStyleConverter.toThemeColor(styleRef.getColor(), context.sheetDoc).toColor(context.sheetDoc, 255);
        	// The theme color is resolved against the sheet at full alpha 255 and mapped to a
        	// palette index. The name, size, style, underline, strikeout and script are copied, so
        	// only the color changes.
        	context.cellFont = new CellFont(context.cellFont.getName(), context.cellFont.getSize(), context.sheetDoc.getBook().getPalette().getColorIndex(color),
        									context.cellFont.isBold(), context.cellFont.isItalic(), context.cellFont.getUnderline(), context.cellFont.isStrikeout(), context.cellFont.getScript());
        }
    }

    @Override
    public void startElement(String name, Attributes atts) {
    	themeHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, atts);
    }

    @Override
    public void characters(char [] buf, int offset, int len){
    	themeHandler.charactersForNsHandler(buf, offset, len);
    }


}
