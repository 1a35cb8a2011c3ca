/*
 * Builds the result of a blip-fill element in one of two shapes, chosen by the parse context type.
 * For PICTURE it accumulates a BlipFormatContext and FillFormatContext pair and merges each
 * finished child into them; for any other type it fills a CellSpec from the same children.
 * createChild hands out at most one blip, one srcRect and one fill-mode frame, and childEnded
 * routes each one by the uri it ends with. The getters return null unless begin ran in a PICTURE
 * context.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import tfm.convert.ColorConverter;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.CellSpec;
import tfm.model.FillHolder;
import tfm.model.ParagraphSpec;
import tfm.model.QuadRecord;

public class BlipFillHandler extends ElementFrame {
    private BlipFormatContext blipContext = null;
    private FillFormatContext fillContext = null;
    /**
     * These three flags let createChild return a frame only for the first element of each kind,
     * and they are never reset.
     */
    private boolean blipCreated = false;
    private boolean srcRectCreated = false;
    private boolean fillModeCreated = false;

    public BlipFillHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);
        
        value = new CellSpec();
        if (getContext().getType() == ContextType.PICTURE) {
        	blipContext = new BlipFormatContext();
        	fillContext = new FillFormatContext();
        	// This is set before any child is merged, so fillContext starts with fillType 3 for
        	// every picture fill.
        	fillContext.fillType = 3;
        	
        	if (atts.getValue("rotWithShape") != null) {
				blipContext.rotateWithShape = isTrue(atts.getValue("rotWithShape"));
			}
        } else {
	        // Integer.parseInt throws NumberFormatException out of begin when the dpi text is not
	        // numeric.
	        if (atts.getValue("dpi") != null) {
	            ((CellSpec)value).rowSpan = Integer.parseInt(atts.getValue("dpi"));
	        }
	        if (atts.getValue("rotWithShape") != null) {
	            ((CellSpec)value).setMargin(Boolean.valueOf(isTrue(atts.getValue("rotWithShape"))));
	        }
        }
    }

    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
    	if (getContext().getType() == ContextType.PICTURE) {
    		if (uri.compareTo("blip") == 0) {
    			BlipHandler blipHandler = (BlipHandler)childFrame;
    			blipContext.mergeFrom(blipHandler.getBlipContext());
    			fillContext.mergeFrom(blipHandler.getFillContext());
    		} else if (uri.compareTo("srcRect") == 0) {
        		QuadRecord rec = (QuadRecord)childFrame.getValue();		
        		blipContext.sourceRect = ColorConverter.convert(rec);
    		} else if (uri.compareTo("_EG_FillModeProperties") == 0) {
    			// The cast matches createChild, which begins the BlipFillContext wrapper under
    			// this synthetic name.
    			BlipFillContext blipFillContext = (BlipFillContext)childFrame;
    			fillContext.mergeFrom(blipFillContext.getFillFormatContext());
    		}
    	} else {
	        if (uri.compareTo("blip") == 0) { 
	            ((CellSpec)value).setTextBody((ParagraphSpec)childFrame.getValue());
	        } else if (uri.compareTo("srcRect") == 0) {
	            ((CellSpec)value).setFill((QuadRecord)childFrame.getValue());
	        } else if (uri.compareTo("_EG_FillModeProperties") == 0) {
	            ((CellSpec)value).setBorders((FillHolder)childFrame.getValue());
	        }    
    	}
    }    
    
    @Override
    public ElementFrame createChild(String localName) {
    	ElementFrame child = null;
        if (localName.compareTo("blip") == 0 && !blipCreated) {
        	BlipHandler blipHandler = new BlipHandler(getContext());
        	blipHandler.attachChild(this);
        	child = blipHandler;
	        blipCreated = true;
        } else if (localName.compareTo("srcRect") == 0 && !srcRectCreated) {
        	FillRectHandler fillRectHandler = new FillRectHandler(getContext());
        	fillRectHandler.attachChild(this);
        	child = fillRectHandler;
	        srcRectCreated = true;
        } else if (!fillModeCreated) {
        	BlipFillContext blipFillHandler = new BlipFillContext(getContext());
        	child = blipFillHandler.findChild(localName);
        	if (child != null) {
        		blipFillHandler.attachChild(this);
        		// The wrapper is begun with null attributes and the name that childEnded tests
        		// for, and the caller gets the inner frame that was found, not the wrapper.
        		blipFillHandler.begin("_EG_FillModeProperties", null);
        		fillModeCreated = true;
        	}
        }
        return child;
   }

	public BlipFormatContext getBlipContext() {
		return blipContext;
	}

	public FillFormatContext getFillContext() {
		return fillContext;
	}
}
