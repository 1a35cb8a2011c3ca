/*
 * Adds an offset operation to the outline color when one is set, otherwise to the fill color. The
 * percentage is read from the value part of a PercentPair.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.PercentPair;

class ShadeHandler extends TagHandlerBase {

	public ShadeHandler(DrawingXmlHandler handler) {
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
			
			// Parsed with PercentPair rather than Percentage, so val must be in the form
			// PercentPair.parse accepts.
			float val = PercentPair.parse(attributes.getValue("val")).getValue().getPercent();

			if(drawingMLMSOColor != null) {
				GroupColorOperation op = drawingMLMSOColor.getColorOperation();
				// Earlier modifiers stay in the color's group; a group is created only when the
				// color has none yet.
				if(op == null) {
					op = new GroupColorOperation();
				}
				
				op.addOperation(ColorOperations.offset(val));
				drawingMLMSOColor.setColorOperation(op);
			}
		}
	}
}
