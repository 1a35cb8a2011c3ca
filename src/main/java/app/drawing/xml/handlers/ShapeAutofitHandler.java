/*
 * For a shape autofit element, sets text body flag 2 on the TextFormat from
 * getState().getBlipFill(), then resets it to 0 unless the drawing target is a placeholder.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

import tfm.shapes.PlaceholderUtil;

class ShapeAutofitHandler extends TagHandlerBase {

	public ShapeAutofitHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}

	@Override
	public void start(String qName, Attributes attributes) {
		TextFormat format = getState().getBlipFill();
		format.setTextBodyFlag(2);

		// only placeholders keep the flag
		if(!PlaceholderUtil.isPlaceholder(getDrawingTarget())) { 
			format.setTextBodyFlag(0); 
		}
	}
}
