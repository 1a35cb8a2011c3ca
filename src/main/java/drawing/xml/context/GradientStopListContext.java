/*
 * Gathers the gs children of a stop list, each parsed by a GradientStopContext. In PICTURE mode it
 * calls getColor on each finished child and appends the GradientStop to a list that
 * GradientFillContext reads through getStops. Otherwise it adds each child's TypedBinding to a
 * TypedBindingList.
 */
package drawing.xml.context;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.tf.drawing.GradientStop;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.TypedBinding;
import tfm.model.TypedBindingList;

public class GradientStopListContext extends ElementFrame {
    /**
     * Null outside PICTURE mode; in PICTURE mode stops keep document order.
     */
    private ArrayList stops = null;
    
    public GradientStopListContext(ParseContext context) {
        super(context);
    }
    
    private void addColor(GradientStop gstop) {
        stops.add(gstop);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {  
        super.begin(uri, attributes);
        // The value list is created in both modes but is filled only outside PICTURE mode.
        value = new TypedBindingList();
        if (getContext().getType() == ContextType.PICTURE) {
            stops = new ArrayList();
        }  
       
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (uri.compareTo("gs") == 0) {                
                GradientStop stop = ((GradientStopContext) child).getColor();                
                addColor(stop);
            }
         } else {
             if (uri.compareTo("gs") == 0) {
                 ((TypedBindingList)value).addItem((TypedBinding)child.getValue());
             }
         }                                      
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        ElementFrame itr = null;
        // Any number of gs children is accepted; other names get no frame.
        if (uri.compareTo("gs") == 0) {
            itr = new GradientStopContext(getContext());
            itr.attachChild(this);
        } 
        return itr;
    }
    
    public ArrayList getStops(){
        return stops;
    }    
}
