/*
 * Parses an effect container into a NamedSequence, taking its type attribute as prefix and its
 * name attribute as suffix. Each child whose name BlipEffectsContext recognises is handed to that
 * parser. The collector is begun under _EG_Effect, so childEnded appends each finished effect's
 * value, cast to ColorChoiceHolder, to the sequence in document order.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorChoiceHolder;
import tfm.model.NamedSequence;

public class EffectContainerContext extends ElementFrame {

    public EffectContainerContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new NamedSequence();
        if (attributes.getValue("type") != null) {
        	((NamedSequence)value).prefix = attributes.getValue("type");
        }
        if (attributes.getValue("name") != null) {
        	((NamedSequence)value).suffix = attributes.getValue("name");
        }
    }
    
    @Override
    public void childEnded(String localName, ElementFrame child) {
        if (localName.compareTo("_EG_Effect") == 0){
            ((NamedSequence)value).addItem((ColorChoiceHolder)child.getValue());
        }
    }

    @Override
    public ElementFrame createChild(String eltName) {
        ElementFrame child = null;
	    
    	BlipEffectsContext blipCtx = new BlipEffectsContext(getContext());
        child = blipCtx.findChild(eltName);
        // Unrecognised names return null and no collector is attached.
        if(child != null) {
        	blipCtx.attachChild(this);
        	blipCtx.begin("_EG_Effect", null);
        }
        
        return child;	    	
    }
}
