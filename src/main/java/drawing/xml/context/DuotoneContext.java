/*
 * Collects the color children of a duotone element. In picture contexts the colors fill the
 * primary and secondary slots of a BlipFormatContext created in begin. Otherwise each color's
 * ColorValue is appended to a RefList in document order. Every child goes through a
 * ColorChoiceContext collector begun under the group name, so childEnded sees each color as
 * _EG_ColorChoice.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorValue;
import tfm.model.RefList;

public class DuotoneContext extends ElementFrame {

	private BlipFormatContext blipFormat = null;    
    
    public DuotoneContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new RefList();
        // Outside picture contexts blipFormat stays null, and childEnded only touches it under the
        // same check.
        if(getContext().getType() == ContextType.PICTURE) {
        	blipFormat = new BlipFormatContext();
        }
    }

    @Override
    public void childEnded(String localName, ElementFrame child) {
    	if(getContext().getType() == ContextType.PICTURE) {
    		if(localName.compareTo("_EG_ColorChoice") == 0) {
    			ColorChoiceContext colorCtx = (ColorChoiceContext)child;
    			// the first color goes to the primary slot, any later one to the secondary
    			if(blipFormat.primaryColor == null) {
    				blipFormat.primaryColor = colorCtx.getPictureContext().getColor(); 
    			} else {
    				// A third or later color overwrites the secondary slot: colors A, B, C leave
    				// primary A and secondary C.
    				blipFormat.secondaryColor = colorCtx.getPictureContext().getColor();
    			}
    		}
    	} else {
    		if(localName.compareTo("_EG_ColorChoice") == 0) {
    			((RefList)value).addRef((ColorValue)child.getValue());
    		}
    	}
    }

    @Override
    public ElementFrame createChild(String eltName) {
        ElementFrame child = null;
        
        // A new ColorChoiceContext picks the parser for the element name. The group frame is begun
        // under "_EG_ColorChoice", the name childEnded matches.
        ColorChoiceContext colCtx = new ColorChoiceContext(getContext());
        child = colCtx.findChild(eltName);
        if(child != null) {
        	colCtx.attachChild(this);
        	colCtx.begin("_EG_ColorChoice", null);
        }
        
        return child;
    }
    
    /**
     * Returns null unless begin ran in a picture context.
     */
    public BlipFormatContext getBlipFormat() {
    	return blipFormat;
    }
}
