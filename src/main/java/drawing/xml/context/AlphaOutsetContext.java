/*
 * Parses the rad attribute as an EmuLength into the color field of a ColorRef that begin creates
 * for each element.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorRef;
import app.drawing.schema.EmuLength;

public class AlphaOutsetContext extends ElementFrame {
	public AlphaOutsetContext (ParseContext context) {
		super (context);
		}
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ColorRef ();
		// Without rad, color keeps the ColorRef's initial value.
		if (atts.getValue ("rad")!=null) 
		    ((ColorRef)value).color = EmuLength.parse (atts.getValue ("rad"));
		}
	}
