/*
 * Parses an adjust-handle choice into an AnyValueHolder. begin creates the holder. createChild
 * hands the first ahXY child to a GuideRangeContext, or the first ahPolar child to a
 * PolarGuideContext, and links that context back to this frame. When that child ends, childEnded
 * stores its value in the holder, and only one handle is ever taken.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.AnyValueHolder;
import tfm.model.ColorChoice;
import tfm.model.ConnectionRecord;

public class AdjustHandleChoiceContext extends NamedElementHandler{
    /**
     * Turns true once a handle child has been created, so createChild returns null for every later
     * child, whatever its name.
     */
    private boolean handled = false;
    
    public AdjustHandleChoiceContext(ParseContext context){
        super(context);        
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {        
        super.begin(uri, attributes); 
        value = new AnyValueHolder();
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        // The cast depends on the child's name: ahXY is cast to ColorChoice and ahPolar to
        // ConnectionRecord. Any other name leaves the holder unchanged.
        if (uri.compareTo("ahXY") == 0) {
            ((AnyValueHolder) value).setValue((ColorChoice)child.getValue());
        }
        if (uri.compareTo("ahPolar") == 0) {
            ((AnyValueHolder) value).setValue((ConnectionRecord)child.getValue());
        }
        super.childEnded(uri, child);
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        // only the first handle element is parsed
        if (handled == false) {
            if (uri.compareTo("ahXY") == 0) {
                GuideRangeContext ixitr = new GuideRangeContext(getContext());
                ixitr.attachChild(this);
                handled = true;
                return ixitr;
            } else if (uri.compareTo("ahPolar") == 0) {
                PolarGuideContext itr = new PolarGuideContext(getContext());
                itr.attachChild(this);
                handled = true;
                return itr;
            }
        }
        // Reached for names other than ahXY and ahPolar, and for any child after the first handle.
        return null;
    }
}
