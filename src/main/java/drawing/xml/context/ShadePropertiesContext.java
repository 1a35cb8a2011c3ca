/*
 * Parses a gradient shade choice, linear (lin) or path, in two modes set by the parse context
 * type. In picture parsing, begin creates a FillFormatContext, and childEnded merges the child
 * handler's fill context into it without filling the StyleHolder. Otherwise the child's
 * LinearShade or PathShade model is stored in the StyleHolder.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.PathShade;
import tfm.model.LinearShade;
import tfm.model.StyleHolder;

public class ShadePropertiesContext extends NamedElementHandler {
	/**
	 * Null unless begin ran in a picture context; getFillFormat exposes it to the caller after
	 * parsing.
	 */
	private FillFormatContext fillFormat = null;
	/**
	 * Only the first lin or path child gets a handler; later ones get null from createChild.
	 */
	private boolean headerDone = false;
	
	public ShadePropertiesContext (ParseContext context) {
		super (context);
	}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new StyleHolder ();
		if (getContext().getType() == ContextType.PICTURE) {
			fillFormat = new FillFormatContext ();
			}
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (getContext().getType() == ContextType.PICTURE) {
			if (name.compareTo ("lin")==0) {
				// This cast relies on createChild having made a LinearShadeContext for lin.
				LinearShadeContext handler = (LinearShadeContext)child;
				fillFormat.mergeFrom (handler.getFillContext ());
				}
			if (name.compareTo ("path")==0) {
				PathGradientContext handler = (PathGradientContext)child;
				fillFormat.mergeFrom (handler.getFillContext ());
				}
			}
		else {
			StyleHolder fill = (StyleHolder)value;
			if (name.compareTo ("lin")==0)
		    	fill.setValue ((LinearShade)child.getValue ());
		    	
			if (name.compareTo ("path")==0)
		    	fill.setValue ((PathShade)child.getValue ());
			}
			
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("lin")==0) {
				childH = new LinearShadeContext (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			
			if (name.compareTo ("path")==0) {
				childH = new PathGradientContext (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	
	public FillFormatContext getFillFormat () {
		return (fillFormat);
		}
	}
