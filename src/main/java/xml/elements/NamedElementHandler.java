package xml.elements;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * This frame acts as a wrapper around a range of text or elements.  It keeps the name of the
 * tag it is started by.
 */

public abstract class NamedElementHandler
	extends ElementFrame
{
	protected String tagName = null;

	public NamedElementHandler ( ParseContext in_context )
	{
		super ( in_context );
	}

	/**
	 * Ends the parent first, then reports this frame's start tag to the child, then detaches the
	 * child so it is not notified again.
	 */
	@Override
	public void end ( final String in_name )
	{
		if ( parent != null )
			parent.end ( (String) null );
		child.childEnded ( tagName, this );
		attachChild ( null );
	}

	/**
	 * The base begin runs before tagName is recorded.
	 */
	@Override
	public void begin (	final String		in_tag,
						final Attributes	in_attributes )
	{
		super.begin ( in_tag, in_attributes );
		tagName = in_tag;
	}
}
