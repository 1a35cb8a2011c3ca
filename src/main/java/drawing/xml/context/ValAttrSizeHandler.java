/*
 * Parses the val attribute with GapValue.parse into the blip field of a new BlipFill; when val is
 * absent, the field is not assigned.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.GapValue;
import tfm.model.BlipFill;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ValAttrSizeHandler extends ElementFrame {

	public ValAttrSizeHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		value = new BlipFill();
		if (attributes.getValue("val") != null)
			((BlipFill)value).blip =
			GapValue.parse(attributes.getValue("val"));
	}

}
