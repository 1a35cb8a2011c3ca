/*
 * Turns a scheme color's val name into a DrawingMLMSOColor and stores it in the parse state,
 * either as the fill color or as the outline color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

class SchemeColorHandler extends TagHandlerBase {

	public SchemeColorHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		// Without val, neither color slot changes.
		if(attributes.getValue("val") != null) {
			// The index looked up from the name becomes the color's value.
			RearGestureHandler type = RearGestureHandler.fromName(attributes.getValue("val"));
			DrawingMLMSOColor drawingMLMSOColor = new DrawingMLMSOColor(0);
			
			drawingMLMSOColor.setColorType(8);
			drawingMLMSOColor.setValue(type.getIndex());
			
			ShapeParseState state = getState();
			String tag = getParentTag2();
			
			// the second color of a duotone goes to the outline slot
			if(state.getFillColor() != null && tag.equals("duotone")) {
				// A third scheme color under the same duotone would overwrite this outline slot
				// again.
				state.setOutlineColor(drawingMLMSOColor);
			}else {
				state.setFillColor(drawingMLMSOColor);
			}
		}
	}
}
