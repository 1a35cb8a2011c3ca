/*
 * Applies a linear gradient element's attributes to the GradientFill held in shared parse state.
 * The angle, in degrees, goes to setScale, and the scaled flag goes to setRotateWithShape, each
 * only when its attribute is present.
 */
package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

import tfm.gradient.GradientFill;
import app.drawing.schema.AngleWrap;

class LinearGradientParser extends TagHandlerBase {
	
	public LinearGradientParser(DrawingXmlHandler context) {
		super(context, new String[0]);
	}

	@Override
	public void start(String localName, Attributes attributes) {
		GradientFill fill = this.getState().getFlipState();
		if (attributes.getValue("ang") != null) {
			fill.setScale((AngleWrap.parse(attributes.getValue("ang")).getDegrees()));
		}
		if (attributes.getValue("scaled") != null) {
			fill.setRotateWithShape(this.parseBoolean(attributes.getValue("scaled")));
		}
	}
}
