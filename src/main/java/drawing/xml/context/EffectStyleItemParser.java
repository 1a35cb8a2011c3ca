/*
 * Parses an effect style item element without adding anything to the base frame: begin only
 * delegates, so it sets no value.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;

public class EffectStyleItemParser extends ElementFrame {

    public EffectStyleItemParser(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
    }

}
