/*
 * Turns an element's optional z attribute, parsed with EmuLength, into the descriptor of a
 * DescRef. Without z the descriptor keeps its default.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.DescRef;
import app.drawing.schema.EmuLength;

public class FlatTextContext extends ElementFrame {

    public FlatTextContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new DescRef();
        if (attributes.getValue("z") != null) {
        	((DescRef)value).descriptor = EmuLength.parse(attributes.getValue("z"));
        }
    }
}
