/*
 * Builds a SupplementalFont pair from the start tag and stores it in the inherited value field,
 * with script in first and typeface in second.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.SupplementalFont;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Reads the script and typeface pair. It has no children.
 */
public class SupplementalFontParser extends ElementFrame {

    public SupplementalFontParser(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        // A new pair is made on each begin call, so a missing attribute leaves its slot at the
        // SupplementalFont default.
        value = new SupplementalFont();
        
        // @script
        if (attrs.getValue("script") != null) {
            ((SupplementalFont)value).first = attrs.getValue("script");
        }
        
        // @typeface
        if (attrs.getValue("typeface") != null) {
            ((SupplementalFont)value).second = attrs.getValue("typeface");
        }
        
        // no children
    }
}
