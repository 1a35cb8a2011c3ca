package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.MiterJoin;
import app.drawing.schema.PercentWrap;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Implementation of a parser for an element with a lim attribute.
 */
public class MiterJoinContext extends ElementFrame
{
	/**
	 * Constructs a new element parser.
	 * @param context the shared parsing context.
	 */
	public MiterJoinContext(ParseContext context)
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
		
		// lim is parsed with PercentWrap only when present; otherwise span stays unset.
		value = new MiterJoin();
		if (attributes.getValue("lim") != null)
			((MiterJoin)value).span = PercentWrap.parse(attributes.getValue("lim"));
	}
}
