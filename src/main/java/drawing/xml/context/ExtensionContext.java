/*
 * Parses one extension element into a NameRecord holding its uri attribute. It accepts any content
 * below it by giving every child, whatever its name, a new ExtensionChildContext that keeps a
 * reference to this frame.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.NameRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the CT_OfficeArtExtension element.
 * 
 */
public class ExtensionContext extends ElementFrame {

	/**
	 * Context for parsing the CT_OfficeArtExtension element.
	 */
	public ExtensionContext(ParseContext ctx) {
		super(ctx);
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new NameRecord();

		if (attrs.getValue("uri") != null) {

			((NameRecord) value).name = attrs.getValue("uri");
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// There is no name check, so createChild here never returns null.
		ExtensionChildContext context = new ExtensionChildContext(this, getContext());

		context.attachChild(this);

		child = context;

		return child;
	}
}
