/*
 * Parses non-visual drawing properties into a LineFormat. begin copies the attributes: id, parsed
 * by WeightValue.parse, becomes the width; name becomes the dash style; descr becomes the compound
 * value; hidden sets the visible flag. At most one hlinkClick, one hlinkHover and one extLst child
 * are accepted. The two hyperlinks share HyperlinkContext and are told apart only by element name,
 * ending up as head and tail.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.HyperlinkInfo;
import tfm.model.LineFormat;
import tfm.model.ReferenceRecord;
import app.drawing.schema.WeightValue;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the NonVisualDrawingProperties element.
 */
public class NonVisualDrawingPropsContext extends ElementFrame {

	/**
	 * Context for parsing the NonVisualDrawingProperties element.
	 */
	public NonVisualDrawingPropsContext(ParseContext ctx) {
		super(ctx);
		seenHlinkClick = false;
		seenHlinkHover = false;
		seenExtLst = false;
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new LineFormat();

		// Each attribute is optional, and an absent one leaves the matching property as the new
		// LineFormat had it.
		if (attrs.getValue("id") != null)
			((LineFormat) value).setWidth(WeightValue.parse(attrs.getValue("id")));

		if (attrs.getValue("name") != null)
			((LineFormat) value).setDashStyle(attrs.getValue("name"));

		if (attrs.getValue("descr") != null)
			((LineFormat) value).setCompound(attrs.getValue("descr"));

		if (attrs.getValue("hidden") != null) {
			((LineFormat) value).setVisible(Boolean.valueOf(isTrue(attrs.getValue("hidden"))));
		}
	}

	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("hlinkClick") == 0) {

			((LineFormat) value).setHead((HyperlinkInfo) child.getValue());
		}

		if (pName.compareTo("hlinkHover") == 0) {

			((LineFormat) value).setTail((HyperlinkInfo) child.getValue());
		}

		// The extension list result is stored through setFill.
		if (pName.compareTo("extLst") == 0) {

			((LineFormat) value).setFill((ReferenceRecord) child.getValue());
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// Separate flags let one hlinkClick and one hlinkHover both be parsed even though they use
		// the same frame class; repeats get null.
		if (childName.compareTo("hlinkClick") == 0 && !seenHlinkClick) {

			HyperlinkContext ctx = new HyperlinkContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenHlinkClick = true;
		} else if (childName.compareTo("hlinkHover") == 0 && !seenHlinkHover) {

			HyperlinkContext ctx = new HyperlinkContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenHlinkHover = true;
		} else if (childName.compareTo("extLst") == 0 && !seenExtLst) {

			ExtensionListContext ctx = new ExtensionListContext(getContext());

			child = ctx;

			ctx.attachChild(this);

			seenExtLst = true;
		}

		return child;
	}

	private boolean seenHlinkClick;

	private boolean seenHlinkHover;

	private boolean seenExtLst;
}
