/*
 * Reads one color choice into the target field of a ValueRef. createChild uses a fresh
 * ColorChoiceContext to find the frame for the element name. On a match it links that context
 * under this frame and begins it as "_EG_ColorChoice", the name that childEnded looks for.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorValue;
import tfm.model.ValueRef;

public class ColorReplaceContext extends ElementFrame {	
	private boolean colorChoiceCreated = false;
	
    public ColorReplaceContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);	        
        value = new ValueRef();
    }
    
    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
        if (uri.compareTo("_EG_ColorChoice") == 0) { 
        	((ValueRef)value).target = (ColorValue)childFrame.getValue();
        }

    }    
    
    @Override
    public ElementFrame createChild(String localName) {
        if (!colorChoiceCreated) {
            ColorChoiceContext colorChoiceContext = new ColorChoiceContext(getContext());
            ElementFrame child = colorChoiceContext.findChild(localName);
            // With no match, child is null and returned as is, and colorChoiceCreated stays false,
            // so a later element can still be read.
            if (child != null) {
        		colorChoiceContext.attachChild(this);
        		colorChoiceContext.begin("_EG_ColorChoice", null);
        		colorChoiceCreated = true;
    		} 
            return child;
        }	    
	    // Reached only after a color choice was taken; every child after it is ignored.
	    return  null;
   }
}
