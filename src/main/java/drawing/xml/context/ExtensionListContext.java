/*
 * Parses an extLst element into a ReferenceRecord. Each child is resolved through a new
 * ExtListContext group frame that sits between this list and the child, and that group frame's
 * value is stored as the record's colors.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorList;
import tfm.model.ReferenceRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the extLst element.
 * 
 */
public class ExtensionListContext extends ElementFrame {

	/**
	 * Context for parsing the extLst element.
	 */
	public ExtensionListContext(ParseContext ctx) {
		super(ctx);
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new ReferenceRecord();
	}

	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("_EG_OfficeArtExtensionList") == 0) {

			((ReferenceRecord) value).colors = (ColorList) child.getValue();
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		ExtListContext context = new ExtListContext(getContext());

		// If the group frame does not recognise the name, nothing is attached or begun and null is
		// returned.
		ElementFrame subchild = context.findChild(childName);

		if (subchild != null) {
			context.attachChild(this);
			// The group frame is begun with no attributes, under the same name that childEnded
			// checks for.
			context.begin("_EG_OfficeArtExtensionList", null);
			child = subchild;
		}

		return child;
	}
}
