/*
 * Passes every start, character and end event of a shape's DrawingML elements straight to the
 * theme handler registered for the DrawingML namespace. It adds no handling of its own.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

import xml.core.ThemeHandler;

/**
 * Passes DrawingML elements of shapes on to the theme handler.
 *
 */
class DrawingMLPassthroughHandler extends ElementHandler {
    private ThemeHandler themeHandler = null;
    private final ChartDrawingPart context;

    public DrawingMLPassthroughHandler(ChartDrawingPart ctx) {
       context = ctx;
       // Looked up once at construction, so the theme handler must already be registered in the
       // context's handlers.
       themeHandler = (ThemeHandler)context.handlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void endElement(String name) {
       themeHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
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
