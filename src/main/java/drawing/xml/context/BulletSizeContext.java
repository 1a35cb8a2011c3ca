/*
 * Parses the bullet size choice into a SpacingHolder. buSzTx is recorded as a new GradientBase
 * marker, while buSzPct is read by ValAttrIntHandler and buSzPts by ValAttrSizeHandler, and their
 * values are stored cast to PatternFill and BlipFill. Only the first of the three children is
 * handled, because headerDone then makes createChild return null.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.BlipFill;
import tfm.model.GradientBase;
import tfm.model.PatternFill;
import tfm.model.SpacingHolder;

public class BulletSizeContext extends NamedElementHandler {
	private boolean headerDone=false;
	
	public BulletSizeContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new SpacingHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("buSzTx")==0) {
			SpacingHolder holder = (SpacingHolder)value;
			
			holder.setValue (new GradientBase ());
			}
		if (name.compareTo ("buSzPct")==0) {
			SpacingHolder holder = (SpacingHolder)value;
			
			// The cast must agree with what ValAttrIntHandler produces for buSzPct, or a
			// ClassCastException is thrown.
			holder.setValue ((PatternFill)child.getValue ());
			}
		if (name.compareTo ("buSzPts")==0) {
			SpacingHolder holder = (SpacingHolder)value;
			
			// Likewise depends on the value of ValAttrSizeHandler being a BlipFill.
			holder.setValue ((BlipFill)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("buSzTx")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buSzPct")==0) {
				childH = new ValAttrIntHandler (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buSzPts")==0) {
				childH = new ValAttrSizeHandler (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
