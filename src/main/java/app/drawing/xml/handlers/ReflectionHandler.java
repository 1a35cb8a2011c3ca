/*
 * Builds a ReflectionFormat from the attributes of a reflection start tag. It adds the result to
 * the effect list in the shared parse state only when the parent tag is "effectLst". Each
 * attribute is optional, so one that is absent leaves the format's own default in place. Alpha and
 * position values go through Percentage.parse, and angles go through Angle.parse, each cut to an
 * int. Lengths and scales are read as plain numbers.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.ReflectionFormat;

import org.xml.sax.Attributes;

import app.drawing.schema.Angle;
import app.drawing.schema.Percentage;

class ReflectionHandler extends TagHandlerBase {

	public ReflectionHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		ReflectionFormat shadow = new ReflectionFormat();
		
		if(attributes.getValue("blurRad") != null) {
			// Long.parseLong accepts only a plain integer; a value such as "1.5" throws
			// NumberFormatException and stops the whole tag.
			shadow.setBlurRadius(Long.parseLong(attributes.getValue("blurRad")));
		}
		
		if(attributes.getValue("stA") != null) {
			shadow.setStartAlpha(Percentage.parse(attributes.getValue("stA")).getValue().intValue());
		}
		if(attributes.getValue("stPos") != null) {
			shadow.setStartPosition(Percentage.parse(attributes.getValue("stPos")).getValue().intValue());
		}
		if(attributes.getValue("endA") != null) {
			shadow.setEndAlpha(Percentage.parse(attributes.getValue("endA")).getValue().intValue());
		}
		if(attributes.getValue("endPos") != null) {
			shadow.setEndPosition(Percentage.parse(attributes.getValue("endPos")).getValue().intValue());
		}
		if(attributes.getValue("dist") != null) {
			shadow.setDistance(Long.parseLong(attributes.getValue("dist")));
		}
		if(attributes.getValue("dir") != null) {
			shadow.setDirection(Angle.parse(attributes.getValue("dir")).getValue().intValue());
		}
		if(attributes.getValue("fadeDir") != null) {
			shadow.setFadeDirection(Angle.parse(attributes.getValue("fadeDir")).getValue().intValue());
		}
		if(attributes.getValue("sx") != null) {
			// Unlike stA or stPos, sx and sy are stored as raw integers with no percentage
			// conversion.
			shadow.setScaleX(Integer.parseInt(attributes.getValue("sx")));
		}

		if(attributes.getValue("sy") != null) {
			shadow.setScaleY(Integer.parseInt(attributes.getValue("sy")));
		}
		
		if(attributes.getValue("kx") != null) {
			shadow.setSkewX(Angle.parse(attributes.getValue("kx")).getValue().intValue());
		}
		
		if(attributes.getValue("ky") != null) {
			shadow.setSkewY(Angle.parse(attributes.getValue("ky")).getValue().intValue());
		}
		
		if(attributes.getValue("algn") != null) {
			shadow.setAlignment(attributes.getValue("algn"));
		}
		
		if(attributes.getValue("rotWithShape") != null) {
			// Only "1" or "true" give true; "0", "false" or "TRUE" all give false.
			shadow.setRotateWithShape(parseBoolean(attributes.getValue("rotWithShape")));
		}
		
		// Outside an effectLst the reflection is built and then dropped.
		if(getParentTag2().equals("effectLst")) {
			getState().getEffectList().addEffect(shadow);
		}
			
	}
}
