/*
 * Parses graphic frame locks. begin creates a ShapeLocks and sets up to six flags from attributes.
 * createChild gives the first extLst an ExtensionListContext attached to this frame. childEnded
 * stores that child's ReferenceRecord in the extLst field.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ReferenceRecord;
import tfm.model.ShapeLocks;

/**
 * Reads the lock flags, converted by isTrue. An absent attribute leaves its flag at the default.
 */
public class GraphicFrameLocksContext extends ElementFrame{
    /**
     * Once this is true, createChild returns null for later extLst elements, so only the first
     * extension list is stored.
     */
    private boolean extLstSeen = false;
    
    public GraphicFrameLocksContext(ParseContext context){
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);       
        value = new ShapeLocks();        
        // Each attribute is null-checked before isTrue, so isTrue only receives strings that are
        // present. noGrp fills noGroup, and the other five keep their attribute names.
        if (attributes.getValue("noGrp") != null) {
            ((ShapeLocks)value).noGroup = isTrue(attributes.getValue("noGrp"));
        }
        if (attributes.getValue("noDrilldown") != null) {
            ((ShapeLocks)value).noDrilldown=isTrue(attributes.getValue("noDrilldown"));
        }
        if (attributes.getValue("noSelect") != null) {
            ((ShapeLocks)value).noSelect = isTrue(attributes.getValue("noSelect"));
        }
        if (attributes.getValue("noChangeAspect") != null) {
            ((ShapeLocks)value).noChangeAspect=isTrue(attributes.getValue("noChangeAspect"));
        }
        if (attributes.getValue("noMove") != null) {
            ((ShapeLocks)value).noMove = isTrue(attributes.getValue("noMove"));
        }
        if (attributes.getValue("noResize") != null) {
            ((ShapeLocks)value).noResize = isTrue(attributes.getValue("noResize"));
        }
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
                // extLst is the only child handled here.
                if (uri.compareTo("extLst") == 0) {
                    ((ShapeLocks)value).extLst=(ReferenceRecord) child.getValue();
                } 
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        ElementFrame itr = null;
        // extLst is accepted once. A repeat or any other name returns null.
        if (uri.compareTo("extLst") == 0 && extLstSeen == false) {
            // childEnded casts this frame's value to ReferenceRecord when extLst ends.
            itr = new ExtensionListContext(getContext());
            itr.attachChild(this);
            extLstSeen = true;
        }
        return itr;
    }
}
