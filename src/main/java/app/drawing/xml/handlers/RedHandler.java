/*
 * Adds a tint operation, sized by the val percentage, to the color currently being parsed.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class RedHandler extends TagHandlerBase {

	public RedHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}

	@Override
	public void start(String qName, Attributes attributes) {
		if(attributes.getValue("val") != null) {
			DrawingMLMSOColor outlineColor;

			// The outline color is used when it is set, otherwise the fill color; if neither
			// exists, the parsed value is dropped.
			if(getState().getOutlineColor() != null) {
				outlineColor = getState().getOutlineColor();
			} else {
				outlineColor = getState().getFillColor();
			}

			float val = Percentage.parse(attributes.getValue("val")).getPercent();

			if(outlineColor != null) {
				GroupColorOperation gco = outlineColor.getColorOperation();
				
				// The tint is added to the color's existing operation group; a new group is
				// created only when the color has none yet.
				if(gco == null) {
					gco = new GroupColorOperation();
				}
				

				gco.addOperation(ColorOperations.tint(val));
				
				outlineColor.setColorOperation(gco);
				
			}
		}
	}
}
