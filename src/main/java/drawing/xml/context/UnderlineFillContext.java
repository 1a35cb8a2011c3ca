/*
 * Parses the underline fill choice into a BreakHolder. uFillTx is recorded as a new BreakMarker
 * without reading its child, and uFill is read by BulletFillProperties and stored as a
 * HyperlinkHolder. Only the first of these children is parsed.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.BreakHolder;
import tfm.model.BreakMarker;
import tfm.model.HyperlinkHolder;

public class UnderlineFillContext extends NamedElementHandler {
	/**
	 * Set by the first accepted child; afterwards createChild returns null for uFillTx and uFill
	 * alike.
	 */
	private boolean headerDone=false;
	
	public UnderlineFillContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new BreakHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("uFillTx")==0) {
			BreakHolder holder = (BreakHolder)value;
			
			holder.setValue (new BreakMarker ());
			}
		if (name.compareTo ("uFill")==0) {
			BreakHolder holder = (BreakHolder)value;
			
			// Works only while BulletFillProperties yields a HyperlinkHolder; otherwise the cast
			// throws ClassCastException.
			holder.setValue ((HyperlinkHolder)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("uFillTx")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("uFill")==0) {
				childH = new BulletFillProperties (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
