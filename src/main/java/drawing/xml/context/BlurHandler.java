/*
 * Turns a blur element into a BodyRef: rad is parsed as an EMU size into body, and grow, read
 * through isTrue, goes into visible.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.BodyRef;
import app.drawing.schema.EmuSize;

public class BlurHandler extends ElementFrame {
    
    public BlurHandler(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);
        
        value = new BodyRef();
        // An absent attribute leaves its BodyRef field at its initial value.
        if (atts.getValue("rad") != null) {
            ((BodyRef)value).body = EmuSize.parse(atts.getValue("rad"));
        }
        if (atts.getValue("grow") != null) {
            ((BodyRef)value).visible = isTrue(atts.getValue("grow"));
        }    
    }
    
}
