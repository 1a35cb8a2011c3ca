/*
 * Parses the val attribute with PercentRef.parse into the pattern field of a new PatternFill; with
 * no val, the field keeps its default.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.PercentRef;
import tfm.model.PatternFill;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ValAttrIntHandler extends ElementFrame {

	public ValAttrIntHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		value = new PatternFill();
		if (attributes.getValue("val") != null)
			((PatternFill)value).pattern =
			PercentRef.parse(attributes.getValue("val"));
	}

}
