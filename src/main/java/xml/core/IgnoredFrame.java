/*
 * Swallows an unwanted element: it keeps no text or name, reports nothing on end and creates no
 * children, so its whole subtree is dropped.
 */
package xml.core;

import org.xml.sax.Attributes;

class IgnoredFrame extends ElementFrame
{
	final ThemeHandler outer;
	IgnoredFrame(ThemeHandler outer, ParseContext context) 
	{
		super(context);
		this.outer = outer;
	}

	@Override
	public void appendText(char[] ac, int i, int j) 
	{
	}

	@Override
	public void end(String name) 
	{
	}

	@Override
	public void begin(String name, Attributes attributes) 
	{
	}	
}
