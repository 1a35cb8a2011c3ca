/*
 * Adds a shade operation, sized by the val percentage, to the outline color when one is set,
 * otherwise to the fill color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class RedModHandler extends TagHandlerBase {

	public RedModHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		if(attributes.getValue("val") != null) {
			DrawingMLMSOColor drawingMLMSOColor;
			if(getState().getOutlineColor() != null) {
				drawingMLMSOColor = getState().getOutlineColor();
			}else {
				drawingMLMSOColor = getState().getFillColor();
			}
			float val = Percentage.parse(attributes.getValue("val")).getPercent();
			// With no color in parse state the parsed percentage is discarded; val is still parsed
			// first, so a malformed value fails either way.
			if(drawingMLMSOColor != null) {
				GroupColorOperation op = drawingMLMSOColor.getColorOperation();
				// Modifiers share one GroupColorOperation per color, created here only on the
				// first modifier.
				if(op == null) {
					op = new GroupColorOperation();
				}
				op.addOperation(ColorOperations.shade(val));
				drawingMLMSOColor.setColorOperation(op);
			}
		}
	}
}
