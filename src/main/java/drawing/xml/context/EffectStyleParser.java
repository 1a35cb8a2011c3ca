/*
 * Builds one ClauseParts record for an effect style from up to three children: an
 * effect-properties group, scene3d and sp3d. Seen flags let each part be parsed at most once, and
 * childEnded stores each finished value in head, tail or body by element name.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.Shape3DProperties;
import tfm.model.ClauseParts;
import tfm.model.ColorTransformHolder;
import tfm.model.Scene3DProperties;

public class EffectStyleParser extends ElementFrame {

	private boolean effectPropsSeen = false;
	private boolean scene3dSeen = false;
	private boolean sp3dSeen = false;
	
    public EffectStyleParser(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new ClauseParts();
    }
    
    @Override
    public void childEnded(String localName, ElementFrame child) {
    	if(localName.compareTo("_EG_EffectProperties") == 0){
    		((ClauseParts)value).head = (ColorTransformHolder)child.getValue();
    	}
    	if(localName.compareTo("scene3d") == 0){
    		((ClauseParts)value).tail = (Scene3DProperties)child.getValue();
    	}
    	if(localName.compareTo("sp3d") == 0){
    		((ClauseParts)value).body = (Shape3DProperties)child.getValue();
    	}
    }

    @Override
    public ElementFrame createChild(String eltName) {
    	ElementFrame child = null;
    	
    	// The effect-properties group has no element of its own. A fresh EffectListContext is
    	// asked whether it recognises the name, and only on a match is it attached and begun under
    	// _EG_EffectProperties, the name childEnded matches to fill head.
    	if(!effectPropsSeen){
	    	EffectListContext propCtx = new EffectListContext(getContext());
	        child = propCtx.findChild(eltName);
	        if(child != null) {
	        	propCtx.attachChild(this);
	        	propCtx.begin("_EG_EffectProperties", null);
	        	
	        	effectPropsSeen = true;
	        	return child;
	        }
    	}
    	// A name the group did not match falls through to here. A second scene3d or sp3d, or any
    	// other name, yields null.
    	if(eltName.compareTo("scene3d") == 0 && !scene3dSeen){
    		child = new Scene3DHandler(getContext());
    		((Scene3DHandler)child).attachChild(this);
    		
    		scene3dSeen = true;
    	}else if(eltName.compareTo("sp3d") == 0 && !sp3dSeen){
    		child = new Shape3DHandler(getContext());
    		((Shape3DHandler)child).attachChild(this);
    		
    		sp3dSeen = true;
    	}
    	return child;
    }
}
