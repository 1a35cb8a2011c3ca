/*
 * Reads a rectangle element's l, t, r and b attributes, each parsed by DataChoice.parse, into a
 * QuadBindings value as west, north, east and south.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.QuadBindings;
import app.drawing.schema.DataChoice;

public class RectContext extends ElementFrame {
    public RectContext(ParseContext context) {
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);
        value = new QuadBindings();
        
        // Mapping is l to west, t to north, r to east and b to south; a missing attribute leaves
        // that side unset.
        if (attributes.getValue("l") != null) {
            ((QuadBindings)value).west = DataChoice.parse(attributes.getValue("l"));
        }
        if (attributes.getValue("t") != null) {
            ((QuadBindings)value).north = DataChoice.parse(attributes.getValue("t"));
        }
        if (attributes.getValue("r") != null) {
            ((QuadBindings)value).east = DataChoice.parse(attributes.getValue("r"));
        }
        if (attributes.getValue("b") != null) {
            ((QuadBindings)value).south = DataChoice.parse(attributes.getValue("b"));
        }
        
    }
}
