/*
 * Adds an alpha operation, sized by the val percentage, to the outline color when one is set,
 * otherwise to the fill color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class SatHandler extends TagHandlerBase{

	public SatHandler(DrawingXmlHandler handler) {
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
			
			// With no color in parse state, the percentage parsed above is dropped.
			if(drawingMLMSOColor != null) {
				GroupColorOperation op = drawingMLMSOColor.getColorOperation();
				// The alpha operation joins the color's existing group; a group is created only
				// when the color has none.
				if(op == null) {
					op = new GroupColorOperation();
				}
				op.addOperation(ColorOperations.alpha(val));
				drawingMLMSOColor.setColorOperation(op);
			}
		}
	}
}
