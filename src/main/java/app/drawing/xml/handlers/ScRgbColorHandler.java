package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import tfm.convert.ColorConverter;
import tfm.model.ScRgbColorSpec;
import app.drawing.schema.Percentage;

class ScRgbColorHandler extends TagHandlerBase {

	public ScRgbColorHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	/**
	 * Builds an RGB color from the r, g and b percentages. Channels missing from the tag keep
	 * ScRgbColorSpec's own defaults.
	 */
	@Override
	public void start(String qName, Attributes attributes) {
		ScRgbColorSpec itemListRecord = new ScRgbColorSpec();
		if(attributes.getValue("r") != null) {
			itemListRecord.first = Percentage.parse(attributes.getValue("r"));
		}
		if(attributes.getValue("g") != null) {
			itemListRecord.second = Percentage.parse(attributes.getValue("g"));
		}
		if(attributes.getValue("b") != null) {
			itemListRecord.third = Percentage.parse(attributes.getValue("b"));
		}
		DrawingMLMSOColor drawingMLMSOColor = new DrawingMLMSOColor(ColorConverter.convert(itemListRecord).toColor());
		
		ShapeParseState state = getState();
		// Outside a duotone parent, the color always overwrites the fill color. Inside one, only
		// the first color goes to fill, and a later one goes to the outline slot.
		String tag = getParentTag2();
		
		// the second color of a duotone goes to the outline slot
		if(state.getFillColor() != null && tag.equals("duotone")) {
			state.setOutlineColor(drawingMLMSOColor);
		}else {
			state.setFillColor(drawingMLMSOColor);
		}
	}
}
