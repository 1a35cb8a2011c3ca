/*
 * Gathers the effects listed under one effect-list element into a result. begin makes a fresh
 * ScopeParts as the frame's value and, when the context type is PICTURE, also a PictureContext.
 * createChild builds one typed child frame for each recognised effect name and attaches this frame
 * to it. childEnded reads the finished child and stores its result in either the PictureContext or
 * a ScopeParts slot, depending on the context type. That type is read again in every callback, so
 * begin and childEnded take the same branch for one element.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.BodyRef;
import tfm.model.ChartStyle;
import tfm.model.ContentRef;
import tfm.model.OwnerBinding;
import tfm.model.InnerShadowEffect;
import tfm.model.ScopeParts;
import tfm.model.SingleRef;
import tfm.model.OuterShadowEffect;
import tfm.model.PresetShadowEffect;

/**
 * Parses the list of visual effects to apply to the parent shape.
 */
public class EffectPropertiesParser extends ElementFrame {

	/**
	 * Built only in picture contexts; getPictureContext returns null elsewhere.
	 */
	private PictureContext pictureContext = null;
	
	/**
	 * Each flag admits only the first occurrence of its effect; a repeat gets no parser.
	 */
	private boolean blurSeen = false;
	private boolean fillOverlaySeen = false;
	private boolean glowSeen = false;
	private boolean innerShdwSeen = false;
	private boolean outerShdwSeen = false;
	private boolean prstShdwSeen = false;
	private boolean reflectionSeen = false;
	private boolean softEdgeSeen = false;

	
    public EffectPropertiesParser(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        // The value is set before any child can end, so the ScopeParts casts in childEnded hold.
        // In picture contexts, the picture branch of childEnded writes into pictureContext, so it
        // needs begin to have run first.
        value = new ScopeParts();
        if(getContext().getType() == ContextType.PICTURE) {
        	pictureContext = new PictureContext();
        }
    }
    
    @Override
    public void childEnded(String localName, ElementFrame child) {
    	// Picture contexts write effects into pictureContext; other contexts put each child value
    	// into its own ScopeParts slot.
    	if(getContext().getType() == ContextType.PICTURE) {
    		// fillOverlay, outerShdw and prstShdw all write shadowFormat, so whichever of them
    		// ends last decides the shadow.
    		if(localName.compareTo("fillOverlay") == 0){
                // The cast depends on createChild having made a FillOverlayParser for this name.
                // That child created its own shadow format in its begin under the same picture
                // context, so the value is not null here.
                FillOverlayParser fillOverlayParser = ((FillOverlayParser)child);
                pictureContext.shadow = fillOverlayParser.getShadowFormat();
            }        	
    		else if(localName.compareTo("innerShdw") == 0){
    			InnerShadowContext osCtx = (InnerShadowContext)child;
    			pictureContext.innerShadow = osCtx.getShadowContext();
    		}
    		else if(localName.compareTo("outerShdw") == 0){
    			OuterShadowContext sec = (OuterShadowContext)child;
    			pictureContext.shadow = sec.getShadowFormat();
    		}
    		else if(localName.compareTo("prstShdw") == 0){
    			PresetShadowContext seh = (PresetShadowContext)child;
    			pictureContext.shadow = seh.getShadowContext();
    		}
    		else if(localName.compareTo("glow") == 0){
    			GlowContext gsCtx = (GlowContext)child;
    			pictureContext.glow = gsCtx.getGlowFormat();
    		}
    		else if(localName.compareTo("reflection") == 0){
    			ReflectionEffectHandler rcCtx = (ReflectionEffectHandler)child;
                pictureContext.setReflection(rcCtx.getReflectionContext());
    		}
    		else if(localName.compareTo("softEdge") == 0){
                SoftEdgesParser seCtx = (SoftEdgesParser)child;
                pictureContext.softEdges = seCtx.getSoftEdges();
    		}
    	} else {
    		// Each effect name maps to its own ScopeParts setter, so results from different
    		// effects never overwrite one another in this branch. A name not listed leaves the
    		// value unchanged.
    		if(localName.compareTo("blur") == 0){
    			((ScopeParts)value).setRoot((BodyRef)child.getValue());
    		}
    		else if(localName.compareTo("fillOverlay") == 0){
    			((ScopeParts)value).setLeft((ContentRef)child.getValue());
    		}
    		else if(localName.compareTo("glow") == 0){
    			((ScopeParts)value).setRight((OwnerBinding)child.getValue());
    		}
    		else if(localName.compareTo("innerShdw") == 0){
    			((ScopeParts)value).setMiddle((InnerShadowEffect)child.getValue());
    		}
    		else if(localName.compareTo("outerShdw") == 0){
    			((ScopeParts)value).setStart((OuterShadowEffect)child.getValue());
    		}
    		else if(localName.compareTo("prstShdw") == 0){
    			((ScopeParts)value).setEnd((PresetShadowEffect)child.getValue());
    		}
    		else if(localName.compareTo("reflection") == 0){
    			((ScopeParts)value).setStep((ChartStyle)child.getValue());
    		}
    		else if(localName.compareTo("softEdge") == 0){
    			((ScopeParts)value).setFlags((SingleRef)child.getValue());
    		}
    	}
	}

    @Override
    public ElementFrame createChild(String eltName) {
    	ElementFrame child = null;
    	
    	// compareTo returning 0 means an exact, case-sensitive match, so "Blur" gets no parser.
    	// Once blurSeen is true, a second blur fails every test and the method returns null.
    	if(eltName.compareTo("blur") == 0 && !blurSeen){
    		// Every branch builds its child with this frame's shared ParseContext and attaches
    		// this frame to it. It sets the flag only after building, so a name that is not
    		// recognised never sets a flag.
    		child = new BlurHandler(getContext());
    		((BlurHandler)child).attachChild(this);

    		blurSeen = true;
            
    	}else if(eltName.compareTo("fillOverlay") == 0 && !fillOverlaySeen){
    		child = new FillOverlayParser(getContext());
    		((FillOverlayParser)child).attachChild(this);
    		
    		fillOverlaySeen = true;
    	}else if(eltName.compareTo("glow") == 0 && !glowSeen){
    		child = new GlowContext(getContext());
    		((GlowContext)child).attachChild(this);
    		
    		glowSeen = true;
    	}else if(eltName.compareTo("innerShdw") == 0 && !innerShdwSeen){
    		child = new InnerShadowContext(getContext());
    		((InnerShadowContext)child).attachChild(this);
    		
    		innerShdwSeen = true;
    	}else if(eltName.compareTo("outerShdw") == 0 && !outerShdwSeen){
    		child = new OuterShadowContext(getContext());
    		((OuterShadowContext)child).attachChild(this);
    		
    		outerShdwSeen = true;
    	}else if(eltName.compareTo("prstShdw") == 0 && !prstShdwSeen){
    		child = new PresetShadowContext(getContext());
    		((PresetShadowContext)child).attachChild(this);
    		
    		prstShdwSeen = true;
    	}else if(eltName.compareTo("reflection") == 0 && !reflectionSeen){
    		child = new ReflectionEffectHandler(getContext());
    		((ReflectionEffectHandler)child).attachChild(this);
    		
    		reflectionSeen = true;
    	}else if(eltName.compareTo("softEdge") == 0 && !softEdgeSeen){
    		child = new SoftEdgesParser(getContext());
    		((SoftEdgesParser)child).attachChild(this);
    		
    		softEdgeSeen = true;
    	}
    	// Null means no frame was made, either because the name is not an effect listed here or
    	// because that effect was already taken.
    	return child;
    }
    
    /**
     * This is null before begin and for any context type other than PICTURE. Its fields fill in
     * only as effect children end, so read it after the element has ended.
     */
    public PictureContext getPictureContext() {
    	return pictureContext;
    }
}
