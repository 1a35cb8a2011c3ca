/*
 * Collects the gd guide entries of a guide list, each parsed by a GuideContext, in one of two
 * forms chosen by the parse context type. In PICTURE mode it gathers each child's GeometryGuide
 * into a plain collection read through getGuides. Otherwise it adds each child's StringPair to a
 * StringPairList held as the frame value.
 */
package drawing.xml.context;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.StringPair;
import tfm.model.StringPairList;

public class GeometryGuideListContext extends ElementFrame {
    /**
     * Created only in PICTURE mode and stays null otherwise, so getGuides returns null outside
     * that mode.
     */
    private Collection guides = null;
    
    public GeometryGuideListContext(ParseContext context) {
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) { 
        super.begin(uri, attributes); 
        // The mode chosen here must match the one tested in childEnded, since each branch fills
        // only one of guides or value.
        if (getContext().getType() == ContextType.PICTURE) {
            guides = new ArrayList();         
        } else {
            value = new StringPairList();        
        }
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (uri.compareTo("gd") == 0) {
                GuideContext gctx = (GuideContext) child;
                guides.add(gctx.getGuideValue());
            }           
        } else {
            if (uri.compareTo("gd") == 0) {
                ((StringPairList) value).addPair((StringPair ) child.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        ElementFrame itr = null;
        // Any number of gd children is accepted; every other name gets no frame.
        if (uri.compareTo("gd") == 0) {
            itr = new GuideContext(getContext());
            itr.attachChild(this);
        }
        return itr;
    }
    
     public Collection getGuides(){
        return guides;
    }  
}
