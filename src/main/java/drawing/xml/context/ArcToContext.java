/*
 * Builds a RangeBounds from the attributes of an arcTo element and takes no child elements. wR and
 * hR go through DataChoice.parse into the min and max values, and stAng and swAng go through
 * ColorChoice.parse into the min and max colors.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.RangeBounds;
import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the arcTo element.
 * 
 */
public class ArcToContext extends ElementFrame {

	/**
	 * Context for parsing the arcTo element.
	 */
	public ArcToContext(ParseContext ctx) {
		super(ctx);
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		// Each element gets a fresh RangeBounds, so an absent attribute leaves that field as the
		// constructor set it.
		value = new RangeBounds();

		if (attrs.getValue("wR") != null) {
			((RangeBounds) value).setMinValue(DataChoice.parse(attrs.getValue("wR")));
		}
		if (attrs.getValue("hR") != null) {
			((RangeBounds) value).setMaxValue(DataChoice.parse(attrs.getValue("hR")));
		}

		if (attrs.getValue("stAng") != null) {
			((RangeBounds) value).setMinColor(ColorChoice.parse(attrs.getValue("stAng")));
		}

		if (attrs.getValue("swAng") != null) {
			((RangeBounds) value).setMaxColor(ColorChoice.parse(attrs.getValue("swAng")));
		}
	}
}
