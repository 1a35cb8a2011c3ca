/*
 * Adds a saturation operation, sized by the val percentage, to the outline color when one is set,
 * otherwise to the fill color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class RedOffHandler extends TagHandlerBase{

	public RedOffHandler(DrawingXmlHandler handler) {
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
			// Nothing is changed when parse state holds neither color.
			if(drawingMLMSOColor != null) {
				GroupColorOperation op = drawingMLMSOColor.getColorOperation();
				// Each modifier adds to the color's existing operation group, so several modifiers
				// on one color accumulate instead of replacing each other.
				if(op == null) {
					op = new GroupColorOperation();
				}
				op.addOperation(ColorOperations.saturation(val));
				drawingMLMSOColor.setColorOperation(op);
			}
		}
	}
}
