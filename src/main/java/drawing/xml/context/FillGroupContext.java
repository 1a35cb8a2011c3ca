/*
 * Collects fill properties into a ChildList, one entry per recognized fill element, with no limit
 * on how many.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ChildList;
import tfm.model.FillChoiceHolder;

public class FillGroupContext extends ElementFrame {
	public FillGroupContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ChildList ();
		}
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("_EG_FillProperties")==0) {
			ChildList obj = (ChildList)value;
			obj.addChild ((FillChoiceHolder)child.getValue ());
			}
		}
	
	@Override
	public ElementFrame createChild (String name) {
		FillPropertiesParser childH = null;
		ElementFrame result = null;
		
		// A new FillPropertiesParser is built for every name. It joins the tree only when
		// findChild recognizes the name; it is then attached, begun under the group name that
		// childEnded matches, and the inner handler it found is returned.
		childH = new FillPropertiesParser (this.getContext ());
		result = childH.findChild (name);
		if (result != null) {
			childH.attachChild (this);
			childH.begin ("_EG_FillProperties", (Attributes)null);
			return (result);
			}
		return (null);
		}
	}
