/*
 * Reads a stretch element into a new FillRectHolder whose fillRect is the QuadRecord built by a
 * FillRectHandler child.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FillRectHolder;
import tfm.model.QuadRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class StretchContext extends ElementFrame {

    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////

    // entered
    private boolean fillRectSeen = false;
    
    public StretchContext(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        // The holder is created in begin, so childEnded must not run before it.
        value = new FillRectHolder();
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        if (name.compareTo("fillRect") == 0) {
            ((FillRectHolder)value).fillRect = (QuadRecord) frame.getValue();
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // Only the first fillRect is handled; a repeat or any other element gets null, so the
        // first rectangle is never overwritten.
        if(name.compareTo("fillRect") == 0 && !fillRectSeen) {
            fillRectSeen = true;
            ElementFrame child = new FillRectHandler(getContext());
            child.attachChild(this);
            return child;
        } else {	// Unknown element
            return null;
        }
    }   
}
