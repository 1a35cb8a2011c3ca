/*
 * Parses the non-visual properties of a graphic frame into a BlipRecord. createChild accepts at
 * most one graphicFrameLocks child and one extLst child, and links each new frame back with
 * attachChild. childEnded then stores the ShapeLocks from the locks child in blip and the
 * extension list result in reference.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.BlipRecord;
import tfm.model.ShapeLocks;
import tfm.model.ReferenceRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the NonVisualGraphicFrameProperties element.
 * 
 */
public class GraphicFrameNonVisualContext extends ElementFrame {

	/**
	 * Context for parsing the NonVisualGraphicFrameProperties element.
	 */
	public GraphicFrameNonVisualContext(ParseContext ctx) {
		super(ctx);
		seenGraphicFrameLocks = false;
		seenExtLst = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		// value must be a BlipRecord before any child ends, because childEnded casts it.
		value = new BlipRecord();
	}

	/**
	 * graphicFrameLocks is stored as the ShapeLocks that the GraphicFrameLocksContext built for it
	 * gives.
	 */
	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("graphicFrameLocks") == 0) {

			((BlipRecord) value).blip = (ShapeLocks) child.getValue();
		}

		if (pName.compareTo("extLst") == 0) {

			((BlipRecord) value).reference = (ReferenceRecord) child.getValue();
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// A second graphicFrameLocks or extLst gets null because its seen flag is already set, and
		// any other name gets null because no branch matches.
		if (childName.compareTo("graphicFrameLocks") == 0 && !seenGraphicFrameLocks) {

			GraphicFrameLocksContext ctx = new GraphicFrameLocksContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenGraphicFrameLocks = true;
		} else if (childName.compareTo("extLst") == 0 && !seenExtLst) {

			ExtensionListContext ctx = new ExtensionListContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtLst = true;
		}

		return child;
	}

	private boolean seenGraphicFrameLocks;

	private boolean seenExtLst;
}
