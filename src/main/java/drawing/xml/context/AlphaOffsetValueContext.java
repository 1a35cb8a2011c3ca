/*
 * Parses the val attribute with PercentHolder and stores it as the identifier of a new IdentRef,
 * the frame's value.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.IdentRef;
import app.drawing.schema.PercentHolder;

public class AlphaOffsetValueContext extends ElementFrame {

    public AlphaOffsetValueContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new IdentRef();
        // Without val, the identifier keeps whatever value a new IdentRef starts with.
        if (attributes.getValue("val") != null) {
        	((IdentRef)value).setIdentifier(PercentHolder.parse(attributes.getValue("val")));
        }
    }
}
