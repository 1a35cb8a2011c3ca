package xml.elements;

/**
 * Subtype of TextElementHandler whose subclasses make the value from the text by convertValue.
 */
public abstract class  ValueElementHandler
	extends TextElementHandler
{
	/** The element's text as the value that subclasses make of it. */
	@Override
	protected Object convertText ( final String in_value )
	{
		return convertValue ( in_value );
	}

	protected abstract Object convertValue ( final String in_value );
}
