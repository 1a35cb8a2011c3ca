/*
 * Reads a fill overlay element, and what it produces depends on the parse context type. In a
 * picture context the overlay's fill is reduced to one colour held in a ShadowFormatContext, which
 * callers read through getShadowFormat. Otherwise the blend attribute and the parsed fill choice
 * are kept in a ContentRef that becomes the value. createChild routes only the first
 * fill-properties element, through a FillPropertiesParser begun under the group name
 * _EG_FillProperties.
 */
package drawing.xml.context;

import com.tf.drawing.GradientStop;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ContentRef;
import tfm.model.FillChoiceHolder;

/**
 * fillOverlay (Fill Overlay Effect)
 * This element specifies another fill which will be specified at a blend mode
 * which will be applied on top of a preceding fill.
 */
public class FillOverlayParser extends ElementFrame {

    private ShadowFormatContext shadowFormat = null;
    private boolean fillPropsSeen = false;

    public FillOverlayParser(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new ContentRef();

        if (attributes.getValue("blend") != null) {
        	((ContentRef)value).label = attributes.getValue("blend");
        }
        // The shadow holder is created only in picture contexts, so getShadowFormat returns null
        // in any other context.
        if(getContext().getType() == ContextType.PICTURE) {
        	shadowFormat = new ShadowFormatContext();
        }
    }
    
    @Override
    public void childEnded(String localName, ElementFrame child) {
    	if(getContext().getType() == ContextType.PICTURE) {
	    	if(localName.compareTo("_EG_FillProperties") == 0) {
	    		FillFormatContext formatCtx = ((FillPropertiesParser)child).getFillFormatContext();
	    		// A gradient takes priority over a solid fill: the first stop's colour is used,
	    		// wrapped in a DrawingMLMSOColor when it is some other MSOColor. If there are
	    		// neither stops nor a foreground colour, shadowColor is left unchanged.
	    		if(formatCtx.stops != null) {
	    			MSOColor c = ((GradientStop)formatCtx.stops.get(0)).getColor();
	    			DrawingMLMSOColor drawingColor = !(c instanceof DrawingMLMSOColor) ? new DrawingMLMSOColor(c) : (DrawingMLMSOColor)c;   			
	    			shadowFormat.shadowColor = drawingColor;
	    		} else if(formatCtx.foregroundColor != null) {
	    			shadowFormat.shadowColor = formatCtx.foregroundColor;
	    		}
	        }
    	} else {
    		if(localName.compareTo("_EG_FillProperties") == 0) {
                ((ContentRef)value).content = (FillChoiceHolder)child.getValue();
    		}
    	}
    }
    
    @Override
    public ElementFrame createChild(String eltName) {
        ElementFrame child = null;

        // Once a fill has been matched, later children return null, so only the first fill element
        // counts.
        if(!fillPropsSeen){
        	FillPropertiesParser fillPropsCtx = new FillPropertiesParser(getContext());
            child = fillPropsCtx.findChild(eltName);
            if(child != null) {
                fillPropsCtx.attachChild(this);
                fillPropsCtx.begin("_EG_FillProperties", null);
                
                fillPropsSeen = true;
                
                return child;
            }
        }
        return child;
    }
    
    public ShadowFormatContext getShadowFormat() {
    	return shadowFormat;
    }
}
