/*
 * Forwards a shape's property elements to the theme handler. When each element ends, it gives the
 * current shape a default line color if its line format defines none.
 */
package tfm.chartxml;

import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;

import xml.core.ThemeHandler;

/**
 * Parsing line formatting for shapes.
 *
 */
class UserShapePropertiesHandler extends ElementHandler {
    private ThemeHandler themeHandler = null;
    private final ChartDrawingPart context;

    public UserShapePropertiesHandler(ChartDrawingPart ctx) {
        context = ctx;
        themeHandler = (ThemeHandler) context.handlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void endElement(String name) {

        themeHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);

        // Checked after the theme handler has finished the element; a shape with no line format is
        // left alone.
        if ( context.shape != null && context.shape.getLineFormat() != null ) {
        	if ( !context.shape.getLineFormat().isDefined(LineFormat.LINE_COLOR) ) {
        		// A constant line format is swapped for a new LineFormat(false) before the
        		// fallback color is written into it.
        		if ( context.shape.getLineFormat().isConstant() ) {
        			context.shape.setLineFormat(new LineFormat(false));
        		}
        		// no line color given: fall back to a default color
        		MSOColor color = new MSOColor(java.awt.Color.black);
        		color.setColorType(8);
        		color.setColorIndex(64);
        		context.shape.getLineFormat().setColor(color);
        	}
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
