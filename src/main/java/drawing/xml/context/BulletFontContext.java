/*
 * Parses the bullet font choice into an IndentHolder. buFontTx is recorded as a new NoFillMarker
 * without reading the child, and buFont stores the FontSpec built by a TextFontHandler. begin must
 * run first, since childEnded casts the value it creates.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.FontSpec;
import tfm.model.IndentHolder;
import tfm.model.NoFillMarker;

public class BulletFontContext extends NamedElementHandler {
	/**
	 * Set by the first accepted choice child, after which createChild returns null, so a second
	 * buFontTx or buFont is not parsed.
	 */
	private boolean headerDone=false;
	
	public BulletFontContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new IndentHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("buFontTx")==0) {
			IndentHolder holder = (IndentHolder)value;
			
			holder.setValue (new NoFillMarker ());
			}
		if (name.compareTo ("buFont")==0) {
			IndentHolder holder = (IndentHolder)value;
			
			// Relies on the TextFontHandler from createChild yielding a FontSpec; a mismatch fails
			// with ClassCastException.
			holder.setValue ((FontSpec)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("buFontTx")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buFont")==0) {
				childH = new TextFontHandler (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
