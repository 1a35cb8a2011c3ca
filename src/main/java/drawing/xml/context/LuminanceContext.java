package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.AnchorPair;
import app.drawing.schema.PercentHolder;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Handler for an element with bright and contrast attributes.
 */
public class LuminanceContext extends ElementFrame
{
	/**
	 * Constructs a new element handler.
	 * @param context the shared parsing context.
	 */
	public LuminanceContext(ParseContext context)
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
		
		// bright and contrast are parsed as PercentHolder values only when present; otherwise from
		// and to stay unset.
		value = new AnchorPair();
		if (attributes.getValue("bright") != null)
			((AnchorPair)value).from = PercentHolder.parse(attributes.getValue("bright"));
		if (attributes.getValue("contrast") != null)
			((AnchorPair)value).to = PercentHolder.parse(attributes.getValue("contrast"));
	}
}
