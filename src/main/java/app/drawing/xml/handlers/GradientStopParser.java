/*
 * Records one gradient stop. start reads the stop's position, and nested color handlers set the
 * shared fill color. end then combines that color, after applyColorOp, with the position into a
 * GradientStop and appends it to the current gradient fill's stop list.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.GradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.List;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;

class GradientStopParser extends TagHandlerBase {
    
    /**
     * Starts at 0 and is overwritten by start only when the element carries a "pos" attribute.
     */
    float position = 0f;
    
    public GradientStopParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
	public void start(String localName, Attributes attributes) {
        if (attributes.getValue("pos") != null) {
            this.position = (Percentage.parse(attributes.getValue("pos"))).getPercent();
        }
    }
	
	@Override
    public void end(String root) {
		DrawingMLMSOColor color = this.getState().getFillColor();
		if (color != null) {
			List stops = this.getState().getFlipState().getStops();
			if (stops != null) {
				stops.add(new GradientStop(this.getState().applyColorOp(color), this.position));
			}
		}
		// Cleared even when no stop was added, so the null check in end only sees a color set for
		// the next stop.
		this.getState().setFillColor((DrawingMLMSOColor) null);
	}
	

}
