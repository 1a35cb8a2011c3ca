/*
 * Copies an element's ref attribute, as the raw string with no parsing, into the text of a new
 * TextNode that becomes this frame's value.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.TextNode;

public class EffectReferenceContext extends ElementFrame {

    public EffectReferenceContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new TextNode();
        // An absent ref leaves the TextNode text at its default.
        if (attributes.getValue("ref") != null) {
        	((TextNode)value).text = attributes.getValue("ref");
        }
    }
}
