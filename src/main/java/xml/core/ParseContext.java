/*
 * Holds the mode and image index resolver shared by the frames of one parse. The constructor
 * always overrides the ELEMENT_HOLDER default, even with a null type.
 */
package xml.core;

import tfm.theme.ImageIndexResolver;

public class ParseContext 
{
	private ContextType type = ContextType.ELEMENT_HOLDER;
	private ImageIndexResolver source = null;
	
	public ParseContext(ContextType type, ImageIndexResolver source)
	{
		this.type = type;
		this.source = source;
	}
	
	public ContextType getType()
	{
		return type; 
	}
	
	public ImageIndexResolver getSource()
	{
		return source;
	}
}
