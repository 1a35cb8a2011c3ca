/*
 * Reads a sound reference element's attributes into a new FlaggedRef: r:embed through TextValue.of
 * into flag, name as is into label, and builtIn through the inherited isTrue into enabled.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.FlaggedRef;
import xml.elements.TextValue;

public class SoundContext extends ElementFrame {

    public SoundContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        // Absent attributes leave their fields at the FlaggedRef defaults.
        value = new FlaggedRef();
        
        if (attributes.getValue("r:embed") != null) {
        	((FlaggedRef)value).flag = TextValue.of(attributes.getValue("r:embed"));
        }
        if (attributes.getValue("name") != null) {
        	((FlaggedRef)value).label = attributes.getValue("name");
        }
        if (attributes.getValue("builtIn") != null) {
        	((FlaggedRef)value).enabled = isTrue(attributes.getValue("builtIn"));
        }
    }
}
