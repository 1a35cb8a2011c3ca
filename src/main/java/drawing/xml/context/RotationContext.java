package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.SphereCoords;
import app.drawing.schema.AngleWrap;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Reads the lat, lon and rev angles into a SphereCoords. An absent attribute leaves its field unset.
 * It has no children.
 */
public class RotationContext extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    
    // no children
    
    public RotationContext(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        
        value = new SphereCoords();
        
        // @lat
        if (attrs.getValue("lat") != null) {
            ((SphereCoords)value).first = AngleWrap.parse(attrs.getValue("lat"));
        }
        
        // @lon
        if (attrs.getValue("lon") != null) {
            ((SphereCoords)value).second = AngleWrap.parse(attrs.getValue("lon"));
        }
        
        // @rev
        if (attrs.getValue("rev") != null) {
            ((SphereCoords)value).third = AngleWrap.parse(attrs.getValue("rev"));
        }
    }
}
