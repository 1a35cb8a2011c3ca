/*
 * Parses the underline line choice into a ListHolder. uLnTx is recorded as a new ListMarker
 * without reading its child, and uLn is read by LineContext and stored as LineProperties. begin
 * must run first to create the holder that childEnded casts.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ListHolder;
import tfm.model.ListMarker;
import tfm.model.LineProperties;

public class UnderlineLineContext extends NamedElementHandler {
	/**
	 * Allows one choice per element; once it is set, createChild returns null for any name.
	 */
	private boolean headerDone=false;
	
	public UnderlineLineContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ListHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("uLnTx")==0) {
			ListHolder holder = (ListHolder)value;
			
			holder.setValue (new ListMarker ());
			}
		if (name.compareTo ("uLn")==0) {
			ListHolder holder = (ListHolder)value;
			
			// The cast must agree with the LineContext value, or a ClassCastException is thrown.
			holder.setValue ((LineProperties)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("uLnTx")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("uLn")==0) {
				childH = new LineContext (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
