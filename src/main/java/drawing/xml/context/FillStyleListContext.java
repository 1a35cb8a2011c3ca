/*
 * Each child element that FillPropertiesParser recognises is parsed by that parser, begun under
 * _EG_FillProperties. childEnded then appends its FillChoiceHolder value to the ContentList made
 * in begin. There is no count limit: three fill children give a list of three entries.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ContentList;
import tfm.model.FillChoiceHolder;

/**
 * Collects every fill, in order, into a ContentList, unlike FillEffectContext, which keeps only
 * the first.
 */
public class FillStyleListContext extends ElementFrame {

    public FillStyleListContext(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new ContentList();
    }

    @Override
    public void childEnded(String localName, ElementFrame child) {
        if (localName.compareTo("_EG_FillProperties") == 0){
        	((ContentList)value).addContent((FillChoiceHolder)child.getValue());
        }
    }

    @Override
    public ElementFrame createChild(String eltName) {
        ElementFrame child = null;

    	FillPropertiesParser fillPropsCtx = new FillPropertiesParser(getContext());
        child = fillPropsCtx.findChild(eltName);
        // Names the parser does not recognise return null and leave the list unchanged.
        if(child != null) {
        	fillPropsCtx.attachChild(this);
        	fillPropsCtx.begin("_EG_FillProperties", null);
        }
        return child;
    }
}
