/*
 * Collects each ext child of an extension list, in document order, into the ColorList that begin
 * creates. Every ext gets a new ExtensionContext, and its NameRecord value is appended when that
 * element ends.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ColorList;
import tfm.model.NameRecord;

public class ExtListContext extends NamedElementHandler {
	public ExtListContext (ParseContext context) {
		super (context);
	}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ColorList ();
	}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("ext")==0) {
			ColorList list = (ColorList)value;
			
			list.addColor ((NameRecord)child.getValue ());
			}
		
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ExtensionContext childH;
		
		// There is no once-only flag here, so every repeated ext element is parsed; any other name
		// yields null.
		if (name.compareTo ("ext")==0) {
			childH = new ExtensionContext (getContext ());
			childH.attachChild (this);
			}
		else
			childH = null;
		return (childH);
		}
	}
