package xml.core;

import tfm.theme.Document2;

/**
 * Carries the parse mode and source document that every frame in one parse reads.
 */
public class ParseContext 
{
	private ContextType type = ContextType.ELEMENT_HOLDER;
	private Document2 source = null;
	
	public ParseContext(ContextType type, Document2 source)
	{
		this.type = type;
		this.source = source;
	}
	
	public ContextType getType()
	{
		return type; 
	}
	
	public Document2 getSource()
	{
		return source;
	}
}
