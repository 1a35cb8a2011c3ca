/*
 * Parses the bullet color choice into a TabHolder. buClrTx is recorded as a new SolidFillBase
 * without reading the child, while buClr's color comes from the value of the ColorFrame handler
 * made in createChild.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ColorWrapper;
import tfm.model.SolidFillBase;
import tfm.model.TabHolder;

public class BulletColorContext extends NamedElementHandler {
	/**
	 * Limits parsing to the first choice child; once it is set, createChild returns null for both
	 * names.
	 */
	private boolean headerDone=false;
	
	public BulletColorContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new TabHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("buClrTx")==0) {
			TabHolder holder = (TabHolder)value;
			
			holder.setValue (new SolidFillBase ());
			}
		if (name.compareTo ("buClr")==0) {
			TabHolder holder = (TabHolder)value;
			
			// This cast relies on the value of the ColorFrame made in createChild being a
			// ColorWrapper; any other type throws ClassCastException.
			holder.setValue ((ColorWrapper)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("buClrTx")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buClr")==0) {
				childH = new ColorFrame (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
