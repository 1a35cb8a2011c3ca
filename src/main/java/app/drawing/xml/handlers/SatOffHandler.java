/*
 * Adds a red operation, sized by the val percentage, to the outline color when one is set,
 * otherwise to the fill color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class SatOffHandler extends TagHandlerBase {

	public SatOffHandler(DrawingXmlHandler handler) {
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
			// The value is discarded when parse state holds neither an outline nor a fill color.
			if(drawingMLMSOColor != null) {
				GroupColorOperation op = drawingMLMSOColor.getColorOperation();
				// Reuses the color's operation group so that earlier modifiers are kept; a new
				// group is created only when none exists.
				if(op == null) {
					op = new GroupColorOperation();
				}
				op.addOperation(ColorOperations.red(val));

				drawingMLMSOColor.setColorOperation(op);
			}
		}
	}
}
