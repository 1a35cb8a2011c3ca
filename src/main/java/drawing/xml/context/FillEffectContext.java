/*
 * Parses a one-fill container. createChild asks a new FillPropertiesParser whether it knows the
 * element name and returns that element's parser. When the name is known, it attaches the group
 * frame to this one and begins it. When the group ends, childEnded stores its value in the
 * ContentHolder that begin created.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ContentHolder;
import tfm.model.FillChoiceHolder;

/**
 * Holds a single fill. Only the first element the fill-properties group recognizes gets a parser;
 * later ones return null.
 */
public class FillEffectContext extends ElementFrame {


	/**
	 * This is set only after findChild recognizes a name, so unrecognized names before the first
	 * fill do not use up the single slot.
	 */
	private boolean fillPropsSeen = false;
    public FillEffectContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new ContentHolder();
    }

    @Override
    public void childEnded(String localName, ElementFrame child) {
        // Other names are ignored, and the value arriving under this name is cast to
        // FillChoiceHolder.
        if (localName.compareTo("_EG_FillProperties") == 0){
        	((ContentHolder)value).setContent((FillChoiceHolder)child.getValue());
        }
    }

    @Override
    public ElementFrame createChild(String eltName) {
        ElementFrame child = null;

        if(!fillPropsSeen){
        	FillPropertiesParser fillPropsCtx = new FillPropertiesParser(getContext());
            // findChild returns null for an unknown name. Then nothing is attached or begun, and
            // fillPropsSeen stays false.
            child = fillPropsCtx.findChild(eltName);
            if(child != null) {
                fillPropsCtx.attachChild(this);
                // Begun under "_EG_FillProperties", the name childEnded matches.
                fillPropsCtx.begin("_EG_FillProperties", null);
                
                fillPropsSeen = true;
                
                return child;
            }
        }

        // This is null for unknown names and for every fill after the first.
        return child;
    }
}
