/*
 * Parses an element's optional val attribute as an Angle and stores it in a ColorSpecHolder
 * through setColor. Without val the holder keeps its default.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorSpecHolder;
import app.drawing.schema.Angle;

public class HueOffsetValueContext extends ElementFrame {
	public HueOffsetValueContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ColorSpecHolder ();
		if (atts.getValue ("val")!=null) 
		    ((ColorSpecHolder)value).setColor (Angle.parse (atts.getValue ("val")));
		}
	}
