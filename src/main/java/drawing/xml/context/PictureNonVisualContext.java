/*
 * Parses the non-visual properties of a picture into a FillRecord. begin sets enabled from the
 * preferRelativeResize attribute through isTrue. At most one picLocks child, parsed by
 * PictureLocksContext, and one extLst child are accepted, and childEnded stores them as the style
 * and the reference.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FillRecord;
import tfm.model.FillStyle;
import tfm.model.ReferenceRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the NonVisualPictureProperties element.
 * 
 */
public class PictureNonVisualContext extends ElementFrame {

	/**
	 * Context for parsing the NonVisualPictureProperties element.
	 */
	public PictureNonVisualContext(ParseContext ctx) {
		super(ctx);
		seenPicLocks = false;
		seenExtLst = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new FillRecord();

		// Without the attribute, enabled keeps the value the new FillRecord gives it.
		if (attrs.getValue("preferRelativeResize") != null) {
			((FillRecord) value).enabled = isTrue(attrs.getValue("preferRelativeResize"));
		}
	}

	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("picLocks") == 0) {

			((FillRecord) value).setStyle((FillStyle) child.getValue());
		}

		if (pName.compareTo("extLst") == 0) {

			((FillRecord) value).reference = (ReferenceRecord) child.getValue();
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// A repeated picLocks or extLst, or any other name, gets null, since each flag is set
		// after its first frame is made.
		if (childName.compareTo("picLocks") == 0 && !seenPicLocks) {

			PictureLocksContext ctx = new PictureLocksContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenPicLocks = true;
		} else if (childName.compareTo("extLst") == 0 && !seenExtLst) {

			ExtensionListContext ctx = new ExtensionListContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtLst = true;
		}

		return child;
	}

	private boolean seenPicLocks;

	private boolean seenExtLst;
}
