package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.SpanPair;
import tfm.model.SpanPairList;

/**
 * Collects every ds child into a SpanPairList in document order; repeated ds elements are all
 * kept.
 */
public class CustomDashContext extends ElementFrame {

    public CustomDashContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new SpanPairList();
    }

    @Override
    public void childEnded(String localName, ElementFrame child) {
        if(localName.compareTo("ds") == 0) {
            ((SpanPairList)value).addSpan((SpanPair)child.getValue());
        }
    }

    @Override
    public ElementFrame createChild(String eltName) {
    	ElementFrame child = null;
        
        if(eltName.compareTo("ds") == 0) {
            child = new DashStopContext(getContext());
            ((DashStopContext)child).attachChild(this);
        }
        return child;
    }
}
