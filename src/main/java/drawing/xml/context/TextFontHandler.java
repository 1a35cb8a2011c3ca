/*
 * Reads a font element's typeface and panose plus two byte-valued attributes into a new FontSpec,
 * copying only the attributes that are present.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.FixedHexValue;
import tfm.model.FontSpec;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class TextFontHandler extends ElementFrame{

	public TextFontHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		value = new FontSpec();
		if (attributes.getValue("typeface") != null)
			((FontSpec)value).typeface = 
			attributes.getValue("typeface");
		if (attributes.getValue("panose") != null)
			((FontSpec)value).panose = 
			FixedHexValue.parse(attributes.getValue("panose"));
		// Byte.parseByte accepts decimal -128 to 127, so a pitchFamily of 200 throws
		// NumberFormatException and charset is then never read.
		if (attributes.getValue("pitchFamily") != null)
			((FontSpec)value).pitchFamily = 
			Byte.parseByte(attributes.getValue("pitchFamily"));
		if (attributes.getValue("charset") != null)
			((FontSpec)value).charset = 
			Byte.parseByte(attributes.getValue("charset"));
	}
}
