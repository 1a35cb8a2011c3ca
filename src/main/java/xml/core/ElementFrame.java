/*
 * Base frame for a stack-driven XML parse, where each element gets a frame that builds value in
 * begin and childEnded. The field child holds the frame that receives this one's result. The field
 * parent holds the frame that most recently attached this one as its receiver, such as a pending
 * color group. end first ends that pending frame so it reports first, then reports to child and
 * clears both links.
 */
package xml.core;

import org.xml.sax.Attributes;

public abstract class ElementFrame 
{
	protected Object value = null;
	protected ElementFrame child = null;
	protected ElementFrame parent = null;
	protected StringBuilder text = new StringBuilder();
	
	private ParseContext context = null;
	private String elementName = null;
	
	public ElementFrame(ParseContext context)
	{
		this.context = context;
	}
	
	protected ParseContext getContext()
	{
	  return context;
	}
	
	public void end(String name) 
	{
		if(parent != null)
		{
			parent.end(null);
		}
		if(child != null)
		{
			child.childEnded(name != null ? name : elementName, this);
		}
		if(child != null)
		{
			child.parent = null;
			child = null;	  
		}
	}

	public void begin(String name, Attributes attributes) 
	{
		elementName = name;
	}
	
	public void childEnded(String name, ElementFrame child)
	{
	}

	public void attachChild(ElementFrame child)
	{
		if(this.child != null)
		{
			this.child.parent = null;
		}
		this.child = child;
		if(child != null)
		{
			child.parent = this;
		}
	}
	
	public void appendText(char[] array, int offset, int length)
	{
		text.append(array, offset, length);
	}
	
	public ElementFrame getChild()
	{
		return child;
	}
	
	public ElementFrame createChild(String name)
	{
		return null;
	}
	
	
	public ElementFrame findChild(String name)
	{
		if(parent != null)
		{
			if(parent.findChild(name) == null)
			{
				parent.end(null);
			}
		}
		
		return createChild(name);
	}
	
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * value must not be null; only the exact strings 1 and true count as true.
	 */
	protected boolean isTrue(String value)
	{
		return (value.equals("1") || value.equals("true"));
	}

}
