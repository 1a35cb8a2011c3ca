package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.LinkPair;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.PercentHolder;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for an element with hue, sat and lum attributes.
 */
public class HslModifierContext extends ElementFrame
{
	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public HslModifierContext(ParseContext context)
	{
		super(context);
	}

	/**
	 * Reacts to the beginning of the element.
	 * @param name the name of the current element.
	 * @param attributes the collection of element attributes.
	 */
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		
		// hue is parsed with AngleWrap, and sat and lum with PercentHolder. Any absent attribute
		// leaves its field unset.
		value = new LinkPair();
		if (attributes.getValue("hue") != null)
			((LinkPair)value).query = AngleWrap.parse(attributes.getValue("hue"));
		if (attributes.getValue("sat") != null)
			((LinkPair)value).left = PercentHolder.parse(attributes.getValue("sat"));
		if (attributes.getValue("lum") != null)
			((LinkPair)value).right = PercentHolder.parse(attributes.getValue("lum"));
	}
}
