/*
 * Parses a custom dash pattern. begin makes an empty list, createChild gives each ds element a
 * DashStopContext attached to this frame, and childEnded appends that child's DashStop when it
 * ends.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.DashStop;
import tfm.model.DashStopList;

/**
 * Collects every ds child into a DashStopList in document order; repeated ds elements are all
 * kept.
 */
public class CustomDashContext extends ElementFrame {

    public CustomDashContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new DashStopList();
    }

    @Override
    public void childEnded(String localName, ElementFrame child) {
        // This matches the only name createChild accepts, and DashStopContext sets a DashStop as
        // its value in begin, so the cast holds.
        if(localName.compareTo("ds") == 0) {
            ((DashStopList)value).addSpan((DashStop)child.getValue());
        }
    }

    @Override
    public ElementFrame createChild(String eltName) {
    	ElementFrame child = null;
        
        if(eltName.compareTo("ds") == 0) {
            child = new DashStopContext(getContext());
            ((DashStopContext)child).attachChild(this);
        }
        // Null for every name except ds.
        return child;
    }
}
