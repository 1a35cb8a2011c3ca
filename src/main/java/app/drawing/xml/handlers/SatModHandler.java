/*
 * Adds a saturationModulation operation, sized by the val percentage, to the outline color when
 * one is set, otherwise to the fill color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class SatModHandler extends TagHandlerBase{

	public SatModHandler(DrawingXmlHandler handler) {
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
			// Nothing is changed when parse state holds neither color, although val has already
			// been parsed.
			if(drawingMLMSOColor != null) {
				GroupColorOperation op = drawingMLMSOColor.getColorOperation();
				// Operations accumulate in one GroupColorOperation per color; a new group is made
				// only for the first modifier.
				if(op == null) {
					op = new GroupColorOperation();
				}
				
				op.addOperation(ColorOperations.saturationModulation(val));
				
				drawingMLMSOColor.setColorOperation(op);
			}
		}
	}
}
