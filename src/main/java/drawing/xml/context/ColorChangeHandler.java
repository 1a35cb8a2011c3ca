/*
 * Builds a ColorPair from a color-change element: useA goes into flag through isTrue, and the
 * ColorFrame results for clrFrom and clrTo become first and second.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorPair;
import tfm.model.ColorWrapper;

public class ColorChangeHandler extends ElementFrame {	
	/**
	 * Each flag lets only the first clrFrom or clrTo get a ColorFrame, and repeats receive null
	 * from createChild.
	 */
	private boolean clrFromCreated = false;
	private boolean clrToCreated = false;
	
    public ColorChangeHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);	        
        // A new ColorPair is made on each begin, so first or second keeps its initial value when
        // that child is absent.
        value = new ColorPair();
        if (atts.getValue("useA") != null) {
        	((ColorPair)value).flag = isTrue(atts.getValue("useA"));
        }         
    }
    
    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
        if (uri.compareTo("clrFrom") == 0) { 
        	((ColorPair)value).first = (ColorWrapper)childFrame.getValue();
        }
        // The two checks are independent, but a uri can match at most one of them.
        if (uri.compareTo("clrTo") == 0) { 
        	((ColorPair)value).second = (ColorWrapper)childFrame.getValue();
        }
    }    
    
    @Override
    public ElementFrame createChild(String localName) {
    	ColorFrame colorFrame = null;
        if (localName.compareTo("clrFrom") == 0 && !clrFromCreated) {
        	colorFrame = new ColorFrame(getContext());
        	colorFrame.attachChild(this);
        	clrFromCreated = true;
        } else if  (localName.compareTo("clrTo") == 0 && !clrToCreated) {
        	colorFrame = new ColorFrame(getContext());
        	colorFrame.attachChild(this);
        	clrToCreated = true;
        }

        return colorFrame;
   }
}
