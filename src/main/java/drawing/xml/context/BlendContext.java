/*
 * Reads a blend element into an ImageRef. The blend attribute, as a raw string, goes to relId. The
 * first cont child is parsed by an EffectContainerContext, and childEnded stores that child's
 * NamedSequence value in blip.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ImageRef;
import tfm.model.NamedSequence;

public class BlendContext extends ElementFrame {
    /**
     * Set when the first cont child is created, so later cont children get null.
     */
    private boolean contCreated = false;

    public BlendContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);	        
        value = new ImageRef();
        if (atts.getValue("blend") != null) {
        	((ImageRef)value).relId = atts.getValue("blend");
        }
    }
    
    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
        if (uri.compareTo("cont") == 0) { 
            ((ImageRef)value).blip = (NamedSequence)childFrame.getValue();
        }    
    }    
    
    @Override
    public ElementFrame createChild(String localName) {
    	EffectContainerContext effectListParser = null;
        if (localName.compareTo("cont") == 0 && !contCreated) {
        	effectListParser = new EffectContainerContext(getContext());
        	effectListParser.attachChild(this);
        	contCreated = true;
        }
	    // Null when the name is not cont or when a cont has already been taken.
	    return effectListParser;
   }
}
