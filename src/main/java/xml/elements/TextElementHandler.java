package xml.elements;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;

/**
 * This class wraps a value in an element.  All the text is gathered up and
 * then converted.
 */

public abstract class TextElementHandler
	extends ElementFrame
{
	public TextElementHandler (  )
	{
		super ( null );
	}

	/**
	 * Gathered text is converted before the base end runs, so value is set when the frame closes.
	 */
	@Override
	public void end ( final String in_name )
	{
		value = convertText ( text.toString () );
		super.end ( in_name );
	}

	/**
	 * Clears any value left from an earlier element.
	 */
	@Override
	public void begin (	final String		in_tag,
						final Attributes	in_attributes )
	{
		value = null;
	}

	protected abstract Object convertText ( final String in_value );
}
